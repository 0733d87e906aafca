/*
 * Shows and hides a view either at once or through an AnimatorSet that a subclass fills in
 * buildAnimation, with hooks before and after each change. initView must run first, since every
 * other method reads rootView.
 */
package cn.brivarix.live.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

public class BasicSlideHelper {
	AnimatorSet animatorSet = new AnimatorSet();
	View rootView;

	protected void buildAnimation(boolean show) {
	};

	public void destory() {
		stopAnimation();
		switchVisibility(false, false);
	}

	public void initView(View view) {
		rootView = view;
	}

	public boolean isShowing() {
		return rootView.getVisibility() == View.VISIBLE;
	}

	protected void onVisibilityChangeAfter(boolean show) {
	};

	protected void onVisibilityChangeBefore(boolean show) {
	};

	/**
	 * A show sets VISIBLE when its animation starts and a hide sets GONE when it ends, so the view
	 * stays on screen for both. Cancelling a running set first still fires the old listener's end
	 * step, because Animator.cancel also ends the animation.
	 */
	protected void startAnimation(final boolean show) {
		stopAnimation();
		buildAnimation(show);
		animatorSet.removeAllListeners();
		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!show) {
					rootView.setVisibility(View.GONE);
					onVisibilityChangeAfter(show);
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
				if (show) {
					rootView.setVisibility(View.VISIBLE);
					onVisibilityChangeAfter(show);
				}
			}
		});
		animatorSet.start();
	}

	protected void stopAnimation() {
		if (animatorSet.isRunning()) {
			animatorSet.cancel();
		}
	}

	public void switchVisibility() {
		switchVisibility(true);
	}

	public void switchVisibility(boolean animation) {
		// Any state other than VISIBLE, including INVISIBLE, leads to a show.
		boolean show = rootView.getVisibility() != View.VISIBLE;
		switchVisibility(show, animation);
	}

	public void switchVisibility(boolean show, boolean animation) {
		onVisibilityChangeBefore(show);
		if (animation) {
			startAnimation(show);
		} else {
			rootView.setVisibility(show ? View.VISIBLE : View.GONE);
			onVisibilityChangeAfter(show);
		}
	}
}
