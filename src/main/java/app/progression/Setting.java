/*
 * Holds on/off flags that start at their constructor defaults; setEnabled mutates the single
 * shared constant, so a change is seen process-wide.
 */
package app.progression;

public enum Setting {
    VIP(false),
    SOUND(true),
    MUSIC(true),
    JOYSTICK(false),
    RESUME(false),
    FIRST_LAUNCH(true),
    RATE(false);

    private boolean enabled;

    Setting(boolean enabled) { this.enabled = enabled; }

    public final boolean getEnabled() { return enabled; }

    public final void setEnabled(boolean enabled) { this.enabled = enabled; }
}
