// Stand-in for the TitleBar library (com.hjq.bar): a bar with a left view (back icon or text), a
// centred title and a right view, styled by the default ITitleBarStyle, with an optional bottom line.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.bar.style.CommonBarStyle;
import com.melnenix.liveai.R;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static ITitleBarStyle sDefaultStyle;

    private final ITitleBarStyle mStyle;
    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private final View mLineView;
    private OnTitleBarListener mListener;

    public static void setDefaultStyle(ITitleBarStyle style) {
        sDefaultStyle = style;
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStyle = sDefaultStyle != null ? sDefaultStyle : new CommonBarStyle();

        mTitleView = mStyle.newTitleView(context);
        mLeftView = mStyle.newLeftView(context);
        mRightView = mStyle.newRightView(context);
        mLineView = new View(context);

        int horizontal = mStyle.getChildHorizontalPadding(context);
        int vertical = mStyle.getChildVerticalPadding(context);

        mLeftView.setGravity(Gravity.CENTER_VERTICAL);
        mLeftView.setPadding(horizontal, vertical, horizontal, vertical);
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStyle.getLeftTitleSize(context));
        mLeftView.setTextColor(mStyle.getLeftTitleColor(context));
        mLeftView.setTypeface(Typeface.defaultFromStyle(mStyle.getLeftTitleStyle(context)));
        mLeftView.setCompoundDrawablePadding(mStyle.getLeftIconPadding(context));
        mLeftView.setBackground(mStyle.getLeftTitleBackground(context));

        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setPadding(horizontal, vertical, horizontal, vertical);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStyle.getTitleSize(context));
        mTitleView.setTextColor(mStyle.getTitleColor(context));
        mTitleView.setTypeface(Typeface.defaultFromStyle(mStyle.getTitleStyle(context)));
        mTitleView.setCompoundDrawablePadding(mStyle.getTitleIconPadding(context));

        mRightView.setGravity(Gravity.CENTER_VERTICAL);
        mRightView.setPadding(horizontal, vertical, horizontal, vertical);
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStyle.getRightTitleSize(context));
        mRightView.setTextColor(mStyle.getRightTitleColor(context));
        mRightView.setTypeface(Typeface.defaultFromStyle(mStyle.getRightTitleStyle(context)));
        mRightView.setCompoundDrawablePadding(mStyle.getRightIconPadding(context));
        mRightView.setBackground(mStyle.getRightTitleBackground(context));

        // The bottom line here is always a 1-pixel strip of one fixed grey, and the style only
        // decides whether it shows; the TitleBar library instead takes the line's drawable and
        // thickness from its ITitleBarStyle.
        mLineView.setBackground(new ColorDrawable(0xFFECECEC));
        mLineView.setVisibility(mStyle.isLineVisible(context) ? VISIBLE : GONE);

        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        addView(mLineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));

        setLeftIcon(mStyle.getLeftIcon(context));

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            if (array.hasValue(R.styleable.TitleBar_title)) {
                setTitle(array.getText(R.styleable.TitleBar_title));
            }
            if (array.hasValue(R.styleable.TitleBar_leftTitle)) {
                setLeftTitle(array.getText(R.styleable.TitleBar_leftTitle));
            }
            if (array.hasValue(R.styleable.TitleBar_rightTitle)) {
                setRightTitle(array.getText(R.styleable.TitleBar_rightTitle));
            }
            if (array.hasValue(R.styleable.TitleBar_leftIcon)) {
                setLeftIcon(array.getDrawable(R.styleable.TitleBar_leftIcon));
            }
            if (array.hasValue(R.styleable.TitleBar_rightIcon)) {
                setRightIcon(array.getDrawable(R.styleable.TitleBar_rightIcon));
            }
            if (array.hasValue(R.styleable.TitleBar_lineVisible)) {
                mLineView.setVisibility(array.getBoolean(R.styleable.TitleBar_lineVisible, false) ? VISIBLE : GONE);
            }
            array.recycle();
        }

        if (getBackground() == null) {
            setBackground(mStyle.getTitleBarBackground(context));
        }

        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // keep the title clear of the side views
        int side = Math.max(mLeftView.getMeasuredWidth(), mRightView.getMeasuredWidth());
        int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - 2 * side;
        if (available > 0 && mTitleView.getMeasuredWidth() > available) {
            mTitleView.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mTitleView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(this);
        } else if (view == mTitleView) {
            mListener.onTitleClick(this);
        } else if (view == mRightView) {
            mListener.onRightClick(this);
        }
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getString(id));
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setLeftTitle(CharSequence title) {
        mLeftView.setText(title);
        return this;
    }

    public TitleBar setRightTitle(CharSequence title) {
        mRightView.setText(title);
        return this;
    }

    public TitleBar setLeftIcon(int id) {
        return setLeftIcon(id != 0 ? ContextCompat.getDrawable(getContext(), id) : null);
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        mLeftView.setCompoundDrawablesRelative(sized(drawable), null, null, null);
        return this;
    }

    public TitleBar setRightIcon(int id) {
        return setRightIcon(id != 0 ? ContextCompat.getDrawable(getContext(), id) : null);
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesRelative(null, null, sized(drawable), null);
        return this;
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }

    private Drawable sized(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, mStyle.getIconWidth(getContext()), mStyle.getIconHeight(getContext()));
        }
        return drawable;
    }
}
