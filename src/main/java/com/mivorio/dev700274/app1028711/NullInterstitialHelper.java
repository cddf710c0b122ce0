/*
 * Interstitial helper with no ad behind it: every eligibility, loaded and show check returns
 * false, loadAd does nothing, and getAdState always returns STATE_NONE.
 */
package com.mivorio.dev700274.app1028711;

import android.app.Activity;

public final class NullInterstitialHelper extends InterstitialHelperBase {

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
