/*
 * Interstitial helper for the "appbrain" placement that never has an ad: it is never eligible,
 * loadAd does nothing, both loaded checks return false, the state stays STATE_NONE and canShowNow
 * is always false.
 */
package com.mivorio.dev700274.app1028711;

import android.app.Activity;

public final class AppBrainInterstitialHelper extends InterstitialHelperBase {

	@Override
	public final String getPlacementName() {
		return "appbrain";
	}

	@Override
	protected final boolean isEligible(Activity act) {
		return false;
	}

	@Override
	protected final boolean isAdLoaded() {
		return false;
	}

	@Override
	protected final void loadAd() {
	}

	@Override
	protected final int getAdState() {
		return InterstitialConstants.STATE_NONE;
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
