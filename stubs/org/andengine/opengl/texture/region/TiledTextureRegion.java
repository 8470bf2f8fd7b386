// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.Texture;

/**
 * A region cut into columns x rows tiles of equal size, numbered row by row from 0. Its width
 * and height are those of the whole region.
 */
public class TiledTextureRegion extends TextureRegion {
    private final int mTileColumns;
    private final int mTileRows;

    public TiledTextureRegion(final Texture pTexture, final float pTextureX, final float pTextureY, final float pWidth,
                              final float pHeight, final int pTileColumns, final int pTileRows) {
        super(pTexture, pTextureX, pTextureY, pWidth, pHeight);
        mTileColumns = pTileColumns;
        mTileRows = pTileRows;
    }

    public int getTileCount() {
        return mTileColumns * mTileRows;
    }

    public float getTileWidth() {
        return getWidth() / mTileColumns;
    }

    public float getTileHeight() {
        return getHeight() / mTileRows;
    }
}
