/*
 * Grid layout manager that can raise the span count so that columns come close to a target width
 * once the RecyclerView's width is known. Attaching stores the RecyclerView weakly and recomputes
 * the count from the current spanCount. If the view has no width yet, a one-shot global layout
 * listener repeats the calculation after layout. Detaching clears the reference, after which
 * calculateSpanCount returns its argument unchanged.
 */
package com.mivorio.dev700274.app1028711;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public GlobalLayoutListener(RecyclerView recyclerview) {
            recyclerView = recyclerview;
        }

        /**
         * Removes itself first so that it runs once per registration; the older removal method is
         * used below API 16.
         */
        public final void onGlobalLayout() {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
        }
    }

    protected int spanCount;
    /**
     * Held weakly so the manager does not keep a detached RecyclerView alive; it holds null until
     * the manager is attached.
     */
    protected WeakReference<RecyclerView> recyclerRef;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        recyclerRef = new WeakReference<>(null);
    }

    /**
     * Treats minimumSpanCount as the minimum column count. When DisplayUtils.usesAdaptiveColumns
     * allows it, returns the count from minimumSpanCount to minimumSpanCount+8 whose column width
     * is closest to the reference width divided by minimumSpanCount; otherwise returns
     * minimumSpanCount.
     */
    protected final int calculateSpanCount(int minimumSpanCount) {
        RecyclerView recyclerview = recyclerRef.get();
        if (recyclerview == null)
            return minimumSpanCount;
        if (recyclerview.getWidth() == 0) {
            // Width not known yet; recalculate after layout
            recyclerview.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(recyclerview));
            return minimumSpanCount;
        }
        Context context = recyclerview.getContext();
        if (DisplayUtils.usesAdaptiveColumns(context)) {
            int width = recyclerview.getWidth();
            int targetColumnWidth = DisplayUtils.getReferenceWidth(context) / minimumSpanCount;
            int bestDifference = Integer.MAX_VALUE;
            int previousDifference = Integer.MAX_VALUE;
            int bestColumns = minimumSpanCount;
            // Try up to 9 column counts and stop once the column width moves away from the target
            for (int offset = 0; offset < 9; offset++) {
                int columns = minimumSpanCount + offset;
                int difference = Math.abs(width / columns - targetColumnWidth);
                if (difference < bestDifference) {
                    bestColumns = columns;
                    bestDifference = difference;
                } else
                if (difference > previousDifference)
                    return bestColumns;
                previousDifference = difference;
            }

            return bestColumns;
        } else {
            return minimumSpanCount;
        }
    }

    public void onAttachedToWindow(RecyclerView recyclerview) {
        super.onAttachedToWindow(recyclerview);
        recyclerRef = new WeakReference<RecyclerView>(recyclerview);
        super.setSpanCount(calculateSpanCount(spanCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerview, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerview, recycler);
        recyclerRef = new WeakReference<RecyclerView>(null);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Recorded as the minimum count that each recalculation starts from; an adapted count is
        // set through super.setSpanCount, so it never becomes the next minimum.
        this.spanCount = spanCount;
    }
}
