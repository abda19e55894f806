/*
 * Subclasses ProgressMapping with a fixed linear formula.
 */
package animation;

import android.view.animation.LinearInterpolator;

import interpolation.ProgressMapping;

import interpolation.InterpolatorHolder;

public final class ProgressInterpolator extends ProgressMapping {
    public ProgressInterpolator() {
        super(0);
    }

    // Maps the input fraction linearly onto the range 0.4 to 1.0.
    @Override
    public final float map(float inputFraction, float offsetFraction) {
        LinearInterpolator linear = InterpolatorHolder.LINEAR;
        // Input 0.5 gives 0.3 + 0.4 = 0.7; offsetFraction plays no part.
        return (0.6f * inputFraction) + 0.4f;
    }
}
