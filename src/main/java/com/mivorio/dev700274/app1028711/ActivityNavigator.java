package com.mivorio.dev700274.app1028711;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen through the interstitial helper, which decides when the start runs.
 */
final class ActivityNavigator {
    static void start(Activity activity, Intent intent) {
        AdBannerLoader.interstitialHelper.showAd(new StartActivityRunnable(activity, intent));
    }
}
