// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.engine.handler;

/**
 * Called once per engine step with the seconds since the last step.
 */
public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
