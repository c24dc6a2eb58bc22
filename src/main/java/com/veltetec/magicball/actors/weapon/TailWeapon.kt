/*
 * Runs a tail weapon made of segments that spawn trailing behind the player and are tracked in the
 * stage's tailSegments list. special holds the segment count: growTail adds to it and spawns that
 * many, and each segment is also told the count as its tail length. Evolving removes the current
 * segments, resets the count and regrows a type-specific number, and the third evolution also
 * keeps a TailSpawner in the spawn group. Stat setters copy new values into live segments, whose
 * params are separate copies.
 */
package com.veltetec.magicball.actors.weapon

import com.badlogic.gdx.math.Vector2
import app.progression.Setting
import app.progression.WeaponType
import game.screens.MainGame
import weapon.tail.ExplodingTailSegment
import weapon.tail.PrimaryTailSegment
import weapon.tail.SecondaryTailSegment
import weapon.tail.TailSegment
import weapon.tail.TailSpawner
import weapon.tail.TailTipSegment

class TailWeapon : AbstractWeapon(WeaponType.TAIL) {
    private val spawner: TailSpawner = TailSpawner(this)


    // New segments trail opposite to the player's aim direction.
    private fun spawnTails(count: Int) {
        val tailLength: Int = special.toInt()
        // A reversed copy of the aim vector: the player's own aim, which other weapons read, is
        // left as it is.
        val direction: Vector2 = MainGame.stageScreen.player.aimer.direction.cpy().scl(-1f)
        var i = 0
        while (i < count) {

            // All segments from one call share the same reversed direction vector.
            val segment = createSegment(tailLength, direction)
            segment.addToGroup(group)
            i++
        }
    }

    private fun createSegment(tailLength: Int, direction: Vector2): TailSegment {
        return when (evolution) {
            0 -> TailTipSegment(this, textures, direction, params.copy(), tailLength)
            1 -> SecondaryTailSegment(this, textures, direction, params.copy(), tailLength)
            2 -> ExplodingTailSegment(this, textures, direction, params.copy(), tailLength)
            else -> PrimaryTailSegment(this, textures, direction, params.copy(), tailLength)
        }
    }

    override fun onTrigger() {

        when (level) {
            1, 3, 5, 7 -> growTail(1)
            2, 8 -> addDamage(30f)
            4 -> upgradeTo(weaponData)
            6 -> addSize(0.1f)
            else ->  switchTo(weaponData)
        }
        super.onTrigger()
    }

    override fun applyEvolution(index: Int) {
        textures = arrayOf(
            MainGame.atlasSprite.findRegion("tail", index),
            MainGame.atlasSprite.findRegion("tail_end", index))
    }

    override fun updateEvolution() {
        applyEvolution(evolution + 1)
    }

    override fun evolve(index:Int) {
        super.evolve(index)
        // Clears exactly as many segments as special counts before resetting it, so the regrow
        // below starts from zero.
        removeTails(special.toInt())
        special = 0f

        when (index) {
            // E.g. index 0 leaves special at 15 with 15 fresh segments.
            0 -> growTail(15)
            1 -> {
                // Index 1 raises the player's speed multiplier by 0.1 and notifies the passive so
                // it reapplies.
                MainGame.stageScreen.passives.playerSpeed.apply { speedMultiplier += 0.1f }
                MainGame.stageScreen.passives.playerSpeed.onValueChanged()
                growTail(10)
            }
            2 ->{
                addRecharge(20f)
                spawner.addToGroup(MainGame.stageScreen.spawnGroup)
                growTail(10)
            }
        }
    }

    override fun restart() {
        super.restart()

        // The spawner is re-added on restart only in the third evolution, with its interval taken
        // from the current recharge.
        if (evolution == 2) {
            spawner.setSpawnInterval(params.recharge)
            spawner.addToGroup(MainGame.stageScreen.spawnGroup)
        }
    }

    fun removeTails(count: Int) {
        var i = 0
        // Expects at least count segments; last() throws NoSuchElementException once the list is
        // empty.
        while (i < count) {
            MainGame.stageScreen.projectiles.tailSegments.last().remove()
            ++i
        }
    }
    fun growTail(count: Int) {
        special += count.toFloat()
        spawnTails(count)
    }

    override fun onActivate() {
        super.onActivate()
        group = MainGame.stageScreen.spawnGroup
        // On resume special already holds the saved count, so segments are respawned without
        // raising it; a fresh start grows 6.
        if(Setting.RESUME.enabled) spawnTails(special.toInt())
        else growTail(6)
    }

    override fun onUpgrade(choice: Int) {
        when (choice) {
            0 -> addSize(0.1f)
            1 -> addCritChance(0.1f)
            2 -> addDamage(30f)
        }
    }

    override fun setCritChance(value: Float) {
        super.setCritChance(value)
        for (segment in MainGame.stageScreen.projectiles.tailSegments) {
            segment.params.crit = value
        }    }

    override fun setSize(value: Float) {
        super.setSize(value)
        for (segment in MainGame.stageScreen.projectiles.tailSegments) {
            segment.params.size = value
            // Sized from its texture, as selectTexture does, so repeated calls do not compound.
            segment.placeAt(segment.textureWidth * value, segment.textureHeight * value)
        }
    }

    override fun setSpeed(value: Float) {

    }

    override fun setRecharge(value: Float) {
        super.setRecharge(value)
        if (evolution == 2) {
            // Only the third evolution uses the spawner, whose spawn interval follows recharge.
            spawner.setSpawnInterval(value)
        }
    }

    override fun setRange(value: Float) {

    }

    override fun setDamage(value: Float) {
        super.setDamage(value)
        // Segments hold params copies, so the weapon's damage is written into each.
        for (segment in MainGame.stageScreen.projectiles.tailSegments) {
            segment.params.damage = params.damage
        }
    }


}
