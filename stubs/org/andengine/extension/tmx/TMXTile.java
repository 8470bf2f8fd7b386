// Stands in for AndEngine's TMX extension (not served by any registry); draws nothing.
package org.andengine.extension.tmx;

/**
 * One cell of a layer; global tile id 0 is empty.
 */
public class TMXTile {
    private final int mTileColumn;
    private final int mTileRow;
    private int mGlobalTileID;

    public TMXTile(final int pGlobalTileID, final int pTileColumn, final int pTileRow) {
        mGlobalTileID = pGlobalTileID;
        mTileColumn = pTileColumn;
        mTileRow = pTileRow;
    }

    public int getGlobalTileID() {
        return mGlobalTileID;
    }

    /**
     * The layer shows the new tile once it is submitted.
     */
    public void setGlobalTileID(final TMXTiledMap pTMXTiledMap, final TMXLayer pTMXLayer, final int pGlobalTileID) {
        mGlobalTileID = pGlobalTileID;
    }

    public int getTileColumn() {
        return mTileColumn;
    }

    public int getTileRow() {
        return mTileRow;
    }
}
