/*
 * Keeps the full text apart from what is displayed, and rebuilds the displayed text whenever the
 * text, the width, the state or the expand setting changes. setText only records originalText and
 * calls refresh. refresh and onMeasure call showText, which measures with StaticLayout at the
 * content width and builds one of three texts: the full text, the full text plus a shrink hint, or
 * a cut prefix plus ellipsis and expand hint. Taps on the hints reach onHintClick through
 * LinkMovementMethod, which flips the state and refreshes or calls the OnMoreClickListener.
 * setDisplayText raises settingDisplayText so that its own setText call passes through without
 * replacing originalText.
 */
package com.melnenix.liveai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melnenix.liveai.R;

/**
 * A TextView that, while shrunk, shows at most etv_MaxLinesOnShrink lines ending in an ellipsis
 * and a "more" hint. A tap on the hint expands the text (with a hint to shrink it again) when
 * expanding is enabled; otherwise it calls the OnMoreClickListener, which can show the text
 * elsewhere.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int STATE_SHRINK = 0;
    private static final int STATE_EXPAND = 1;

    // No field here has an initializer: the super constructor calls setText before field
    // initializers would run, and they would overwrite what it stored.
    /** The whole text, whatever part of it is shown. */
    private CharSequence originalText;
    /**
     * True only while setDisplayText calls the TextView, so setText lets that text through instead
     * of storing it as the whole text.
     */
    private boolean settingDisplayText;
    /**
     * Content width, without compound padding, from the last measure with a known width. It stays
     * 0 until then, which makes refresh show the whole text uncut.
     */
    private int lastWidth;

    private String ellipsisHint;
    private String toExpandHint;
    private String toShrinkHint;
    private String gapToExpandHint;
    private String gapToShrinkHint;
    private boolean toExpandHintShow;
    private boolean toShrinkHintShow;
    private int toExpandHintColor;
    private int toShrinkHintColor;
    private int toExpandHintColorBgPressed;
    private int toShrinkHintColorBgPressed;
    private int maxLinesOnShrink;
    private boolean expandEnabled;
    /**
     * STATE_SHRINK or STATE_EXPAND, first read from etv_InitState; showText treats any value other
     * than STATE_EXPAND as shrunk.
     */
    private int state;

    private OnMoreClickListener moreClickListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        ellipsisHint = stringOr(array.getString(R.styleable.ExpandableTextView_etv_EllipsisHint),
                context.getString(R.string.expandable_text_ellipsis));
        toExpandHint = stringOr(array.getString(R.styleable.ExpandableTextView_etv_ToExpandHint),
                context.getString(R.string.expandable_text_to_expand));
        toShrinkHint = stringOr(array.getString(R.styleable.ExpandableTextView_etv_ToShrinkHint),
                context.getString(R.string.expandable_text_to_shrink));
        gapToExpandHint = stringOr(array.getString(R.styleable.ExpandableTextView_etv_GapToExpandHint), " ");
        gapToShrinkHint = stringOr(array.getString(R.styleable.ExpandableTextView_etv_GapToShrinkHint), " ");
        toExpandHintShow = array.getBoolean(R.styleable.ExpandableTextView_etv_ToExpandHintShow, true);
        toShrinkHintShow = array.getBoolean(R.styleable.ExpandableTextView_etv_ToShrinkHintShow, true);
        toExpandHintColor = array.getColor(R.styleable.ExpandableTextView_etv_ToExpandHintColor, 0xFFFF4C8B);
        toShrinkHintColor = array.getColor(R.styleable.ExpandableTextView_etv_ToShrinkHintColor, 0xFFFF4C8B);
        toExpandHintColorBgPressed = array.getColor(R.styleable.ExpandableTextView_etv_ToExpandHintColorBgPressed, 0x55999999);
        toShrinkHintColorBgPressed = array.getColor(R.styleable.ExpandableTextView_etv_ToShrinkHintColorBgPressed, 0x55999999);
        // At least one line, so maxLinesOnShrink - 1 in showText is always a valid line index.
        maxLinesOnShrink = Math.max(1, array.getInt(R.styleable.ExpandableTextView_etv_MaxLinesOnShrink, 3));
        expandEnabled = array.getBoolean(R.styleable.ExpandableTextView_etv_EnableToggle, true);
        state = array.getInt(R.styleable.ExpandableTextView_etv_InitState, STATE_SHRINK);
        array.recycle();
        // setText from the super constructor has already stored any XML text; only a view with no
        // text gets the empty string here.
        if (originalText == null) {
            originalText = "";
        }
        // LinkMovementMethod routes taps on the text to the HintSpan's onClick; without it the
        // hints would not react.
        setMovementMethod(LinkMovementMethod.getInstance());
        // The text set by the XML went through setText before the hints were read.
        refresh();
    }

    /** true: the hint expands and shrinks the text here; false: it calls the OnMoreClickListener. */
    public void setExpandEnabled(boolean enabled) {
        if (expandEnabled == enabled) {
            return;
        }
        expandEnabled = enabled;
        // With expanding off, the text goes back to its shrunk form, where the hint calls the
        // OnMoreClickListener.
        if (!enabled) {
            state = STATE_SHRINK;
        }
        refresh();
    }

    public void setOnMoreClickListener(@Nullable OnMoreClickListener listener) {
        moreClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (settingDisplayText) {
            super.setText(text, type);
            return;
        }
        // Null is stored as the empty string, so showText can measure and cut originalText without
        // a null check.
        originalText = text == null ? "" : text;
        // The hints are still unset while the super constructor sets the XML text.
        if (toExpandHint == null) {
            super.setText(text, type);
            return;
        }
        refresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width the text wraps in, which is the measured size minus compound padding; showText
        // lays out lines at this width.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Only a known, positive and changed width rebuilds the text. An UNSPECIFIED width gives
        // no wrap limit, and skipping unchanged widths avoids repeating the StaticLayout work on
        // every measure.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0 && width != lastWidth) {
            lastWidth = width;
            // The text is replaced before super.onMeasure so that the height measured below is
            // that of the shortened text.
            showText(width);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void refresh() {
        // Before the first measure the width is unknown, so the whole text is shown; onMeasure
        // cuts it once a width arrives.
        if (lastWidth > 0) {
            showText(lastWidth);
        } else {
            setDisplayText(originalText);
        }
        // The new text can change the height, so another measure is asked for.
        requestLayout();
    }

    private void showText(int width) {
        TextPaint paint = getPaint();
        if (state == STATE_EXPAND && expandEnabled) {
            // Expanded text that fits in maxLinesOnShrink gets no shrink hint, since shrinking it
            // would change nothing. With toShrinkHintShow false, the text is also shown bare.
            if (!toShrinkHintShow || lineCount(originalText, width, paint) <= maxLinesOnShrink) {
                setDisplayText(originalText);
                return;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(originalText);
            builder.append(gapToShrinkHint);
            appendHint(builder, toShrinkHint, toShrinkHintColor);
            // LinkMovementMethod marks a pressed span with the highlight colour, so this colour
            // becomes the pressed background of the hint.
            setHighlightColor(toShrinkHintColorBgPressed);
            setDisplayText(builder);
            return;
        }
        // Text that already fits is shown whole, without ellipsis or expand hint.
        if (lineCount(originalText, width, paint) <= maxLinesOnShrink) {
            setDisplayText(originalText);
            return;
        }
        String tail = ellipsisHint + (toExpandHintShow ? gapToExpandHint + toExpandHint : "");
        Layout layout = new StaticLayout(originalText, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        // Index just past the last character of the last allowed line; the loop below starts here
        // and walks back.
        int end = layout.getLineEnd(maxLinesOnShrink - 1);
        // The last shown line loses characters until the ellipsis and the hint fit on it.
        while (end > 0) {
            // Example with maxLinesOnShrink 3: if the first three lines end at index 120 and the
            // prefix plus tail wraps to four lines, ends 119, 118 and so on are tried until the
            // result wraps to three.
            CharSequence candidate = TextUtils.concat(trimEnd(originalText.subSequence(0, end)), tail);
            if (lineCount(candidate, width, paint) <= maxLinesOnShrink) {
                break;
            }
            end--;
        }
        // The same trimmed prefix the loop accepted. If even the tail alone needs more lines, the
        // loop stops at 0 and only the ellipsis and hint are shown.
        SpannableStringBuilder builder = new SpannableStringBuilder(trimEnd(originalText.subSequence(0, end)));
        builder.append(ellipsisHint);
        if (toExpandHintShow) {
            builder.append(gapToExpandHint);
            appendHint(builder, toExpandHint, toExpandHintColor);
        }
        setHighlightColor(toExpandHintColorBgPressed);
        setDisplayText(builder);
    }

    private void appendHint(SpannableStringBuilder builder, String hint, int color) {
        // The span covers only the hint, not the gap before it, so only the hint itself is
        // coloured and tappable.
        int start = builder.length();
        builder.append(hint);
        builder.setSpan(new HintSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void onHintClick() {
        if (!expandEnabled) {
            if (moreClickListener != null) {
                moreClickListener.onMoreClick();
            }
            return;
        }
        // Reached only with expanding on; refresh shows the new state at once.
        state = state == STATE_EXPAND ? STATE_SHRINK : STATE_EXPAND;
        refresh();
    }

    private void setDisplayText(CharSequence text) {
        settingDisplayText = true;
        super.setText(text, BufferType.SPANNABLE);
        settingDisplayText = false;
    }

    private int lineCount(CharSequence text, int width, TextPaint paint) {
        // Uses the view's paint, line spacing and font padding, so the count matches the lines the
        // TextView draws at that width.
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).getLineCount();
    }

    private static CharSequence trimEnd(CharSequence text) {
        int end = text.length();
        // Example: "word \n" becomes "word", so the ellipsis follows the last visible character;
        // all-whitespace text gives an empty sequence.
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }

    private static String stringOr(@Nullable String value, String fallback) {
        return value == null ? fallback : value;
    }

    /** The expand or shrink hint: coloured, not underlined, and clickable. */
    private class HintSpan extends ClickableSpan {
        private final int color;

        HintSpan(int color) {
            this.color = color;
        }

        @Override
        public void onClick(@NonNull View widget) {
            onHintClick();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(color);
            // Clearing the underline overrides ClickableSpan's default underlined link look, and
            // the hint keeps its own colour.
            ds.setUnderlineText(false);
        }
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
