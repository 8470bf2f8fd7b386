// Stands in for AndEngine's TMX extension (not served by any registry); draws nothing.
package org.andengine.extension.tmx;

import java.util.ArrayList;

/**
 * Keeps no tile size, orientation, map properties or object groups, unlike AndEngine's map.
 */
public class TMXTiledMap {
    private final int mTileColumns;
    private final int mTileRows;
    private final ArrayList<TMXTileSet> mTMXTileSets = new ArrayList<TMXTileSet>();
    private final ArrayList<TMXLayer> mTMXLayers = new ArrayList<TMXLayer>();

    public TMXTiledMap(final int pTileColumns, final int pTileRows) {
        mTileColumns = pTileColumns;
        mTileRows = pTileRows;
    }

    public int getTileColumns() {
        return mTileColumns;
    }

    public int getTileRows() {
        return mTileRows;
    }

    public ArrayList<TMXTileSet> getTMXTileSets() {
        return mTMXTileSets;
    }

    public ArrayList<TMXLayer> getTMXLayers() {
        return mTMXLayers;
    }
}
