// Stand-in for the TitleBar library (com.hjq.bar): a plain light bar style whose getters a
// subclass overrides one by one.
package com.hjq.bar.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.hjq.bar.ITitleBarStyle;

/**
 * Concrete here and used by TitleBar as the fallback style; in the library CommonBarStyle is
 * abstract and TitleBar falls back to LightBarStyle.
 */
public class CommonBarStyle implements ITitleBarStyle {

    protected static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    protected static float sp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public TextView newTitleView(Context context) {
        TextView view = new TextView(context);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    @Override
    public TextView newLeftView(Context context) {
        return new TextView(context);
    }

    @Override
    public TextView newRightView(Context context) {
        return new TextView(context);
    }

    @Override
    public Drawable getTitleBarBackground(Context context) {
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    public Drawable getLeftTitleBackground(Context context) {
        return null;
    }

    @Override
    public Drawable getRightTitleBackground(Context context) {
        return null;
    }

    @Override
    public Drawable getLeftIcon(Context context) {
        return null;
    }

    @Override
    public boolean isLineVisible(Context context) {
        return true;
    }

    @Override
    public int getChildHorizontalPadding(Context context) {
        return (int) dp(context, 12);
    }

    @Override
    public int getChildVerticalPadding(Context context) {
        return (int) dp(context, 8);
    }

    @Override
    public float getLeftTitleSize(Context context) {
        return sp(context, 14);
    }

    @Override
    public float getTitleSize(Context context) {
        return sp(context, 16);
    }

    @Override
    public float getRightTitleSize(Context context) {
        return sp(context, 14);
    }

    @Override
    public ColorStateList getLeftTitleColor(Context context) {
        return ColorStateList.valueOf(0xFF666666);
    }

    @Override
    public ColorStateList getTitleColor(Context context) {
        return ColorStateList.valueOf(0xFF222222);
    }

    @Override
    public ColorStateList getRightTitleColor(Context context) {
        return ColorStateList.valueOf(0xFF666666);
    }

    @Override
    public int getLeftTitleStyle(Context context) {
        return Typeface.NORMAL;
    }

    @Override
    public int getTitleStyle(Context context) {
        return Typeface.NORMAL;
    }

    @Override
    public int getRightTitleStyle(Context context) {
        return Typeface.NORMAL;
    }

    @Override
    public int getIconWidth(Context context) {
        return (int) dp(context, 22);
    }

    @Override
    public int getIconHeight(Context context) {
        return (int) dp(context, 22);
    }

    @Override
    public int getLeftIconPadding(Context context) {
        return (int) dp(context, 4);
    }

    @Override
    public int getTitleIconPadding(Context context) {
        return (int) dp(context, 4);
    }

    @Override
    public int getRightIconPadding(Context context) {
        return (int) dp(context, 4);
    }

}
