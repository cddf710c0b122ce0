package com.mivorio.dev700274.app1028711;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the banner, native and promo ad helpers.
 */
public abstract class BannerAdHelper {
    protected abstract int getAdType();

    protected abstract boolean isEnabled();

    protected abstract boolean setupAd(Activity activity, View contentView);

    /**
     * Adds the helper's ad view to the layout; false when none was added.
     */
    public abstract boolean addAdView(Activity activity, ViewGroup layout, int padding);
}
