/*
 * Builds a settings row in code: a horizontal LinearLayout holding a left and a right TextView
 * sits inside a FrameLayout that also holds a thin divider pinned to the bottom. The constructor
 * creates the views with default sizes and colours, then applies XML attributes over them. The
 * right side's two drawables are kept in fields because TextView sets all compound drawables in
 * one call, so updateRightDrawables re-applies both whenever either changes. Setters return this
 * so calls can be chained.
 */
package com.melnenix.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.melnenix.liveai.R;

/**
 * A settings row: a text (with an optional icon) on the left, a value or hint on the right, and a
 * divider at the bottom. On the right, the icon stands before the value and the drawable (an arrow,
 * usually) after it.
 */
public class SettingBar extends FrameLayout {

    private final TextView leftView;
    private final TextView rightView;
    private final View lineView;

    /**
     * Kept so that changing one right drawable can re-apply the other alongside it.
     */
    private Drawable rightIcon;
    private Drawable rightDrawable;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 15dp, reused for the row padding, the right text's start margin and the divider's side
        // insets; at density 2 it is 30 px.
        int padding = (int) (15 * density);

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setGravity(Gravity.CENTER_VERTICAL);
        mainLayout.setPadding(padding, padding, padding, padding);

        leftView = new TextView(context);
        leftView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        leftView.setSingleLine(true);
        leftView.setEllipsize(TextUtils.TruncateAt.END);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mainLayout.addView(leftView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        rightView = new TextView(context);
        rightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        rightView.setSingleLine(true);
        rightView.setEllipsize(TextUtils.TruncateAt.END);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Width 0 with weight 1: the right text takes whatever width the wrap-content left text
        // leaves and ellipsizes when that is too little.
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        rightParams.setMarginStart(padding);
        mainLayout.addView(rightView, rightParams);

        lineView = new View(context);
        // At least 1 px so the divider cannot vanish where 0.5dp rounds down; at density 1.5 the
        // product 0.75 casts to 0 and is raised to 1.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density)));
        // Bottom gravity in the FrameLayout places the divider over the row's bottom padding
        // instead of below the content.
        lineParams.gravity = Gravity.BOTTOM;
        lineParams.setMarginStart(padding);
        lineParams.setMarginEnd(padding);

        // The divider is added after the row, so it draws on top of it.
        addView(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        addView(lineView, lineParams);

        // Attributes are applied only now, because each setter writes into views that must already
        // exist.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        setLeftText(array.getText(R.styleable.SettingBar_bar_leftText));
        setRightText(array.getText(R.styleable.SettingBar_bar_rightText));
        setRightHint(array.getText(R.styleable.SettingBar_bar_rightHint));
        leftView.setTextColor(array.getColor(R.styleable.SettingBar_bar_leftTextColor, 0xFFFFFFFF));
        rightView.setTextColor(array.getColor(R.styleable.SettingBar_bar_rightTextColor, 0x99FFFFFF));
        rightView.setHintTextColor(array.getColor(R.styleable.SettingBar_bar_rightHintColor, 0x66FFFFFF));
        // The sp defaults are overridden only by an explicit attribute; hasValue keeps the 0
        // fallback from ever being applied.
        if (array.hasValue(R.styleable.SettingBar_bar_leftTextSize)) {
            // The pixel size is already converted, so it is set with COMPLEX_UNIT_PX to avoid
            // scaling it twice.
            leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    array.getDimensionPixelSize(R.styleable.SettingBar_bar_leftTextSize, 0));
        }
        if (array.hasValue(R.styleable.SettingBar_bar_rightTextSize)) {
            rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    array.getDimensionPixelSize(R.styleable.SettingBar_bar_rightTextSize, 0));
        }
        int drawablePadding = array.getDimensionPixelSize(R.styleable.SettingBar_bar_drawablePadding, (int) (8 * density));
        leftView.setCompoundDrawablePadding(drawablePadding);
        rightView.setCompoundDrawablePadding(drawablePadding);
        // The left icon is set once here; nothing later keeps or changes it.
        leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                array.getDrawable(R.styleable.SettingBar_bar_leftIcon), null, null, null);
        rightIcon = array.getDrawable(R.styleable.SettingBar_bar_rightIcon);
        rightDrawable = array.getDrawable(R.styleable.SettingBar_bar_rightDrawable);
        // Both right drawables go through one call, since setting the compound drawables with only
        // one would clear the other.
        updateRightDrawables();
        lineView.setBackgroundColor(array.getColor(R.styleable.SettingBar_bar_lineColor, 0x1AFFFFFF));
        // GONE, not INVISIBLE, so a hidden divider takes no space.
        lineView.setVisibility(array.getBoolean(R.styleable.SettingBar_bar_lineVisible, true) ? VISIBLE : GONE);
        array.recycle();
    }

    public SettingBar setLeftText(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    public SettingBar setRightText(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public CharSequence getRightText() {
        return rightView.getText();
    }

    /** The row's value, which is its right text. */
    public CharSequence getText() {
        return getRightText();
    }

    /** Shown on the right while the right text is empty. */
    public SettingBar setRightHint(CharSequence hint) {
        rightView.setHint(hint);
        return this;
    }

    public SettingBar setRightTextColor(@ColorInt int color) {
        rightView.setTextColor(color);
        return this;
    }

    public SettingBar setRightHintColor(@ColorInt int color) {
        rightView.setHintTextColor(color);
        return this;
    }

    /** The icon before the right text; null removes it. */
    public SettingBar setRightIcon(Drawable drawable) {
        rightIcon = drawable;
        updateRightDrawables();
        return this;
    }

    /** The drawable after the right text (the arrow of a row that opens something); null removes it. */
    public SettingBar setRightDrawable(Drawable drawable) {
        rightDrawable = drawable;
        updateRightDrawables();
        return this;
    }

    private void updateRightDrawables() {
        // Relative slots: the icon sits at the start before the text and the drawable at the end
        // after it, so both swap sides in right-to-left layouts.
        rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(rightIcon, null, rightDrawable, null);
    }
}
