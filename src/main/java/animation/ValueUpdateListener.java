/*
 * Relays each animated value from a ValueAnimator to an AnimationTarget, along with a fixed
 * offset.
 */
package animation;

import android.animation.ValueAnimator;

public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final float offset;
    public final AnimationTarget target;

    public ValueUpdateListener(AnimationTarget target, float offset) {
        this.target = target;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Assumes a float-valued animator; any other animated value type makes this cast throw
        // ClassCastException.
        float value = ((Float) animator.getAnimatedValue()).floatValue();
        this.target.update(value, this.offset);
    }
}
