/*
 * Switches a caption view between VISIBLE and GONE. When the caption is shown with animate set, a
 * fade-in is posted to the view so that it starts after the visibility change. Hiding never
 * animates.
 */
package com.mivorio.dev700274.app1028711;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Shows or hides a page's caption; a caption shown with animate fades in.
 */
final class CaptionHelper {
    private final Context context;

    private CaptionHelper(Context context) {
        // Only the application Context is kept, so a helper passed between pages holds no
        // activity.
        this.context = context.getApplicationContext();
    }

    static CaptionHelper create(Context context) {
        return new CaptionHelper(context);
    }

    void setCaptionVisible(View caption, boolean show, boolean animate) {
        caption.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && animate) {
            caption.post(new AnimationStarter(caption, AnimationUtils.loadAnimation(context, android.R.anim.fade_in)));
        }
    }
}
