// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.util.modifier.ease;

/**
 * Slows down towards the end: (t - 1)^3 + 1.
 */
public class EaseCubicOut implements IEaseFunction {
    private static final EaseCubicOut INSTANCE = new EaseCubicOut();

    public static EaseCubicOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        final float t = pSecondsElapsed / pDuration - 1;
        return t * t * t + 1;
    }
}
