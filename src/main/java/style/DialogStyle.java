/*
 * Maps where a dialog sits to one of AnimAction's window-animation constants: bottom() for bottom
 * sheets, center() for centred dialogs; the class cannot be instantiated.
 */
package style;

import action.AnimAction;

/**
 * Window animation styles by where a dialog sits: a bottom sheet slides up, a centred dialog scales in.
 */
public final class DialogStyle {

    private DialogStyle() {}

    /** For a dialog at the bottom (a bottom sheet). */
    public static final int dialogBackground = AnimAction.ANIM_BOTTOM;

    public static int bottom() {
        return AnimAction.ANIM_BOTTOM;
    }

    public static int center() {
        return AnimAction.ANIM_SCALE;
    }
}
