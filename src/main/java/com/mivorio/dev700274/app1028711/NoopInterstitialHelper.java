/*
 * An interstitial helper whose checks are all false. It is never eligible, has no loaded ad,
 * cannot show now, and reports the DISABLED state.
 */
package com.mivorio.dev700274.app1028711;

import android.app.Activity;

public final class NoopInterstitialHelper extends InterstitialHelperBase {
    @Override
    protected final boolean isEligible(Activity activity) {
        return false;
    }

    @Override
    protected final boolean isAdLoaded() {
        return false;
    }

    /**
     * Loads nothing, so isAdLoaded and hasLoadedAd stay false.
     */
    @Override
    protected final void loadAd() {

    }

    @Override
    protected final int getAdState() {
        return InterstitialConstants.DISABLED;
    }

    @Override
    protected final boolean hasLoadedAd() {
        return false;
    }

    @Override
    protected final boolean canShowNow() {
        return false;
    }
}
