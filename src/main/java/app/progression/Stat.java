/*
 * Holds integer statistics that all start at 0; setValue overwrites the one value stored on each
 * shared constant, and every caller sees the change.
 */
package app.progression;

public enum Stat {
    TOTAL_TIME_DAY(0),
    TOTAL_TIME_HOUR(0),
    TOTAL_TIME_MINUTE(0),
    TOTAL_TIME_SECOND(0),
    TOTAL_GAME(0),
    TOTAL_VICTORY(0),
    TOTAL_ENEMY(0),

    BEST_DAMAGE(0),
    BEST_DPS(0),

    FAVORITE_CLASS(0),
    FAVORITE_WEAPON(0),;

    private int value;

    Stat(int value) { this.value = value; }

    public final int getValue() { return value; }

    public final void setValue(int value) { this.value = value; }
}
