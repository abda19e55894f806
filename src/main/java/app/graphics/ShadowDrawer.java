/*
 * Holds the paints, path and gradient arrays for drawing a shadow, and derives translucent shades
 * from one base colour: setBaseColor keeps the colour's RGB, sets its alpha to 68, 20 or 0 out of
 * 255, and gives the strongest shade to shadowPaint.
 */
package app.graphics;

import androidx.core.graphics.ColorUtils;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowDrawer {
    public static final int[] colors3 = new int[3];
    public static final float[] positions3 = {0.0F, 0.5F, 1.0F};
    public static final int[] colors4 = new int[4];
    public static final float[] positions4 = {0.0F, 0.0F, 0.5F, 1.0F};
    public final Paint clearPaint = new Paint();
    public final Paint fillPaint;
    public final Path path = new Path();
    public final Paint shadowPaint = new Paint();
    public final Paint outlinePaint;
    public int clearColor;
    public int mediumColor;
    public int strongColor;

    public ShadowDrawer() {
        setBaseColor(-16777216);
        this.clearPaint.setColor(0);
        fillPaint = new Paint(4);
        fillPaint.setStyle(Paint.Style.FILL);
        // Copies fillPaint as it is at this point, so outlinePaint starts as a filling paint and
        // later changes to fillPaint do not reach it.
        outlinePaint = new Paint(fillPaint);
    }

    public final void setBaseColor(int baseColor) {
        this.strongColor = ColorUtils.setAlphaComponent(baseColor, 68);
        this.mediumColor = ColorUtils.setAlphaComponent(baseColor, 20);
        this.clearColor = ColorUtils.setAlphaComponent(baseColor, 0);
        this.shadowPaint.setColor(this.strongColor);
    }
}
