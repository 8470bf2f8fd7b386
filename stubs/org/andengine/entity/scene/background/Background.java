// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

/**
 * The colour behind a scene.
 */
public class Background {
    private final Color mColor;

    public Background(final Color pColor) {
        mColor = pColor;
    }
}
