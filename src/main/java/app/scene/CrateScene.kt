package app.scene

import app.anim.ViewClosingAction
import app.anim2.ButtonSwingInAction
import app.anim2.ButtonSwingOutAction
import app.anim2.StuffMoveAction
import app.anim2.LabelFadeInAction
import app.anim2.LabelFadeOutAction
import app.anim2.SelectSpinInAction
import app.anim2.SelectSpinOutAction
import app.anim2.ShineSwingInAction
import app.anim2.ShineSwingOutAction
import app.anim2.SlotSpinInAction
import app.anim2.SlotSpinOutAction
import app.anim2.StuffSwingInAction
import app.anim2.StuffSwingOutAction
import app.anim2.TextureAnimationActor
import app.game.SpriteAnimation
import app.progression.Item
import app.progression.Rarity
import app.ui.AtlasButton
import app.ui.SimpleImage
import app.ui.CrateButton
import app.ui.upgrade.TextureActor
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import com.veltetec.magicball.actors.stuff.AbstractStuff
import com.veltetec.magicball.actors.stuff.EmptyStuff
import com.veltetec.magicball.actors.stuff.common.CompassStuff
import com.veltetec.magicball.actors.stuff.common.CrownStuff
import com.veltetec.magicball.actors.stuff.common.LightArmorStuff
import com.veltetec.magicball.actors.stuff.common.MedicalInsuranceStuff
import com.veltetec.magicball.actors.stuff.common.RabbitFootStuff
import com.veltetec.magicball.actors.stuff.common.StargazerHatStuff
import com.veltetec.magicball.actors.stuff.common.StargazerMantleStuff
import com.veltetec.magicball.actors.stuff.epic.BlizzardStaffStuff
import com.veltetec.magicball.actors.stuff.epic.CursedMirrorStuff
import com.veltetec.magicball.actors.stuff.epic.DoomsayerStuff
import com.veltetec.magicball.actors.stuff.epic.FlaskStuff
import com.veltetec.magicball.actors.stuff.epic.HandOfMidasStuff
import com.veltetec.magicball.actors.stuff.epic.PhilosophersStoneStuff
import com.veltetec.magicball.actors.stuff.epic.RingOfPowerStuff
import com.veltetec.magicball.actors.stuff.epic.RuneStoneStuff
import com.veltetec.magicball.actors.stuff.rare.AmberRingStuff
import com.veltetec.magicball.actors.stuff.rare.DiamondRingStuff
import com.veltetec.magicball.actors.stuff.rare.EmeraldRingStuff
import com.veltetec.magicball.actors.stuff.rare.RubyRingStuff
import com.veltetec.magicball.actors.stuff.rare.SapphireRingStuff
import com.veltetec.magicball.actors.stuff.rare.SniperScopeStuff
import com.veltetec.magicball.actors.stuff.rare.ToadstoolStuff
import game.screens.MainGame
import ui.action2.ShineAction
import ui.label.TextLabel

/**
 * Crate reward panel. Rolls an item of the crate's rarity that is not already equipped and lets
 * the player equip it on one of the five inventory slots, or decline it.
 */
