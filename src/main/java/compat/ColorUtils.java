/*
 * Static pass-throughs to ContextCompat, so colour and drawable resources resolve against the
 * given context's theme on every API level.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Colours and drawables from resources, for the context's theme.
 */
public final class ColorUtils {

    private ColorUtils() {}

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
