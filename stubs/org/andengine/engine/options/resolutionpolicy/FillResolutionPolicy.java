// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.engine.options.resolutionpolicy;

/**
 * The view fills the screen.
 */
public class FillResolutionPolicy implements IResolutionPolicy {
}
