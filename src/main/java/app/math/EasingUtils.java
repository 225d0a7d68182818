/*
 * Static helpers that add (1 − cos 45°) ≈ 0.293 of f2 to f when z is true; applyScaledOffset first
 * multiplies f by 1.5, so (2, 10, true) gives 3 + 2.93 = 5.93.
 */
package app.math;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

public class EasingUtils extends DrawableWrapper {

    static final double cos45 = Math.cos(Math.toRadians(45.0D));

    public static float applyOffset(float f, float f2, boolean z) {
        return z ? (float) (((double) f) + ((1.0D - cos45) * ((double) f2))) : f;
    }

    public static float applyScaledOffset(float f, float f2, boolean z) {
        float f3 = f * 1.5f;
        return z ? (float) (((double) f3) + ((1.0D - cos45) * ((double) f2))) : f3;
    }

    protected EasingUtils() {
        super(null);
    }
}
