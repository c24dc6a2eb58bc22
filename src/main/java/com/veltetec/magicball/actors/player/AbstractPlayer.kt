/*
 * Runs the player actor: joystick movement with gradual speed-up, hits with a window of
 * invulnerability, xp and levels, coins, death with an optional revive, and aiming at the nearest
 * enemy. Each frame, act runs the animation, then the level check, then movement, then targeting.
 * Stats are observable properties that send every change to the stage HUD, and write and read
 * store them as JSON. When a run resumes, addToGroup skips its setup steps because read has
 * already restored the state.
 */
package com.veltetec.magicball.actors.player

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Circle
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonValue
import com.veltetec.magicball.actors.weapon.AbstractWeapon
import app.effects.FreezeEffect
import game.screens.MainGame
import app.physics.CollidableActor
import app.progression.TextKey
import app.progression.CharacterType
import app.progression.PowerUp
import app.progression.SaveKey
import app.progression.Setting
import app.scene.ResultScreen
import app.scene.ReviveScreen
import app.scene.RewardPanel
import app.scene.UpgradeMenu
import app.game.GameScreen
import app.game.SpriteAnimation
import app.world.FadeTimerActor
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.properties.Delegates

abstract class AbstractPlayer(playerClass: CharacterType, private val weapon: AbstractWeapon): CollidableActor(),
    Json.Serializable {

    var playerClass = playerClass
        private set

    /**
     * When a heal pushes hp above maxHp, this observer sets hp back to maxHp, which runs the
     * observer again before the HUD update. Lowering maxHp on its own does not clip hp.
     */
    var hp: Float by Delegates.observable(100f) { _, oldValue, newValue ->
        if (newValue != oldValue) {
            // hp is capped at maxHp
            if (hp > maxHp) healToMax()
            MainGame.stageScreen.hud.updateHealthKnob(hp, maxHp)
        }
    }
    var maxHp: Float by Delegates.observable(100f) { _, oldValue, newValue ->
        if (newValue != oldValue) MainGame.stageScreen.hud.updateHealthKnob(hp, maxHp)
    }
    var xp: Float by Delegates.observable(0f) { _, oldValue, newValue ->
        if (newValue != oldValue) MainGame.stageScreen.hud.updateExperienceKnob(xp, maxXp)
    }
    var maxXp: Float by Delegates.observable(4f) { _, oldValue, newValue ->
        if (newValue != oldValue) MainGame.stageScreen.hud.updateExperienceKnob(xp, maxXp)
    }
    var level: Int by Delegates.observable(1) { _, oldValue, newValue ->
        if (newValue != oldValue) MainGame.stageScreen.hud.setLevel(level)
    }
    var coin: Int by Delegates.observable(0) { _, oldValue, newValue ->
        if (newValue != oldValue) MainGame.stageScreen.hud.showCoins(newValue, oldValue)
    }
    var killCounter: Int by Delegates.observable(0) { _, oldValue, newValue ->
        if (newValue != oldValue) MainGame.stageScreen.hud.setKillCount(killCounter)
    }
    /**
     * Read once when the player is built, so changes to the coin power-up during a run do not
     * affect it.
     */
    private val coinMultiplier = PowerUp.COIN.level * PowerUp.COIN.increment
    private val speedStep = 0.04f

    var xpMultiplier = 1f
    var regeneration = 0f
    var defense = 1f
    var velocity = 0f
        private set
    var maxSpeed = 0.8f

    var boost = 1f
    var bonusCount = 0

    var itemCounter = 0

    var shielded = false

    /**
     * The class talent: its bought talent level times the talent gained per level, rounded to 3
     * places; each level milestone adds it to the class's bonus or damage multiplier.
     */
    val talentBonus: Float = MainGame.context.round(playerClass.level() * playerClass.talentPerLevel(), 3)

    private var moveSpeed = 0f
    private var speedMagnitude = 0f
    private var cooldown = 0

    val direction = Vector2(0f, -1f)
    val origin = Vector2()

    var levelCapReached = false
    var revived = false

    private val sprite = SpriteAnimation(MainGame.atlasPlayer.findRegion(playerClass.pathTexture), 66, 20f)
    private val damageSprite = SpriteAnimation(MainGame.atlasPlayer.findRegion("${playerClass.pathTexture}_damage"), 66)
    private val shadow = MainGame.atlasPlayer.findRegion("player_shadow")

    var currentFrame: TextureRegion = sprite.keyFrame

    init {
        // Sized from the shadow region and facing down (270 degrees, which matches the starting
        // direction of (0, -1)). The origin is subtracted so the sprite's centre, not its corner,
        // sits at x 90 and the world height.
        placeAt(shadow.regionWidth.toFloat(), shadow.regionHeight.toFloat())
        centerOrigin()
        rotation = 270f
        moveTo(90f - originX, GameScreen.worldHeight - originY)
    }

    fun isHitBy(collision: Circle) = collidesWith(collision) && isCooldownOver()

    private fun handleDeath() {
        // The player gets one revive per run. revived is set before the revive is offered and is
        // saved, so a second death, or no rewarded ad being ready, ends the run as a loss. VIP
        // players revive at once without the revive screen.
        if (revived || !MainGame.controller.isRewardedAdReady()) {
            finishGame(false)
        } else {
            revived = true
            if (Setting.VIP.enabled) {
                revive()
            } else ReviveScreen().addWithText(MainGame.stageScreen.uiGroup, MainGame.stageScreen.textGroup)
        }
    }

    private fun updateAnimation(delta: Float) {
        // Playback speed scales with velocity and moveSpeed, so the animation freezes while the
        // player stands still.
        sprite.update(delta * velocity * (moveSpeed + 1f))
        // cooldown counts down once per act. A hit sets it to 16, so damage frames fill about the
        // first half of that window; a revive's 60 shows them for about 52 frames.
        if (cooldown > 0) cooldown--

        // damage frames are shown while cooldown is 8 or more
        currentFrame = if (cooldown < 8) sprite.keyFrame else damageSprite.getKeyFrameAt(sprite.frameIndex)
    }

    private fun updateMovement() {
        val joystick = MainGame.stageScreen.hud.joystick
        if (joystick.isTouched && joystick.strength > 0f) {
            rotation = joystick.angle
            // accelerate or decelerate towards the joystick power
            if (moveSpeed < joystick.strength) {
                moveSpeed += speedStep
            } else if (moveSpeed - speedStep > joystick.strength) {
                moveSpeed -= speedStep
            }
            speedMagnitude = moveSpeed
            if (joystick.isActive) direction.set(joystick.knobPercentX, joystick.knobPercentY).nor()
        } else {
            // On release, moveSpeed falls by 0.04 per frame but speedMagnitude falls by only 0.02,
            // so the player glides to a stop. velocity is zeroed once the glide ends.
            if (moveSpeed > 0f) moveSpeed -= speedStep else moveSpeed = 0f
            if (speedMagnitude > 0f) {
                speedMagnitude -= speedStep / 2f
            } else {
                speedMagnitude = 0f
                velocity = 0f
            }
        }
        if (speedMagnitude > 0f) {
            // At full stick, with maxSpeed 0.8 and boost 1, this moves 0.8 units per frame along
            // the normalised direction.
            velocity = speedMagnitude * maxSpeed * boost
            moveTo(x + direction.x * velocity, y + direction.y * velocity)
            MainGame.context.camera.update()
        }
    }

    fun addToGroup(group: Group) {
        group.addActor(this)
        // When resuming, weapon activation, passive reapplication, healing and onSpawn are all
        // skipped, since read restores the state instead.
        if (!Setting.RESUME.enabled) {
            weapon.onActivate()
            resetUpgrades()
            onSpawn()
        }
    }

    abstract fun onSpawn()

    fun fadeInHudLabels() {
        if (boost == 1f) FadeTimerActor().addToScreen()
    }

    private fun resetUpgrades() {
        // Each passive applies its current value to the player again, and then hp is filled to the
        // new maxHp.
        val passives = MainGame.stageScreen.passives
        passives.hp.onValueChanged()
        passives.defense.onValueChanged()
        passives.regeneration.onValueChanged()
        passives.playerSpeed.onValueChanged()
        passives.xp.onValueChanged()
        healToMax()
    }

    fun finishGame(victory: Boolean) {
        Setting.RESUME.enabled = false
        MainGame.settings.putBoolean(Setting.RESUME.name, false)
        if (victory) addLootBoxes(2)

        MainGame.stageScreen.weapons.all.sortByDescending { it.totalDamage }
        // The reward panel appears only when coins were earned and a rewarded ad is ready;
        // otherwise the result screen comes up straight away.
        if (coin != 0 && MainGame.controller.isRewardedAdReady()) {
            RewardPanel(victory).addWithText(MainGame.stageScreen.uiGroup, MainGame.stageScreen.textGroup)
        } else {
            ResultScreen(victory).addWithText(MainGame.stageScreen.uiGroup, MainGame.stageScreen.textGroup)
        }
    }

    fun takeDamage(damage: Float) {
        if (cooldown == 0) {
            // Set even while shielded, so a blocked hit also grants the 16-frame invulnerability.
            cooldown = 16

            if (shielded) {
                // While shielded a hit costs the first orbital a level instead of hp; this throws
                // if there are no orbitals.
                MainGame.stageScreen.projectiles.orbitalBalls.first().decreaseLevel()
            } else {
                // Damage 10 against defense 1.5 takes 6.67 hp. The camera shake uses the raw
                // damage, giving 1 here.
                hp -= MainGame.context.round(damage / defense, 2)

                MainGame.context.camera.shake(damage / 10f)

                MainGame.playerDamageSound?.play()
            }
            if (hp <= 0f) handleDeath()
        }
    }

    fun grantBonusXp() {
        if (!Setting.RESUME.enabled) {
            val levels = PowerUp.LEVEL.level
            if (levels != 0) {
                var bonus = 0
                // Each bought level i adds 2i + 2, so 3 levels give 4 + 6 + 8 = 18 xp.
                for (i in 1..levels) bonus += i * 2 + 2
                xp += bonus
            }
        }
    }

    private fun levelUp() {
        // Surplus xp carries over. checkLevelUp runs once per act, so a large xp gain levels the
        // player up over several frames.
        xp -= maxXp
        level += 1
        val newLevel = level
        // maxXp grows from 4 by 2 per level, reaching 18 at level 8. It is then ceil(18 × 1.07) =
        // 20 at level 9, a fixed 40 at level 10, and 43 at level 11.
        maxXp = if (newLevel in 2..8) maxXp + 2f else if (newLevel == 10) 40f else ceil(maxXp * 1.07f)

        // Milestones fall at levels 15, 30, 45, 60 and 75. Level 75 still gets its milestone and
        // upgrade menu before the cap is set, and no later level shows either.
        if (level % 15 == 0 && !levelCapReached) onLevelMilestone()
        if (!levelCapReached) {
            UpgradeMenu().addWithText(MainGame.stageScreen.uiGroup, MainGame.stageScreen.textGroup)
            if (level >= 75) {
                levelCapReached = true
                MainGame.controller.unlockAchievement(TextKey.ACHIEVEMENT_LEVEL_CAP)
            }
        }
    }

    protected abstract fun onLevelMilestone()

    fun gainXp(amount: Float) {
        // An amount of 1.5 with a multiplier of 1.1 adds 1.65 xp.
        xp += MainGame.context.round(amount * xpMultiplier, 2)
    }

    fun addCoins(value: Int) {
        // coinMultiplier and stuff.coin are added into one factor. With a sum of 1.25, 3 coins
        // give 3.75, which rounds to 4.
        coin += (value * (coinMultiplier + MainGame.stageScreen.stuff.coin)).roundToInt()
    }

    fun addLootBoxes(value: Int) {
        MainGame.lootBoxes += value
        MainGame.preferences.put(SaveKey.LOOT_BOX, MainGame.lootBoxes)
    }

    fun getHpRatio() = hp / maxHp

    fun healByPercent(value: Float) {
        // value is a fraction, so 0.25 with maxHp 120 heals 30.
        heal(maxHp * value)
    }

    fun heal(value: Float) {
        hp += value
    }

    fun regenerate() {
        heal(regeneration)
    }

    fun isXpFull() = xp >= maxXp

    private fun checkLevelUp() {
        if (isXpFull()) levelUp()
    }

    private fun healToMax() {
        hp = maxHp
    }

    fun isCooldownOver() = cooldown == 0

    fun revive() {
        healToMax()
        cooldown = 60
        FreezeEffect().start()
    }

    override fun act(delta: Float) {
        updateAnimation(delta)
        checkLevelUp()
        updateMovement()
        updateTarget()
    }

    /** From the player to the nearest enemy; zero while no enemy is on the field. */
    val targetDirection = Vector2()

    /** actorId of the nearest enemy, or -1 while there is none. */
    var targetId = -1
        private set

    /** Where the player aims: at the nearest enemy, else the way it moves. */
    val aimer = Aim()

    /** The player holds the joystick, so play goes on when a panel closes. */
    val isPlaying: Boolean
        get() = MainGame.stageScreen.hud.joystick.isTouched

    val isDead: Boolean
        get() = hp <= 0f

    /** A buff from a weapon hit: the player moves faster by [amount] of its speed. */
    fun applyBonus(amount: Float) {
        boost += amount
    }

    private fun updateTarget() {
        // Squared distance is enough to find the nearest enemy; on a tie, the first enemy in the
        // list wins.
        val nearest = MainGame.stageScreen.spawner.enemies.minByOrNull { it.position.dst2(position) }
        if (nearest == null) {
            targetId = -1
            targetDirection.setZero()
            // With no enemy, the aim follows the movement direction instead.
            aimer.angle = direction.angleRad()
        } else {
            targetId = nearest.actorId
            targetDirection.set(nearest.position).sub(position)
            aimer.angle = targetDirection.angleRad()
        }
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // The shadow is drawn first, shifted 2 left and 2 up, so the sprite covers it.
        batch.draw(shadow, x - 2f, y + 2f, originX, originY, width, height, scaleX, scaleY, rotation)
        batch.draw(currentFrame, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
    }

    override fun write(json: Json) {
        // The class is saved by its ordinal, so reordering CharacterType would load a different
        // class from old saves.
        json.writeValue("playerClass", playerClass.ordinal)
        json.writeValue("hp", hp)
        json.writeValue("maxHp", maxHp)
        json.writeValue("xp", xp)
        json.writeValue("maxXp", maxXp)
        json.writeValue("xpMultiplier", xpMultiplier)
        json.writeValue("regeneration", regeneration)
        json.writeValue("defense", defense)
        json.writeValue("maxSpeed", maxSpeed)
        json.writeValue("level", level)
        json.writeValue("coin", coin)
        json.writeValue("killCounter", killCounter)
        json.writeValue("itemCounter", itemCounter)
        json.writeValue("isRevived", revived)
    }

    override fun read(json: Json, jsonData: JsonValue) {
        playerClass = CharacterType.values()[jsonData.getInt("playerClass")]
        // maxHp is restored first, so the saved hp is not clipped to the default maxHp.
        maxHp = jsonData.getFloat("maxHp")
        hp = jsonData.getFloat("hp")
        xp = jsonData.getFloat("xp")
        maxXp = jsonData.getFloat("maxXp")
        xpMultiplier = jsonData.getFloat("xpMultiplier")
        regeneration = jsonData.getFloat("regeneration")
        defense = jsonData.getFloat("defense")
        maxSpeed = jsonData.getFloat("maxSpeed")
        // Each restored stat fires its observer, so the HUD shows the loaded values.
        level = jsonData.getInt("level")
        coin = jsonData.getInt("coin")
        killCounter = jsonData.getInt("killCounter")
        itemCounter = jsonData.getInt("itemCounter")
        revived = jsonData.getBoolean("isRevived")
    }

}
