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
    private val segments: TailSpawner = TailSpawner(this)


    // New segments trail opposite to the player's aim direction.
    private fun spawnTails(count: Int) {
        val level: Int = special.toInt()
        // A reversed copy of the aim vector: the player's own aim, which other weapons read, is
        // left as it is.
        val d: Vector2 = MainGame.stageScreen.player.aimer.direction.cpy().scl(-1f)
        var i = 0
        while (i < count) {

            // Every segment in one call shares the same direction vector instance.
            val segment = createEvolvedWeapon(level, d)
            segment.addToGroup(group)
            i++
        }
    }

    private fun createEvolvedWeapon(level: Int, d: Vector2): TailSegment {
        return when (evolution) {
            0 -> TailTipSegment(this, textures, d, params.copy(), level)
            1 -> SecondaryTailSegment(this, textures, d, params.copy(), level)
            2 -> ExplodingTailSegment(this, textures, d, params.copy(), level)
            else -> PrimaryTailSegment(this, textures, d, params.copy(), level)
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

    override fun evolve(level:Int) {
        super.evolve(level)
        // Removes as many segments as special counts, which assumes the spawner holds at least
        // that many; last() throws on an empty list.
        removeTails(special.toInt())
        // special restarts from zero so the growTail calls below count only the segments of the
        // new evolution.
        special = 0f

        when (level) {
            0 -> growTail(15)
            1 -> {
                // The speed multiplier is raised first so the recomputed player speed includes it.
                MainGame.stageScreen.passives.playerSpeed.apply { speedMultiplier += 0.1f }
                MainGame.stageScreen.passives.playerSpeed.onValueChanged()
                growTail(10)
            }
            2 ->{
                addRecharge(20f)
                // Evolution 2 lets the spawner add segments over time, in addition to the ten
                // grown directly.
                segments.addToGroup(MainGame.stageScreen.spawnGroup)
                growTail(10)
            }
        }
    }

    override fun update() {
        super.update()

        // Re-attaches the spawner and applies the current recharge as its interval whenever
        // parameters are refreshed.
        if (evolution == 2) {
            segments.setSpawnInterval(params.recharge)
            segments.addToGroup(MainGame.stageScreen.spawnGroup)
        }
    }

    fun removeTails(count: Int) {
        var i = 0
        while (i < count) {
            MainGame.stageScreen.projectiles.tailSegments.last().remove()
            ++i
        }
    }
    fun growTail(count: Int) {
        // special counts the live segments, so it must rise by exactly the number spawned.
        special += count.toFloat()
        spawnTails(count)
    }

    override fun onActivate() {
        super.onActivate()
        group = MainGame.stageScreen.spawnGroup
        // On resume the saved special already counts the segments, so they are spawned without
        // raising it again.
        if(Setting.RESUME.enabled) spawnTails(special.toInt())
        else growTail(6)
    }

    override fun onUpgrade(level: Int) {
        when (level) {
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

    override fun setSize2(value: Float) {
        super.setSize2(value)
        for (segment in MainGame.stageScreen.projectiles.tailSegments) {
            segment.params.size = value
            // Sized from its texture, as selectTexture does, so repeated calls do not compound.
            segment.placeAt(segment.textureWidth * value, segment.textureHeight * value)
        }
    }

    override fun setSpeed2(value: Float) {

    }

    override fun setRecharge2(value: Float) {
        super.setRecharge2(value)
        if (evolution == 2) {
            segments.setSpawnInterval(value)
        }
    }

    override fun setRange2(value: Float) {

    }

    override fun setDamage2(value: Float) {
        super.setDamage2(value)
        for (segment in MainGame.stageScreen.projectiles.tailSegments) {
            segment.params.damage = params.damage
        }
    }


}
