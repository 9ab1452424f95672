/*
 * Gathers window animation style ids in one place, so dialogs, popups and helpers pick a style by
 * constant instead of by resource id. Several constants share one style resource, so editing that
 * resource changes every constant that points at it.
 */
package action;

import com.melnenix.liveai.R;

/**
 * Window animation styles for dialogs and popups (passed to their builders' setAnimStyle).
 */
public interface AnimAction {

    /** The system toast fade. */
    int ANIM_TOAST = android.R.style.Animation_Toast;

    /** The system dialog animation. */
    int ANIM_DIALOG = android.R.style.Animation_Dialog;

    /** Slides in from the top. */
    int ANIM_TOP = R.style.TopAnimStyle;

    /** Slides in from the bottom. */
    int ANIM_BOTTOM = R.style.BottomAnimStyle;

    /** Scales in. */
    int ANIM_SCALE = R.style.ScaleAnimStyle;

    /** A window in the centre scales in. */
    int ANIM_CENTER = R.style.ScaleAnimStyle;

    /** The role list drops down from its anchor. */
    int ANIM_ROLE_LIST = R.style.TopAnimStyle;

    /** Default for dialogs. */
    int defaultAnim = R.style.ScaleAnimStyle;

    /** Default for popups. */
    int defaultStyle = R.style.ScaleAnimStyle;

    /**
     * Lets callers get the bottom slide style through a method; it always returns the same value
     * as ANIM_BOTTOM.
     */
    static int bottomStyle() {
        return ANIM_BOTTOM;
    }
}
