// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

/**
 * Steps stepsPerSecond times a second, each step exactly 1 / stepsPerSecond seconds long.
 */
public class FixedStepEngine extends Engine {

    public FixedStepEngine(final EngineOptions pEngineOptions, final int pStepsPerSecond) {
        super(pEngineOptions);
        mStepsPerSecond = pStepsPerSecond;
    }

    @Override
    protected float getSecondsElapsed(long pMillis) {
        return 1f / mStepsPerSecond;
    }
}
