// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Packs the regions on shelves, tallest first: left to right, and a new shelf below when a
 * region does not fit beside the last one.
 */
public class BlackPawnTextureAtlasBuilder<T extends TextureRegion, S extends Texture> implements ITextureAtlasBuilder<T, S> {
    private final int mBorderSpacing;
    private final int mSourceSpacing;
    private final int mSourcePadding;

    public BlackPawnTextureAtlasBuilder(final int pTextureAtlasBorderSpacing, final int pTextureAtlasSourceSpacing,
                                        final int pTextureAtlasSourcePadding) {
        mBorderSpacing = pTextureAtlasBorderSpacing;
        mSourceSpacing = pTextureAtlasSourceSpacing;
        mSourcePadding = pTextureAtlasSourcePadding;
    }

    /**
     * Packs on shelves instead of AndEngine's Black Pawn tree split, so region positions, and
     * whether a set of regions fits at all, can differ from AndEngine's.
     */
    @Override
    public void build(final S pTextureAtlas, final List<T> pTextureRegions) throws TextureAtlasBuilderException {
        final List<T> regions = new ArrayList<T>(pTextureRegions);
        Collections.sort(regions, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                return Float.compare(b.getHeight(), a.getHeight());
            }
        });
        final int right = pTextureAtlas.getWidth() - mBorderSpacing;
        final int bottom = pTextureAtlas.getHeight() - mBorderSpacing;
        int x = mBorderSpacing;
        int y = mBorderSpacing;
        int shelfHeight = 0;
        for (T region : regions) {
            if (region.getWidth() <= 0 || region.getHeight() <= 0) {
                throw new TextureAtlasBuilderException("A texture region has no image (its asset could not be read)");
            }
            final int w = (int) Math.ceil(region.getWidth()) + 2 * mSourcePadding;
            final int h = (int) Math.ceil(region.getHeight()) + 2 * mSourcePadding;
            if (x + w > right) {
                x = mBorderSpacing;
                y += shelfHeight + mSourceSpacing;
                shelfHeight = 0;
            }
            if (x + w > right || y + h > bottom) {
                throw new TextureAtlasBuilderException("Could not build: not enough space on the texture atlas");
            }
            region.setTexturePosition(x + mSourcePadding, y + mSourcePadding);
            x += w + mSourceSpacing;
            shelfHeight = Math.max(shelfHeight, h);
        }
    }
}
