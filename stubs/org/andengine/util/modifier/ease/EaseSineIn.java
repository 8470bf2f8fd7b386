// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.util.modifier.ease;

/**
 * Starts slowly: 1 - cos(t * pi / 2).
 */
public class EaseSineIn implements IEaseFunction {
    private static final EaseSineIn INSTANCE = new EaseSineIn();

    public static EaseSineIn getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        return 1 - (float) Math.cos(pSecondsElapsed / pDuration * Math.PI / 2);
    }
}
