/*
 * Five fixed modes, each with an enabled and a hidden flag; only MODE_2 is disabled, and only the
 * deprecated MODE_1 is hidden.
 */
package app.protocol;

public class ProtocolMode {

    public static final ProtocolMode MODE_0 = new ProtocolMode(0, true, false);

	@Deprecated public static final ProtocolMode MODE_1 = new ProtocolMode(1, true, true);

    public static final ProtocolMode MODE_2 = new ProtocolMode(2, false, false);

    public static final ProtocolMode MODE_3 = new ProtocolMode(3, true, false);

    public static final ProtocolMode MODE_4 = new ProtocolMode(4, true, false);

    /**
     * Each mode's code equals its index here, so MODES[code] returns that mode.
     */
    public static final ProtocolMode[] MODES = new ProtocolMode[]{
            MODE_0,
			MODE_1,
            MODE_2,
            MODE_3,
            MODE_4
    };

    public final int code;
    public final boolean enabled;
    public final boolean hidden;

    public ProtocolMode(int code, boolean enabled, boolean hidden) {
        this.code = code;
        this.enabled = enabled;
        this.hidden = hidden;
    }
}
