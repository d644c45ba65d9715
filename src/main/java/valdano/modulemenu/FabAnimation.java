package valdano.modulemenu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Animators for FabMenu: each runs on the given view for the context's short animation time.
 */
public class FabAnimation {

	/**
	 * values are the scale steps, e.g. {0f, 1f} grows the view from nothing to full size.
	 */
	public static Animator createScaleXAnimator(View view, float[] values, Context context) {
		return withDuration(ObjectAnimator.ofFloat(view, View.SCALE_X, values), context);
	}

	public static Animator createScaleYAnimator(View view, float[] values, Context context) {
		return withDuration(ObjectAnimator.ofFloat(view, View.SCALE_Y, values), context);
	}

	// Moves the element down by its stored offset, onto the menu button.
	public static Animator createCollapseAnimator(View view, float offset, Context context) {
		return withDuration(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, offset), context);
	}

	// Moves the element back from the menu button to its place in the layout.
	public static Animator createExpandAnimator(View view, float offset, Context context) {
		return withDuration(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, offset, 0f), context);
	}

	/**
	 * Only the end value is given, so the animation starts from the view's current alpha.
	 */
	public static Animator createAlphaAnimator(View view, float alpha, Context context) {
		return withDuration(ObjectAnimator.ofFloat(view, View.ALPHA, alpha), context);
	}

	private static Animator withDuration(Animator animator, Context context) {
		// The length comes from the platform's config_shortAnimTime resource, so every menu
		// animation shares one system-defined duration.
		animator.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
		return animator;
	}
}
