/*
 * Base for interstitial ad helpers that runs a caller's pending action at the moment chosen by
 * getAdState: before showing, on show, on close, or on close or error. showAd stores the callback
 * and runs it at once when the state calls for that or when canShowNow reports that no ad can be
 * shown. Subclasses call onAdDismissed and onAdFailedToShow from their ad callbacks to run it
 * later. Each path that runs the action also tells AdBannerLoader the interstitial is done, and
 * static fields hold audio state shared by all instances and updated by the nested receiver.
 */
package com.mivorio.dev700274.app1028711;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
	static Context appContext;
	private Runnable pendingAction;
	boolean enabled = true;
	static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
	static AudioServiceReceiver audioServiceReceiver;
	static AudioItem currentAudioItem;
	static boolean audioPaused;
	
	/**
	 * Runs the action at most once; clearing it stops a later dismiss or error callback from
	 * repeating it.
	 */
	private void runPendingAction()
	{
		if (pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}
	}
	
	protected abstract boolean isEligible(Activity activity);

	protected final void onAdDismissed()
	{
		if (getAdState() == InterstitialConstants.RUN_ON_CLOSE || getAdState() == InterstitialConstants.RUN_ON_CLOSE_OR_ERROR)
		{
			runPendingAction();
		}
		AdBannerLoader.onInterstitialDone();
	}
	
	protected final void onAdFailedToShow()
	{
		if (getAdState() == InterstitialConstants.RUN_ON_CLOSE_OR_ERROR)
		{
			runPendingAction();
		}
		AdBannerLoader.onInterstitialDone();
	}
	
	/**
	 * Returns canShowNow's result. For example, with state RUN_ON_CLOSE and canShowNow true, the
	 * action is held until onAdDismissed; with canShowNow false, it runs here immediately.
	 */
	public final boolean showAd(Runnable callback)
	{
		pendingAction = callback;
		
		if (getAdState() == InterstitialConstants.RUN_BEFORE_SHOW)
		{
			runPendingAction();
			AdBannerLoader.onInterstitialDone();
		}
		
		boolean canShow = canShowNow();
		if (!canShow || getAdState() == InterstitialConstants.RUN_ON_SHOW)
		{
			runPendingAction();
			AdBannerLoader.onInterstitialDone();
		}
		return canShow;
	}
	
	public String getPlacementName()
	{
		return "developer_forgot_about_this_one";
	}
	
	protected abstract boolean isAdLoaded();
	protected abstract int getAdState();
	protected abstract boolean hasLoadedAd();
	protected abstract boolean canShowNow();
	protected abstract void loadAd();

	/**
	 * For a matching action whose string extra names the Paused state, and only while audioPaused
	 * is set, this stores the intent's parcelable extra as currentAudioItem and clears
	 * audioPaused.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent != null)
			{
				final String action = intent.getAction();
				if ("".equals(action))
				{
					String payload = intent.getStringExtra("");
					final PlaybackState.PlaybackStateValue state = PlaybackState.PlaybackStateValue.valueOf(payload);
					switch (state)
					{
						case Paused:
							if (audioPaused)
							{
								currentAudioItem = intent.getParcelableExtra("");
								audioPaused = false;
							}
							break;
						default:
							break;
					}
				}
			}
		}
	}
}