class CrateScene(
    /** Selects the crate frame and the rarity of the rolled item. */
    rarity: Rarity,
) : PausablePanel() {

    /**
     * Index into offsetsX, offsetsY and slots, so it stays within 0..4; starts at 0 and is
     * replaced by the first empty slot, if any, before the panel is shown.
     */
    private var selectedIndex = 0
    /** X position of each inventory slot. */
    private val offsetsX = arrayOf(95f, -71f, 123f, -43f, 151f)
    /** Y offset of each slot from the panel's base, alternating high and low. */
    private val offsetsY = arrayOf(46f, 20f, 46f, 20f, 46f)
    private val stuffType: Item
    private val slots = ArrayList<SimpleImage>()

    private val crateButton: CrateButton
    private val acceptButton: AtlasButton
    private val cancelButton: AtlasButton
    private val stuffImage: TextureActor
    private val nameLabel: TextLabel
    private val descriptionLabel: TextLabel
    private val shine: ShineAction
    private val selectFrame: TextureAnimationActor

    private fun triggerOpen() =
        openCrate()

    private fun triggerAccept() =
        acceptSelection()

    private fun triggerCancel() =
        cancelCrate()

    private fun triggerRefresh() =
        refreshStuffImage()

    private fun triggerSelect(i: Int) =
        selectSlot(i)

    private fun triggerPreview(i: Int) =
        previewSlot(i)

    init {
        // Roll an eligible item: right rarity, no duplicate of any equipped slot.
        val eligible = Item.entries.filter { isStuffEligible(it, rarity) }
        // random() throws NoSuchElementException on an empty list, so this fails when every item
        // of this rarity is already equipped.
        stuffType = eligible.random()
        val atlasUIStage = MainGame.atlasUIStage
        val crateRegion = atlasUIStage.findRegion("button_crate")
        val sprite = SpriteAnimation(crateRegion, 3)
        // The crate sheet is cut into 3 frames and indexed by ordinal - 1, so the rarity at
        // ordinal 0 would give frame -1; for example, ordinal 2 picks the middle frame.
        val frame = sprite.getKeyFrameAt(rarity.ordinal - 1)
        crateButton = CrateButton(frame)

        acceptButton = AtlasButton(-24f, 0f, MainGame.atlasUIGeneral, "button_accept")
        cancelButton = AtlasButton(90f, 0f, MainGame.atlasUIGeneral, "button_cancel")

        stuffImage = TextureActor(
            33f,
            98f,
            atlasUIStage.findRegion("stuff", stuffType.ordinal),
        )

        nameLabel = TextLabel(
            4f,
            86f,
            82f,
            10f,
            MainGame.controller.getText(stuffType.title),
            MainGame.label48Border2Params,
        )

        descriptionLabel = TextLabel(
            6f,
            71f,
            78f,
            14f,
            MainGame.controller.getText(stuffType.description),
            MainGame.label24Border2Params,
        )

        shine = ShineAction(1f, 66f)
        selectFrame = TextureAnimationActor(
            SpriteAnimation(atlasUIStage.findRegion("inventory_select"), 36, 30f),
            offsetsX[0],
            offsetsY[0],
        )

        // Both labels start at scale 0 and so do the icon and shine;
        // LabelFadeInAction, StuffSwingOutAction and ShineSwingOutAction bring them in once the
        // crate is opened.
        descriptionLabel.isVisible = true
        with (nameLabel) {
            setScale(0f)
        }

        with (descriptionLabel) {
            setScale(0f)
        }

        with (shine) {
            setScale(0f)
        }

        with (stuffImage) {
            setScale(0f)
        }

        // Has to run after selectFrame is built, because it moves the frame onto the chosen slot.
        selectFirstEmpty()

        with (crateButton) {
            setOnClick { triggerOpen() }
        }

        with (acceptButton) {
            setOnClick { triggerAccept() }
        }

        with (cancelButton) {
            setOnClick { triggerCancel() }
        }

        // One icon per inventory slot: press selects it, the second callback previews its item,
        // the third shows the rolled item again.
        for (i in 0 until 5) {
            // Slot icons are taken from the inventory once, here, so changes to the inventory
            // later are not shown.
            val slot =
                SimpleImage(
                        x = offsetsX[i],
                        y = getBaseY() + offsetsY[i],
                        region = atlasUIStage.findRegion("stuff", MainGame.stageScreen.stuff.slots[i].stuffType.ordinal),
                        sound = MainGame.buttonSlotSound,
                    )
                    .apply {
                        // Press moves the cursor, holding previews the slot's item, and release
                        // puts the rolled item back in view.
                        setOnTouchPressRelease(
                            onPress = { triggerSelect(i) },
                            onTimer = { triggerPreview(i) },
                            onRelease = { triggerRefresh() },
                        )
                    }

            slots.add(slot)
        }
    }

    /** Baseline of the slot row: the scene's own y (0 as the pickup places it). */
    private fun getBaseY() = y

    /** Cursor starts on the first empty slot, else the first slot. */
    private fun selectFirstEmpty() {
        val inventory =
            MainGame.stageScreen.stuff.slots
        var index = -1
        for ((i, stuff) in inventory.withIndex()) {
            if (stuff.stuffType == Item.EMPTY) {
                index = i
                break
            }
        }
        if (index != -1) {
            selectedIndex = index
        }
        // Slots sit at getBaseY() plus their offset, as selectSlot finds them.
        selectFrame.setPosition(offsetsX[selectedIndex], getBaseY() + offsetsY[selectedIndex])
    }

    /** Equip the rolled item on the selected slot and move its icon to that slot. */
    private fun acceptSelection() {
        // Runs before equipStuff so refreshStuffImage puts the rolled item back if a preview
        // replaced it, and the 60-tick delay lets the icon move first.
        playClosing(124f, 60)
        equipStuff()
        MainGame.acceptSound?.play()
        // Moves the big icon from its place to the selected slot's position, carrying the info
        // panel with it.
        StuffMoveAction(
                stuffImage,
                slots[selectedIndex],
                shine,
                Vector2(slots[selectedIndex].x, slots[selectedIndex].y),
            )
            .start()
    }

    /** Equip [stuffType] on [selectedIndex], clearing any item already there. */
    private fun equipStuff() {
        val stuffs =
            MainGame.stageScreen.stuff.slots
        if (
            stuffs[selectedIndex].stuffType != Item.EMPTY
        ) {
            // Any item already in the slot is removed before the new one is equipped, so accepting
            // replaces the item without a prompt.
            stuffs[selectedIndex].remove()
        }
        val stuff: AbstractStuff =
            when (stuffType) {
                // EMPTY can only come up if its rarity equals the crate's; otherwise
                // isStuffEligible filters it out.
                Item.EMPTY -> EmptyStuff()
                Item.COMPASS -> CompassStuff()
                Item.CROWN -> CrownStuff()
                Item.MEDICAL_INSURANCE -> MedicalInsuranceStuff()
                Item.STARGAZER_HAT -> StargazerHatStuff()
                Item.STARGAZER_MANTLE -> StargazerMantleStuff()
                Item.LIGHT_ARMOR -> LightArmorStuff()
                Item.RABBIT_FOOT -> RabbitFootStuff()
                Item.DIAMOND_RING -> DiamondRingStuff()
                Item.RUBY_RING -> RubyRingStuff()
                Item.SAPPHIRE_RING -> SapphireRingStuff()
                Item.AMBER_RING -> AmberRingStuff()
                Item.EMERALD_RING -> EmeraldRingStuff()
                Item.TOADSTOOL -> ToadstoolStuff()
                Item.SNIPER_SCOPE -> SniperScopeStuff()
                Item.FLASK -> FlaskStuff()
                Item.BLIZZARD_STAFF -> BlizzardStaffStuff()
                Item.CURSED_MIRROR -> CursedMirrorStuff()
                Item.HAND_OF_MIDAS -> HandOfMidasStuff()
                Item.DOOMSAYER -> DoomsayerStuff()
                Item.RUNE_STONE -> RuneStoneStuff()
                Item.PHILOSOPHERS_STONE -> PhilosophersStoneStuff()
                Item.RING_OF_POWER -> RingOfPowerStuff()
            }
        stuff.equip(selectedIndex)
    }

    /** Animation delay for slot [i]. */
    private fun getSlotDelay(i: Int): Int =
        when (i) {
            // Gives delays 0, 15, 10, 5, 20 for slots 0 to 4; slots 1 and 3 (the low row) do not
            // follow the plain 5 * i steps.
            1 -> 15
            3 -> 5
            else -> 5 * i
        }

    /** Decline the item: close the panel and swing the item icon and info panel. */
    private fun cancelCrate() {
        // The 0 offset starts the slots with no extra wait, unlike the 60 used by accept.
        playClosing(64f, 0)
        MainGame.cancelSound?.play()
        StuffSwingInAction(stuffImage).start()
        ShineSwingInAction(shine).start()
    }

    /** Remove the crate button and bring in the slots, buttons and item info. */
    private fun openCrate() {
        // The crate is opened only once: the button leaves the stage and the other actors come in.
        crateButton.remove()
        playOpening()
    }

    /** Right rarity and no duplicate of any slot. */
    private fun isStuffEligible(stuff: Item, rarity: Rarity): Boolean {
        val inventory =
            MainGame.stageScreen.stuff.slots
        val rarityEligible = stuff.rarity == rarity
        // Only the five inventory slots are compared, matching the fixed count used in the
        // constructor and playClosing.
        val duplicateEligible =
            differsFromSlot(stuff, inventory, 0) &&
                differsFromSlot(stuff, inventory, 1) &&
                differsFromSlot(stuff, inventory, 2) &&
                differsFromSlot(stuff, inventory, 3) &&
                differsFromSlot(stuff, inventory, 4)
        return rarityEligible && duplicateEligible
    }

    /** True when [stuff] is a different item than the one in slot [index]. */
    private fun differsFromSlot(
        stuff: Item,
        inventory: Array<AbstractStuff>,
        index: Int,
    ): Boolean =
        stuff != inventory[index].stuffType

    /** Show the rolled item again and play the closing animations; [slotDelay] delays the cursor and slots. */
    private fun playClosing(closeDuration: Float, slotDelay: Int) {
        refreshStuffImage()
        ViewClosingAction(this, closeDuration).start()
        ButtonSwingInAction(acceptButton, -24f).start()
        ButtonSwingInAction(cancelButton, 90f).start()
        // The cursor uses the reversed index, as the slots in the loop below do, so it leaves
        // together with its own slot.
        SelectSpinInAction(selectFrame, getSlotDelay(4 - selectedIndex) + slotDelay).start()
        LabelFadeOutAction(nameLabel).start()
        LabelFadeOutAction(descriptionLabel).start()

        for (i in 0 until 5) {
            // Reversed order: for slot i the delay is getSlotDelay(4 - i) plus slotDelay, so with
            // offset 60 slot 0 gets 20 + 60 = 80.
            SlotSpinInAction(slots[i], getSlotDelay(4 - i) + slotDelay).start()
        }
    }

    /** Point the big icon and the name/description labels at [stuffType]. */
    private fun refreshStuffImage() {
        stuffImage.setTexture(
            MainGame.atlasUIStage
                .findRegion("stuff", stuffType.ordinal),
        )
        nameLabel.setText(MainGame.controller.getText(stuffType.title))
        descriptionLabel.setText(
            MainGame.controller.getText(stuffType.description),
        )
    }

    /** Move the selection cursor to [index]'s slot. */
    private fun selectSlot(index: Int) {
        selectedIndex = index
        // Follows the slot actor's current position, so it stays correct while the slots are still
        // moving.
        selectFrame.setPosition(slots[index].x, slots[index].y)
    }

    /** Animate the slots, buttons, item icon, labels and cursor in. */
    private fun playOpening() {
        for (i in 0 until 5) {
            // Delays are in slot order, the mirror of playClosing, so the slots come in from 0 to 4
            // with the same spacing.
            SlotSpinOutAction(slots[i], getSlotDelay(i)).start()
        }
        ButtonSwingOutAction(acceptButton, 0f).start()
        ButtonSwingOutAction(cancelButton, 66f).start()
        ShineSwingOutAction(shine).start()
        StuffSwingOutAction(stuffImage).start()
        LabelFadeInAction(nameLabel).start()
        LabelFadeInAction(descriptionLabel).start()
        SelectSpinOutAction(selectFrame, getSlotDelay(selectedIndex)).start()
    }

    /**
     * Show the item held in slot [index] without committing to it: the big icon and its
     * name/description labels switch to that item, unless the slot is empty.
     */
    private fun previewSlot(index: Int) {
        val item =
            MainGame.stageScreen.stuff.slots[index].stuffType
        // An empty slot leaves the current display as it is, rather than showing the empty-item
        // icon and its text.
        if (item != Item.EMPTY) {
            stuffImage.setTexture(
                MainGame.atlasUIStage
                    .findRegion("stuff", item.ordinal),
            )
            nameLabel.setText(MainGame.controller.getText(item.title))
            descriptionLabel.setText(
                MainGame.controller.getText(item.description),
            )
        }
    }

    /**
     * Names go in the text group and everything else in the UI group; crateButton is added after
     * the slots and icon so it is drawn over them until it is removed.
     */
    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        with (acceptButton) {
            addToGroup(groupUI)
        }
        with (cancelButton) {
            addToGroup(groupUI)
        }

        for (slot in slots) {
            with (slot) {
                addToGroup(groupUI)
            }
        }
        with (shine) {
            start()
        }
        with (stuffImage) {
            addToGroup(groupUI)
        }
        with (crateButton) {
            addToGroup(groupUI)
        }
        with (selectFrame) {
            start()
        }
        with (nameLabel) {
            addToGroup(groupText)
        }

        with (descriptionLabel) {
            addToGroup(groupText)
        }
    }

    /**
     * crateButton is not removed here; it is only removed by openCrate.
     */
    override fun remove(): Boolean {
        with (acceptButton) {
            remove()
        }
        with (cancelButton) {
            remove()
        }

        for (slot in slots) {
            with (slot) {
                remove()
            }
        }
        with (shine) {
            remove()
        }
        with (stuffImage) {
            remove()
        }
        with (selectFrame) {
            remove()
        }
        with (nameLabel) {
            remove()
        }

        with (descriptionLabel) {
            remove()
        }
        return super.remove()
    }
}
