/*
 * Draws an on/off switch whose track colour and thumb position both follow fraction, a 0-to-1
 * value that animateThumb moves over 200 ms after each change of checked. A click calls toggle,
 * which goes through setChecked, so taps and code share one path that skips no-op changes and then
 * tells the listener. Colours and the starting state come from layout attributes, and fraction
 * starts at 1 or 0 to match, so the first frame shows no slide.
 */
package com.melnenix.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.melnenix.liveai.R;

/**
 * An on/off switch: a rounded track with a round thumb that slides to the right when checked.
 * A tap toggles it; every change of the checked state, by a tap or by setChecked, is reported to
 * the OnCheckedChangeListener.
 */
public class SwitchButton extends View implements Checkable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int checkedColor;
    private final int uncheckedColor;
    private final int thumbColor;

    private boolean checked;
    /** Thumb position, 0 at the left (unchecked) to 1 at the right (checked). */
    private float fraction;
    /**
     * The running slide, if any; it is cancelled before a new one starts so two animators never
     * write fraction at once.
     */
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        checked = array.getBoolean(R.styleable.SwitchButton_switch_checked, false);
        checkedColor = array.getColor(R.styleable.SwitchButton_switch_checkedColor, 0xFFFF4C8B);
        uncheckedColor = array.getColor(R.styleable.SwitchButton_switch_uncheckedColor, 0x33FFFFFF);
        thumbColor = array.getColor(R.styleable.SwitchButton_switch_thumbColor, 0xFFFFFFFF);
        array.recycle();
        fraction = checked ? 1 : 0;
        setClickable(true);
        setOnClickListener(v -> toggle());
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value returns before animating or calling the listener, so setting the
        // current state reports nothing.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // The listener is called right after the slide starts, not when it ends.
        animateThumb(checked ? 1 : 0);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    private void animateThumb(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Off the window the thumb jumps straight to its end position instead of animating.
        if (!isAttachedToWindow()) {
            fraction = target;
            invalidate();
            return;
        }
        // Starts from the current fraction, so reversing mid-slide goes back from where the thumb
        // is, e.g. from 0.4 down to 0 rather than from 1.
        animator = ValueAnimator.ofFloat(fraction, target);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for a 44 x 24 dp track plus padding; resolveSize takes an exact spec as given and
        // caps this size at an at-most one.
        int width = resolveSize((int) (44 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (24 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Padding leaves no room for a track, so nothing is drawn.
        if (right <= left || height <= 0) {
            return;
        }
        // Half the height as corner radius makes fully round ends.
        float radius = height / 2;
        rect.set(left, top, right, bottom);
        // The track colour blends from unchecked to checked by fraction; at 0.5 it lies halfway
        // between the two ARGB values.
        paint.setColor(ColorUtils.blendARGB(uncheckedColor, checkedColor, fraction));
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The thumb is inset by a tenth of the height: a 24 px track gives radius 12 and a thumb
        // radius of 9.6.
        float inset = height * 0.1f;
        float thumbRadius = radius - inset;
        float startX = left + radius;
        float endX = right - radius;
        paint.setColor(thumbColor);
        // The thumb centre runs from left + radius to right - radius; with left 0, right 44 and
        // radius 12 it moves from 12 to 32 and sits at 22 when fraction is 0.5.
        canvas.drawCircle(startX + (endX - startX) * fraction, top + radius, thumbRadius, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        // Snaps to the end position so a cancelled slide does not leave the thumb midway when the
        // view is attached again.
        fraction = checked ? 1 : 0;
        super.onDetachedFromWindow();
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean checked);
    }
}
