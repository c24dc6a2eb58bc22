/*
 * Enumerates the collectible items, pairing each with a Rarity and two TextKey values for its
 * title and description rather than display strings. Entries are grouped by rarity in declaration
 * order: seven common, seven rare and eight epic. The getters only return the values fixed at
 * construction.
 */
package app.progression;

public enum Item {
    /**
     * EMPTY uses Rarity.EMPTY and TextKey.EMPTY for both texts, so it carries none of the real
     * rarity tiers or item texts.
     */
    EMPTY(Rarity.EMPTY, TextKey.EMPTY, TextKey.EMPTY),
    COMPASS(Rarity.COMMON, TextKey.COMPASS_TITLE, TextKey.COMPASS_DESCRIPTION),
    CROWN(Rarity.COMMON, TextKey.CROWN_TITLE, TextKey.CROWN_DESCRIPTION),
    MEDICAL_INSURANCE(Rarity.COMMON, TextKey.MEDICAL_INSURANCE_TITLE, TextKey.MEDICAL_INSURANCE_DESCRIPTION),
    STARGAZER_HAT(Rarity.COMMON, TextKey.STARGAZER_HAT_TITLE, TextKey.STARGAZER_HAT_DESCRIPTION),
    STARGAZER_MANTLE(Rarity.COMMON, TextKey.STARGAZER_MANTLE_TITLE, TextKey.STARGAZER_MANTLE_DESCRIPTION),
    LIGHT_ARMOR(Rarity.COMMON, TextKey.LIGHT_ARMOR_TITLE, TextKey.LIGHT_ARMOR_DESCRIPTION),
    RABBIT_FOOT(Rarity.COMMON, TextKey.RABBIT_FOOT_TITLE, TextKey.RABBIT_FOOT_DESCRIPTION),

    /**
     * ordinal() and values() follow declaration order, so inserting an entry here shifts the
     * ordinal of every item after it.
     */
    DIAMOND_RING(Rarity.RARE, TextKey.DIAMOND_RING_TITLE, TextKey.DIAMOND_RING_DESCRIPTION),
    RUBY_RING(Rarity.RARE, TextKey.RUBY_RING_TITLE, TextKey.RUBY_RING_DESCRIPTION),
    SAPPHIRE_RING(Rarity.RARE, TextKey.SAPPHIRE_RING_TITLE, TextKey.SAPPHIRE_RING_DESCRIPTION),
    AMBER_RING(Rarity.RARE, TextKey.AMBER_RING_TITLE, TextKey.AMBER_RING_DESCRIPTION),
    EMERALD_RING(Rarity.RARE, TextKey.EMERALD_RING_TITLE, TextKey.EMERALD_RING_DESCRIPTION),
    TOADSTOOL(Rarity.RARE, TextKey.TOADSTOOL_TITLE, TextKey.TOADSTOOL_DESCRIPTION),
    SNIPER_SCOPE(Rarity.RARE, TextKey.SNIPER_SCOPE_TITLE, TextKey.SNIPER_SCOPE_DESCRIPTION),

    FLASK(Rarity.EPIC, TextKey.FLASK_TITLE, TextKey.FLASK_DESCRIPTION),
    BLIZZARD_STAFF(Rarity.EPIC, TextKey.BLIZZARD_STAFF_TITLE, TextKey.BLIZZARD_STAFF_DESCRIPTION),
    CURSED_MIRROR(Rarity.EPIC, TextKey.CURSED_MIRROR_TITLE, TextKey.CURSED_MIRROR_DESCRIPTION),
    HAND_OF_MIDAS(Rarity.EPIC, TextKey.HAND_OF_MIDAS_TITLE, TextKey.HAND_OF_MIDAS_DESCRIPTION),
    DOOMSAYER(Rarity.EPIC, TextKey.DOOMSAYER_TITLE, TextKey.DOOMSAYER_DESCRIPTION),
    RUNE_STONE(Rarity.EPIC, TextKey.RUNE_STONE_TITLE, TextKey.RUNE_STONE_DESCRIPTION),
    PHILOSOPHERS_STONE(Rarity.EPIC, TextKey.PHILOSOPHERS_STONE_TITLE, TextKey.PHILOSOPHERS_STONE_DESCRIPTION),
    RING_OF_POWER(Rarity.EPIC, TextKey.RING_OF_POWER_TITLE, TextKey.RING_OF_POWER_DESCRIPTION);

    private final Rarity rarity;
    private final TextKey title;
    private final TextKey description;

    Item(Rarity rarity, TextKey title, TextKey description) {
        this.rarity = rarity;
        this.title = title;
        this.description = description;
    }

    /**
     * The returned keys still have to be turned into text by whatever resolves TextKey values, as
     * Tutorial does through the controller.
     */
    public final TextKey getDescription() { return description; }

    public final Rarity getRarity() { return rarity; }

    public final TextKey getTitle() { return title; }
}
