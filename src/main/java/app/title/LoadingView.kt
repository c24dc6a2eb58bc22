package app.title

import app.ui.upgrade.TextureActor
import app.ui2.TexturedKnob
import app.actor.base.BaseGroupActor
import game.screens.BaseScreen
import game.screens.MainGame
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Group

/**
 * Loading screen whose work is split into steps gated on progress. Subclasses start background
 * work in launchLoading and chain the remaining steps from advanceStage, called every frame.
 */
abstract class LoadingView : BaseGroupActor() {
    abstract val background: TextureRegion
    abstract val knob: TexturedKnob
    abstract val progressBar: TextureActor
    var progress = 0
        private set

    // True once the knob's displayed value has caught up with its actual value.
    val isComplete: Boolean get() = knob.visualValue == knob.value

    /**
     * Once progress has reached knob.maxValue further calls are ignored, so a step past that limit
     * neither counts nor moves the knob.
     */
    fun addProgress(value: Int) {
      // Loading steps run in the background; the knob is moved on the render thread.
      Gdx.app.postRunnable {
        if (progress < knob.maxValue) {
            progress += value
            knob.setValue(knob.value + value)
        }
      }
    }

    fun advanceSmall() = addProgress(6)
    fun loadBackgroundRegion(): TextureRegion = MainGame.atlasUILoading.findRegion("background")
    fun createProgressBar(): TextureActor {
        return TextureActor(4F, 80F, MainGame.atlasUILoading.findRegion("progress_bar"))
    }
    fun createKnob(): TexturedKnob {
        return TexturedKnob(
            8F, 80F, 78F,
            MainGame.atlasUILoading.findRegion("loading_knob"),
            MainGame.atlasUILoading.findRegion("loading_knob_before"),
            0.5F
        )
    }
    fun BaseScreen.showScreen() {
        MainGame.context.setScreen(this)
    }

    abstract fun advanceStage()
    abstract fun launchLoading()

    override fun remove(): Boolean {
        knob.remove()
        progressBar.remove()
        return super.remove()
    }
    /**
     * Runs each frame, so advanceStage must guard every step by exact progress to avoid repeating
     * it.
     */
    override fun act(deltaTime: Float) = advanceStage()
    override fun draw(batch: Batch, alpha: Float) {
        batch.draw(background, 0F, 0F)
    }

    /**
     * Loading starts only after the knob and bar are in the group, so the first progress update
     * already has something to show.
     */
    override fun addTo(group: Group) {
        super.addTo(group)
        knob.addToGroup(group)
        progressBar.addToGroup(group)
        launchLoading()
    }
}
