/*
 * A BannerAdHelper that switches banners off. It reports itself disabled with ad type 0, and its
 * setup and addAdView return false without touching the activity or the layout.
 */
package com.mivorio.dev700274.app1028711;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoopBannerHelper extends BannerAdHelper {
    @Override
    protected final int getAdType() {
        return 0;
    }

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    protected final boolean setupAd(Activity activity, View contentView) {
        return false;
    }

    @Override
    public final boolean addAdView(Activity activity, ViewGroup layout, int padding) {
        return false;
    }
}
