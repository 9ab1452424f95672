/*
 * Exposes the centre scale style for popups, taken from AnimAction.ANIM_CENTER.
 */
package anim;

import action.AnimAction;

/**
 * Window animation styles for popups.
 */
public final class PopupAnim {

    private PopupAnim() {}

    /** A popup in the centre scales in. */
    public static final int centerStyle = AnimAction.ANIM_CENTER;
}
