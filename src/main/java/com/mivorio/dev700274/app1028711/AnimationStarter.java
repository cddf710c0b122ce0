/*
 * Runnable that starts a stored animation on a view when run, holding the view only weakly so that
 * a queued task does not keep the view alive.
 */
package com.mivorio.dev700274.app1028711;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
		private final WeakReference<View> viewRef;
		private final Animation animation;

		public AnimationStarter(View view, Animation animation) {
			viewRef = new WeakReference<>(view);
			this.animation = animation;
		}

		@Override
		public final void run() {
			View view = viewRef.get();
			// The view may have been garbage-collected since construction; in that case nothing is
			// started.
			if (view == null || animation == null) return;
			if (view.getVisibility() == View.GONE) return;

			view.startAnimation(animation);
		}
	}
