package app.progression

import game.screens.MainGame

/**
 * Store products. [id] is the store SKU and the product's image in the menu atlas; a class
 * product's id is its class's pathTexture. [isPurchased] is saved by name in the accesses store
 * and is set only when the store reports the purchase. [cards] are the classes a product unlocks,
 * shown on the shop page. The prices are not in the code; they are plain choices.
 */
enum class Product(val id: String, val price: String, private val character: CharacterType?) {
    VIP("vip", "4.99", null),
    COINS_2000("coins_2000", "0.99", null),
    COINS_4500("coins_4500", "1.99", null),
    COINS_10000("coins_10000", "3.99", null),
    COINS_22000("coins_22000", "7.99", null),
    COINS_48000("coins_48000", "14.99", null),
    CLASS_NOVICE(CharacterType.NOVICE),
    CLASS_WARRIOR(CharacterType.WARRIOR),
    CLASS_HUNTER(CharacterType.HUNTER),
    CLASS_DRUID(CharacterType.DRUID),
    CLASS_VAMPIRE(CharacterType.VAMPIRE),
    CLASS_PYROMANCER(CharacterType.PYROMANCER),
    CLASS_CRYOMANCER(CharacterType.CRYOMANCER),
    CLASS_WARLOCK(CharacterType.WARLOCK),
    CLASS_PALADIN(CharacterType.PALADIN),
    CLASS_STARGAZER(CharacterType.STARGAZER);

    /**
     * Class products share one price and take the class's pathTexture as id; CLASS_DRUID has id
     * "druid".
     */
    constructor(character: CharacterType) : this(character.pathTexture, "2.99", character)

    var isPurchased: Boolean = false

    /**
     * The CLASS_ prefix is dropped: CLASS_DRUID reads PRODUCT_DRUID, VIP reads PRODUCT_VIP.
     */
    val title: String
        get() = MainGame.controller.getText(TextKey.valueOf("PRODUCT_" + name.removePrefix("CLASS_")))

    /**
     * Empty for VIP and the coin packs; exactly one class for a class product.
     */
    val cards: List<CharacterType> = listOfNotNull(character)
}
