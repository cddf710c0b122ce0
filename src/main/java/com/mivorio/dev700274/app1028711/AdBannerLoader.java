package com.mivorio.dev700274.app1028711;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills the screens' ad layouts through the app's ad helpers, the no-ad ones, and hides a layout
 * that gets no ad view.
 */
final class AdBannerLoader {
    static final InterstitialHelperBase interstitialHelper = new NoopInterstitialHelper();
    private static final BannerAdHelper nativeHelper = new NoopNativeHelper();
    private static final BannerAdHelper bannerHelper = new NoopBannerHelper();

    static void showContentAd(Activity activity, LinearLayout layout) {
        addAdView(nativeHelper, activity, layout);
    }

    static void loadBanner(Activity activity, LinearLayout layout, AdConfig.AdLocation location) {
        addAdView(bannerHelper, activity, layout);
    }

    private static void addAdView(BannerAdHelper helper, Activity activity, LinearLayout layout) {
        if (layout != null && !helper.addAdView(activity, layout, 0)) {
            layout.setVisibility(View.GONE);
        }
    }

    static void onActivityCreated() {
        interstitialHelper.loadAd();
    }

    /**
     * An interstitial was shown or dropped: the next one is loaded.
     */
    static void onInterstitialDone() {
        interstitialHelper.loadAd();
    }
}
