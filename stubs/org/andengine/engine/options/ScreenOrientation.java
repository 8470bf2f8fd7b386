// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.engine.options;

public enum ScreenOrientation {
    PORTRAIT_SENSOR
}
