// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Places the regions of an atlas on it.
 */
public interface ITextureAtlasBuilder<T extends TextureRegion, S extends Texture> {
    void build(S pTextureAtlas, List<T> pTextureRegions) throws TextureAtlasBuilderException;

    class TextureAtlasBuilderException extends Exception {
        public TextureAtlasBuilderException(final String pMessage) {
            super(pMessage);
        }
    }
}
