// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.engine.options.resolutionpolicy;

/**
 * How the engine's view is sized on the screen; nothing is drawn here, so it has no members.
 */
public interface IResolutionPolicy {
}
