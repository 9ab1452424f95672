// Stand-in for the Shape library (com.hjq.shape): direction of a gradient fill or stroke.
package com.hjq.shape.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * Only the two vertical directions exist in this stub, while the Shape library's enum also offers
 * horizontal and diagonal ones.
 */
public enum ShapeGradientOrientation {

    TOP_TO_BOTTOM(GradientDrawable.Orientation.TOP_BOTTOM),
    BOTTOM_TO_TOP(GradientDrawable.Orientation.BOTTOM_TOP);

    private final GradientDrawable.Orientation orientation;

    ShapeGradientOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
    }

    public GradientDrawable.Orientation toOrientation() {
        return orientation;
    }
}
