// Stand-in for the Shape library (com.hjq.shape): builds a view's background from shape_* attributes
// and setters: solid colour (or gradient), stroke (or gradient stroke), corner radii, and the
// pressed/selected/disabled colours as a state list.
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.hjq.shape.drawable.ShapeGradientOrientation;
import com.melnenix.liveai.R;

public class ShapeDrawableBuilder {

    private static final int OVAL = 1;

    private final View view;
    private int shapeType;
    private int solidColor;
    private Integer solidPressedColor;
    private Integer solidSelectedColor;
    private Integer solidDisabledColor;
    private int strokeColor;
    private Integer strokePressedColor;
    private Integer strokeSelectedColor;
    private Integer strokeDisabledColor;
    private int strokeSize;
    private final float[] radii = new float[4];
    private int[] solidGradientColors;
    private ShapeGradientOrientation solidGradientOrientation = ShapeGradientOrientation.TOP_TO_BOTTOM;
    private int solidGradientType = GradientDrawable.LINEAR_GRADIENT;
    private int[] strokeGradientColors;
    private ShapeGradientOrientation strokeGradientOrientation = ShapeGradientOrientation.TOP_TO_BOTTOM;

    /**
     * Unlike the Shape library, this stub reads no gradient colours from the layout attributes, so
     * gradients come only from the setters; focused and checked colours are not read either.
     */
    public ShapeDrawableBuilder(View view, TypedArray array) {
        this.view = view;
        shapeType = array.getInt(R.styleable.ShapeView_shape_type, 0);
        solidColor = array.getColor(R.styleable.ShapeView_shape_solidColor, 0);
        solidPressedColor = optColor(array, R.styleable.ShapeView_shape_solidPressedColor);
        solidSelectedColor = optColor(array, R.styleable.ShapeView_shape_solidSelectedColor);
        solidDisabledColor = optColor(array, R.styleable.ShapeView_shape_solidDisabledColor);
        strokeColor = array.getColor(R.styleable.ShapeView_shape_strokeColor, 0);
        strokePressedColor = optColor(array, R.styleable.ShapeView_shape_strokePressedColor);
        strokeSelectedColor = optColor(array, R.styleable.ShapeView_shape_strokeSelectedColor);
        strokeDisabledColor = optColor(array, R.styleable.ShapeView_shape_strokeDisabledColor);
        strokeSize = array.getDimensionPixelSize(R.styleable.ShapeView_shape_strokeSize, 0);
        float radius = array.getDimension(R.styleable.ShapeView_shape_radius, 0);
        radii[0] = array.getDimension(R.styleable.ShapeView_shape_topLeftRadius, radius);
        radii[1] = array.getDimension(R.styleable.ShapeView_shape_topRightRadius, radius);
        radii[2] = array.getDimension(R.styleable.ShapeView_shape_bottomRightRadius, radius);
        radii[3] = array.getDimension(R.styleable.ShapeView_shape_bottomLeftRadius, radius);
    }

    private static Integer optColor(TypedArray array, int index) {
        return array.hasValue(index) ? array.getColor(index, 0) : null;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        solidGradientColors = null;
        return this;
    }

    public ShapeDrawableBuilder setSolidGradientColors(int... colors) {
        solidGradientColors = colors;
        return this;
    }

    public ShapeDrawableBuilder setSolidGradientOrientation(ShapeGradientOrientation orientation) {
        solidGradientOrientation = orientation;
        return this;
    }

    /** GradientDrawable.LINEAR_GRADIENT, RADIAL_GRADIENT or SWEEP_GRADIENT. */
    public ShapeDrawableBuilder setSolidGradientType(int type) {
        solidGradientType = type;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        strokeGradientColors = null;
        return this;
    }

    public ShapeDrawableBuilder setStrokeSize(int size) {
        strokeSize = size;
        return this;
    }

    public ShapeDrawableBuilder setStrokeGradientColors(int... colors) {
        strokeGradientColors = colors;
        return this;
    }

    public ShapeDrawableBuilder setStrokeGradientOrientation(ShapeGradientOrientation orientation) {
        strokeGradientOrientation = orientation;
        return this;
    }

    /** Sets the built drawable as the view's background. */
    public void intoBackground() {
        view.setBackground(buildBackgroundDrawable());
    }

    public Drawable buildBackgroundDrawable() {
        Drawable normal = create(solidColor, strokeColor);
        if (solidPressedColor == null && solidSelectedColor == null && solidDisabledColor == null
                && strokePressedColor == null && strokeSelectedColor == null && strokeDisabledColor == null) {
            return normal;
        }
        StateListDrawable states = new StateListDrawable();
        if (solidPressedColor != null || strokePressedColor != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, create(
                    pick(solidPressedColor, solidColor), pick(strokePressedColor, strokeColor)));
        }
        if (solidSelectedColor != null || strokeSelectedColor != null) {
            states.addState(new int[]{android.R.attr.state_selected}, create(
                    pick(solidSelectedColor, solidColor), pick(strokeSelectedColor, strokeColor)));
        }
        if (solidDisabledColor != null || strokeDisabledColor != null) {
            states.addState(new int[]{-android.R.attr.state_enabled}, create(
                    pick(solidDisabledColor, solidColor), pick(strokeDisabledColor, strokeColor)));
        }
        states.addState(new int[]{}, normal);
        return states;
    }

    private static int pick(Integer value, int fallback) {
        return value != null ? value : fallback;
    }

    private GradientDrawable shape(float inset) {
        GradientDrawable drawable = new GradientDrawable();
        // Every type but oval is drawn here as a rounded rectangle, so the line and ring types of
        // the Shape library come out as rectangles.
        if (shapeType == OVAL) {
            drawable.setShape(GradientDrawable.OVAL);
        } else {
            float[] corners = new float[8];
            for (int i = 0; i < 4; i++) {
                corners[2 * i] = corners[2 * i + 1] = Math.max(0, radii[i] - inset);
            }
            drawable.setCornerRadii(corners);
        }
        return drawable;
    }

    private Drawable create(int solid, int stroke) {
        GradientDrawable fill = shape(strokeGradientColors != null ? strokeSize : 0);
        if (solidGradientColors != null && solidGradientColors.length >= 2) {
            fill.setColors(solidGradientColors);
            fill.setOrientation(solidGradientOrientation.toOrientation());
            fill.setGradientType(solidGradientType);
        } else {
            fill.setColor(solid);
        }
        if (strokeGradientColors == null || strokeGradientColors.length < 2) {
            if (strokeSize > 0) {
                fill.setStroke(strokeSize, stroke);
            }
            return fill;
        }
        // A gradient stroke: the gradient shape underneath, the fill inset by the stroke size on top.
        GradientDrawable border = shape(0);
        border.setColors(strokeGradientColors);
        border.setOrientation(strokeGradientOrientation.toOrientation());
        LayerDrawable layers = new LayerDrawable(new Drawable[]{border, fill});
        layers.setLayerInset(1, strokeSize, strokeSize, strokeSize, strokeSize);
        return layers;
    }
}
