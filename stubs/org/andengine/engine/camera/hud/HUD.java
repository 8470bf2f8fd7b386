// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/**
 * A scene fixed to the camera; the camera updates it each step.
 */
public class HUD extends Scene {
}
