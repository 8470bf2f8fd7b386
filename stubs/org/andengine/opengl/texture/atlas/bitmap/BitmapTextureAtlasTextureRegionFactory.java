// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Adds asset images to a buildable atlas, sized from their PNG headers. An asset that cannot be
 * read is logged and gives an empty region, which makes the atlas's build() fail.
 */
public class BitmapTextureAtlasTextureRegionFactory {

    public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pAtlas, final Context pContext,
                                                final String pAssetPath) {
        final int[] size = readSize(pContext, pAssetPath);
        final TextureRegion region = new TextureRegion(pAtlas, 0, 0, size[0], size[1]);
        pAtlas.mTextureRegions.add(region);
        return region;
    }

    public static TiledTextureRegion createTiledFromAsset(final BuildableBitmapTextureAtlas pAtlas, final Context pContext,
                                                          final String pAssetPath, final int pTileColumns, final int pTileRows) {
        final int[] size = readSize(pContext, pAssetPath);
        final TiledTextureRegion region = new TiledTextureRegion(pAtlas, 0, 0, size[0], size[1], pTileColumns, pTileRows);
        pAtlas.mTextureRegions.add(region);
        return region;
    }

    private static int[] readSize(final Context pContext, final String pAssetPath) {
        try {
            return BitmapTexture.readSize(pContext.getAssets().open(pAssetPath));
        } catch (IOException e) {
            Log.e("AndEngine", "Failed loading asset " + pAssetPath, e);
            return new int[]{0, 0};
        }
    }
}
