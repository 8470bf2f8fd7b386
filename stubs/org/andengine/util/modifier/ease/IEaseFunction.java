// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.util.modifier.ease;

/**
 * Maps elapsed time to the share (0 to 1) of the change done.
 */
public interface IEaseFunction {
    IEaseFunction DEFAULT = new IEaseFunction() {
        @Override
        public float getPercentage(float pSecondsElapsed, float pDuration) {
            return pSecondsElapsed / pDuration;
        }
    };

    float getPercentage(float pSecondsElapsed, float pDuration);
}
