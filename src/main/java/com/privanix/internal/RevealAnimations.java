package com.privanix.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class RevealAnimations {
	/**
	 * Creates a {@link Animator} that animates a {@link CircularRevealTarget.RevealInfo} object.
	 */
	public static Animator createRevealAnimator(
		final CircularRevealTarget revealView,
		float revealCenterX,
		float revealCenterY,
		float revealRadius) {
		//Create animator for the reveal info of the reveal view.
		final ObjectAnimator revealAnimator = ObjectAnimator.ofObject(
			revealView,
			CircularRevealTarget.RevealProperty.INSTANCE,
			CircularRevealTarget.RevealEvaluator.INSTANCE,
			new CircularRevealTarget.RevealInfo[]{
				new CircularRevealTarget.RevealInfo(revealCenterX, revealCenterY, revealRadius)
			});

		Animator animator;
		//All API >= 21 can use a circular reveal animation.

		if (Build.VERSION.SDK_INT >= 21) {
			// The start radius comes from the view's current reveal info, so it must be set before
			// the reveal is built.
			CircularRevealTarget.RevealInfo revealInfo = revealView.getRevealInfo();
			if (revealInfo == null) {
				throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
			}

			final float startRadius = revealInfo.radius;
			// Center coordinates are truncated to int here, while the property animator keeps the
			// float values.
			final Animator highQualityCircularReveal = ViewAnimationUtils.createCircularReveal((View) revealView,
				(int) revealCenterX,
				(int) revealCenterY,
				startRadius,
				revealRadius);

			final AnimatorSet set = new AnimatorSet();
			// Both animators run together: the platform reveal draws the clip, and the property
			// animator keeps the view's reveal info in step.
			set.playTogether(revealAnimator, highQualityCircularReveal);

			animator = set;
		}
		else {
			// Below API 21 only the reveal-info property is animated, with no platform circular
			// reveal.
			animator = revealAnimator;
		}

		return animator;
	}

	/**
	 * Creates a listener that notifies the given {@link CircularRevealTarget}
	 * when the reveal animation starts and ends.
	 */
	public static Animator.AnimatorListener createAnimatorListener(final CircularRevealTarget revealView) {
		// Start and end of the animation are forwarded so the target can begin and finish its
		// reveal state.
		return new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				revealView.destroyCircularRevealCache();
			}

			@Override
			public void onAnimationStart(Animator animation) {
				revealView.buildCircularRevealCache();
			}
		};
	}
}
