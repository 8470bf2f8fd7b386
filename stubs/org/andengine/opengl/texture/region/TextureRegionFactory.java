// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.Texture;

public class TextureRegionFactory {

    /**
     * A region covering the whole texture.
     */
    public static TextureRegion extractFromTexture(final Texture pTexture) {
        return new TextureRegion(pTexture, 0, 0, pTexture.getWidth(), pTexture.getHeight());
    }
}
