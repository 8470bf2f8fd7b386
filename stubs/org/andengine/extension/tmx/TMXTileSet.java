// Stands in for AndEngine's TMX extension (not served by any registry); draws nothing.
package org.andengine.extension.tmx;

import org.andengine.opengl.texture.Texture;

/**
 * A tileset of the map, with its loaded image.
 */
public class TMXTileSet {
    private final Texture mTexture;

    public TMXTileSet(final Texture pTexture) {
        mTexture = pTexture;
    }

    public Texture getTexture() {
        return mTexture;
    }
}
