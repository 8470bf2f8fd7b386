// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * A texture that collects image regions and places them on itself when built.
 */
public class BuildableBitmapTextureAtlas extends Texture {
    final ArrayList<TextureRegion> mTextureRegions = new ArrayList<TextureRegion>();

    public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight,
                                       final TextureOptions pTextureOptions) {
        super(pWidth, pHeight);
    }

    public BuildableBitmapTextureAtlas build(final ITextureAtlasBuilder<TextureRegion, BuildableBitmapTextureAtlas> pTextureAtlasBuilder)
            throws ITextureAtlasBuilder.TextureAtlasBuilderException {
        pTextureAtlasBuilder.build(this, mTextureRegions);
        return this;
    }
}
