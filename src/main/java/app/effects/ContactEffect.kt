/*
 * Static sprite drawn at fixed bounds, origin, scale and rotation taken from the effect params. It
 * is removed once its center point leaves the view.
 */
package app.effects

import app.actor.effect.DelayedActor
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import app.params.EffectParams
import game.screens.MainGame

class ContactEffect(private val texture: TextureRegion, params: EffectParams) : DelayedActor() {

    /**
     * Computed once from the params, which is enough because nothing moves the effect.
     */
    private val center: Vector2 = Vector2(params.x + params.originX, params.y + params.originY)

    init {
        setBounds(params.x, params.y, params.width, params.height)
        setOrigin(params.originX, params.originY)
        setScale(params.scaleX, params.scaleY)
        rotation = params.rotation
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
    }

    override fun advance(delta: Float) {
        // The effect stays until this point leaves the view.
        if (MainGame.context.isOutsideView(center, originX, originY)) remove()
    }
}
