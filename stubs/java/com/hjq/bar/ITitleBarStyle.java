// Stand-in for the TitleBar library (com.hjq.bar): the look a TitleBar takes its views and sizes from.
package com.hjq.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public interface ITitleBarStyle {

    TextView newTitleView(Context context);

    TextView newLeftView(Context context);

    TextView newRightView(Context context);

    Drawable getTitleBarBackground(Context context);

    Drawable getLeftTitleBackground(Context context);

    Drawable getRightTitleBackground(Context context);

    /** The back arrow shown on the left. */
    Drawable getLeftIcon(Context context);

    boolean isLineVisible(Context context);

    int getChildHorizontalPadding(Context context);

    int getChildVerticalPadding(Context context);

    float getLeftTitleSize(Context context);

    float getTitleSize(Context context);

    float getRightTitleSize(Context context);

    ColorStateList getLeftTitleColor(Context context);

    ColorStateList getTitleColor(Context context);

    ColorStateList getRightTitleColor(Context context);

    /** Typeface style (Typeface.NORMAL, Typeface.BOLD …). */
    int getLeftTitleStyle(Context context);

    int getTitleStyle(Context context);

    int getRightTitleStyle(Context context);

    int getIconWidth(Context context);

    int getIconHeight(Context context);

    /** Padding between an icon and the text of the same view. */
    int getLeftIconPadding(Context context);

    int getTitleIconPadding(Context context);

    int getRightIconPadding(Context context);
}
