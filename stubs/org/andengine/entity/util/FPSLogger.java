// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Counts frames per second. Nothing is drawn, so there is no frame rate worth logging.
 */
public class FPSLogger implements IUpdateHandler {
    @Override
    public void onUpdate(final float pSecondsElapsed) {
    }

    @Override
    public void reset() {
    }
}
