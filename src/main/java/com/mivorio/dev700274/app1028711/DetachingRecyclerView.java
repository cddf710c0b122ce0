/*
 * RecyclerView that drops its adapter whenever it leaves the window.
 */
package com.mivorio.dev700274.app1028711;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public DetachingRecyclerView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Passing true removes and recycles the current item views, so the adapter and its views
        // are released together.
        this.swapAdapter(null, true);
    }
}
