/*
 * Checks InterstitialHelperBase through a stub whose ad state and readiness are fixed. For each
 * run point, the pending action must run exactly once, at the expected step among showAd, a failed
 * show and two dismissals. It also checks that ActivityNavigator starts the intent at once through
 * the app's no-ad helper. Finally it checks how AudioServiceReceiver handles Playing and Paused
 * broadcasts against the shared static audio fields.
 */
package com.mivorio.dev700274.app1028711;

import static com.mivorio.dev700274.app1028711.InterstitialConstants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * A single canShow flag answers every readiness check, so it alone decides whether showAd
     * reports a shown ad.
     */
    private static final class Helper extends InterstitialHelperBase {
        private final int state;
        private final boolean canShow;

        Helper(int state, boolean canShow) {
            this.state = state;
            this.canShow = canShow;
        }

        protected boolean isEligible(Activity activity) { return true; }
        protected boolean isAdLoaded() { return canShow; }
        protected int getAdState() { return state; }
        protected boolean hasLoadedAd() { return canShow; }
        protected boolean canShowNow() { return canShow; }
        protected void loadAd() { }
    }

    // runs after showAd, onAdFailedToShow, onAdDismissed, onAdDismissed again
    private static int[] runs(int state, boolean canShow) {
        // A one-element array lets the lambda count its runs; out takes a snapshot of the count
        // after each step.
        int[] count = new int[1], out = new int[4];
        Helper helper = new Helper(state, canShow);
        assertEquals(canShow, helper.showAd(() -> count[0]++));
        out[0] = count[0];
        helper.onAdFailedToShow();
        out[1] = count[0];
        helper.onAdDismissed();
        out[2] = count[0];
        helper.onAdDismissed();
        out[3] = count[0];
        return out;
    }

    @Test
    public void navigatorStartsAtOnceThroughNoAdHelper() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(activity, Gallery216472.class);
        ActivityNavigator.start(activity, intent);
        // The no-ad helper runs the start inside showAd, so the very same intent is started before
        // start returns.
        assertSame(intent, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void showAdRunsActionAtItsStatesPointOnce() {
        // RUN_BEFORE_SHOW and RUN_ON_SHOW run at showAd, and so does RUN_ON_CLOSE when no ad can
        // show. RUN_ON_CLOSE with an ad waits for the first dismissal, and RUN_ON_CLOSE_OR_ERROR
        // runs on the failed show. No later event runs the action a second time.
        assertArrayEquals(new int[] {1, 1, 1, 1}, runs(RUN_BEFORE_SHOW, true));
        assertArrayEquals(new int[] {1, 1, 1, 1}, runs(RUN_BEFORE_SHOW, false));
        assertArrayEquals(new int[] {1, 1, 1, 1}, runs(RUN_ON_SHOW, true));
        assertArrayEquals(new int[] {1, 1, 1, 1}, runs(RUN_ON_CLOSE, false));
        assertArrayEquals(new int[] {0, 0, 1, 1}, runs(RUN_ON_CLOSE, true));
        assertArrayEquals(new int[] {0, 1, 1, 1}, runs(RUN_ON_CLOSE_OR_ERROR, true));
    }

    @Test
    public void pausedBroadcastIsTakenOnceWhileAudioPaused() {
        AudioItem held = new AudioItem();
        // Both the action and the extra key are empty, so the receiver reads the state string
        // under the empty key.
        Intent paused = new Intent("").putExtra("", "Paused");
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        try {
            // These fields are static and shared between tests, so the finally block resets them.
            InterstitialHelperBase.audioPaused = true;
            InterstitialHelperBase.currentAudioItem = held;
            // A Playing broadcast leaves the held item untouched.
            receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
            assertSame(held, InterstitialHelperBase.currentAudioItem);
            receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
            // the intent's item, read under the same key as the state, is none
            assertNull(InterstitialHelperBase.currentAudioItem);
            // Taking the Paused broadcast clears the paused flag.
            assertFalse(InterstitialHelperBase.audioPaused);
            InterstitialHelperBase.currentAudioItem = held;
            // With the flag already cleared, a second Paused broadcast changes nothing, so a pause
            // is taken only once.
            receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
            assertSame(held, InterstitialHelperBase.currentAudioItem);
        } finally {
            InterstitialHelperBase.audioPaused = false;
            InterstitialHelperBase.currentAudioItem = null;
        }
    }
}
