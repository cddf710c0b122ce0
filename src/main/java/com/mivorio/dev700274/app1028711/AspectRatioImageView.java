/*
 * Measures an ImageView so the drawable keeps its intrinsic width-to-height proportion, using
 * styled attributes read once in the constructor. The axis flags choose which size is derived:
 * height from width, width from height, or both scaled together to fit. Before that math runs,
 * onMeasure can shrink the available space to a fraction of a chosen ancestor's size. The computed
 * sizes go to ImageView.onMeasure as EXACTLY specs, with padding added back.
 */
package com.mivorio.dev700274.app1028711;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    /**
     * Indexes into the styleable array used with the TypedArray getters; ADJUST_WIDTH and
     * ADJUST_HEIGHT are bit flags inside the axis value.
     */
    private static final int SPACING_AXIS = 0;
    private static final int SPACING_HEIGHT_RATIO = 1;
    private static final int SPACING_PARENT_ID = 2;
    private static final int SPACING_WIDTH_RATIO = 3;
    private static final int ADJUST_WIDTH = 1;
    private static final int ADJUST_HEIGHT = 2;
    private static final int NO_SPACING_PARENT = -1;

    private final boolean adjustWidth;
    private final boolean adjustHeight;
    private final double widthRatio;
    private final double heightRatio;
    private final int parentId;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // The axis attribute is a bit mask: 1 sets adjustWidth, 2 sets adjustHeight, 3 sets both,
        // and the default 0 leaves plain ImageView measuring.
        adjustWidth = (a.getInt(SPACING_AXIS, 0) & ADJUST_WIDTH) == ADJUST_WIDTH;
        adjustHeight = (a.getInt(SPACING_AXIS, 0) & ADJUST_HEIGHT) == ADJUST_HEIGHT;
        parentId = a.getResourceId(SPACING_PARENT_ID, NO_SPACING_PARENT);
        // Both ratios default to 1.0, and when both stay 1.0 the ancestor lookup in onMeasure is
        // skipped.
        widthRatio = a.getFloat(SPACING_WIDTH_RATIO, 1.0f);
        heightRatio = a.getFloat(SPACING_HEIGHT_RATIO, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int hpadding = getPaddingLeft() + getPaddingRight();
        final int vpadding = getPaddingTop() + getPaddingBottom();
        // Space left for the image itself. The spec size is used whatever the mode, and it can go
        // negative when the padding exceeds it.
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - hpadding;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - vpadding;

        // Limit the available size to a fraction of the given ancestor's size
        if (parentId != NO_SPACING_PARENT && (widthRatio != 1.0 || heightRatio != 1.0)) {
            // Walks up from the direct parent and stops at the first ancestor whose id is
            // parentId, even if that ancestor has no layout params. Example: an ancestor width of
            // 1000 px, widthRatio 0.5 and hpadding 20 give a limit of 480.
            for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
                View p = (View) parent;
                if (p.getId() == parentId) {
                    ViewGroup.LayoutParams lp = p.getLayoutParams();
                    if (lp != null) {
                        // A positive layout width is a fixed pixel size. MATCH_PARENT and
                        // WRAP_CONTENT are negative, so the ancestor's last measured width is used
                        // instead.
                        double width = lp.width > 0 ? lp.width : p.getMeasuredWidth();
                        width = (width * widthRatio) - hpadding;
                        double height;
                        if (lp.height > 0) {
                            height = (lp.height * heightRatio) - vpadding;
                        }
                        else {
                            height = (p.getMeasuredHeight() * heightRatio) - vpadding;
                        }
                        // The ancestor limit can only lower a bound, and a non-positive result is
                        // ignored.
                        if (width > 0 && maxWidth > width) {
                            maxWidth = width;
                        }
                        if (height > 0 && maxHeight > height) {
                            maxHeight = height;
                        }
                    }
                    break;
                }
            }
        }

        final Drawable image = getDrawable();
        if (image != null) {
            if (adjustWidth && adjustHeight) {
                double intrinsicWidth = image.getIntrinsicWidth();
                double intrinsicHeight = image.getIntrinsicHeight();
                // Drawables without an intrinsic size report -1, so such images fall back to
                // default measuring.
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    // The smaller scale fits both bounds. Example: a 400x300 image with 200x200
                    // bounds gives s1 0.5 and s2 about 0.67, so scale is 0.5 and the result is
                    // 200x150 plus padding. Math.abs keeps the scale non-negative when padding
                    // exceeds the spec.
                    double s1 = Math.abs(maxWidth / intrinsicWidth);
                    double s2 = Math.abs(maxHeight / intrinsicHeight);
                    double scale = Math.min(s1, s2);
                    // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative
                    // values.
                    int w = (int) ((intrinsicWidth * scale) + 0.5);
                    int h = (int) ((intrinsicHeight * scale) + 0.5);

                    super.onMeasure(MeasureSpec.makeMeasureSpec(w + hpadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h + vpadding, MeasureSpec.EXACTLY));
                }
                else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            else if (adjustWidth) {
                double intrinsicWidth = image.getIntrinsicWidth();
                if (intrinsicWidth > 0) {
                    double intrinsicHeight = image.getIntrinsicHeight();
                    // Height follows the available width, so a 400x300 image with maxWidth 200
                    // gets h = 150. The width spec is passed through unchanged.
                    int h = (int) ((maxWidth * intrinsicHeight / intrinsicWidth) + 0.5);

                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h + vpadding, MeasureSpec.EXACTLY));
                }
                else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            else if (adjustHeight) {
                double intrinsicHeight = image.getIntrinsicHeight();
                if (intrinsicHeight > 0) {
                    double intrinsicWidth = image.getIntrinsicWidth();
                    // Mirrors the width case: width follows the available height, and the height
                    // spec is passed through.
                    int w = (int) ((maxHeight * intrinsicWidth / intrinsicHeight) + 0.5);

                    super.onMeasure(MeasureSpec.makeMeasureSpec(w + hpadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
                else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            else
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
