package com.mivorio.dev700274.app1028711;

/**
 * When an interstitial helper runs the pending action of showAd.
 */
final class InterstitialConstants {
    static final int STATE_NONE = 0;
    static final int DISABLED = 1;
    static final int RUN_BEFORE_SHOW = 2;
    static final int RUN_ON_SHOW = 3;
    static final int RUN_ON_CLOSE = 4;
    static final int RUN_ON_CLOSE_OR_ERROR = 5;
}
