/*
 * Wraps the Material collapsing toolbar so that each switch of its scrims between shown and hidden
 * is recorded and reported once to a single listener. The override of setScrimsShown lets the
 * superclass act first, then compares against the last recorded value, so repeated calls with the
 * same value stay silent. isScrimsShown reads that recorded value, and setScrimsListener stores
 * its argument in the same listener field.
 */
package com.melnenix.liveai.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * A CollapsingToolbarLayout that tells a listener when its scrims (the collapsed bar's
 * background) come in or go out.
 */
public class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private OnScrimsStateChangeListener listener;
    /**
     * Last value passed to setScrimsShown; false until the first call with true.
     */
    private boolean scrimsShown;

    public XCollapsingToolbarLayout(@NonNull Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        super.setScrimsShown(shown, animate);
        // Repeated calls with an unchanged value return here, so the listener hears only
        // transitions; because the field starts false, a first call with false is never reported.
        if (scrimsShown == shown) {
            return;
        }
        scrimsShown = shown;
        if (listener != null) {
            listener.onScrimsStateChange(this, shown);
        }
    }

    public boolean isScrimsShown() {
        return scrimsShown;
    }

    public void setOnScrimsStateChangeListener(@Nullable OnScrimsStateChangeListener listener) {
        this.listener = listener;
    }

    public void setScrimsListener(@Nullable ScrimsListener listener) {
        setOnScrimsStateChangeListener(listener);
    }

    public interface OnScrimsStateChangeListener {
        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }

    /** The name FindFragment uses for the same listener. */
    public interface ScrimsListener extends OnScrimsStateChangeListener {
    }
}
