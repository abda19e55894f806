package interpolation;

import android.view.animation.LinearInterpolator;

/**
 * Interpolators shared by the animation helpers.
 */
public final class InterpolatorHolder {
    public static final LinearInterpolator LINEAR = new LinearInterpolator();
}
