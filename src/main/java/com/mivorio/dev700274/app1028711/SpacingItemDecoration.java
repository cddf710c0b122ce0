/*
 * Spaces RecyclerView items evenly. Each item gets half the given dp on every side, and the list
 * gets the same amount as padding. With 16dp, for example, every gap is 8 plus 8, whether it lies
 * between two items or at an edge.
 */
package com.mivorio.dev700274.app1028711;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(Context context, float dp) {
        this.spacing = DensityUtils.dpToPx(context, dp / 2f);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getPaddingLeft() != spacing) {
            parent.setPadding(spacing, spacing, spacing, spacing);
            // Lets items draw into the padding while they scroll.
            parent.setClipToPadding(false);
        }

        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
