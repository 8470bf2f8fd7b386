// Stands in for AndEngine's TMX extension (not served by any registry); draws nothing.
package org.andengine.extension.tmx;

import org.andengine.entity.Entity;

/**
 * A grid of tiles, drawn (in AndEngine) as one entity.
 */
public class TMXLayer extends Entity {
    private final TMXTile[][] mTMXTiles;

    public TMXLayer(final int pTileColumns, final int pTileRows) {
        mTMXTiles = new TMXTile[pTileRows][pTileColumns];
    }

    public int getTileColumns() {
        return mTMXTiles[0].length;
    }

    public int getTileRows() {
        return mTMXTiles.length;
    }

    public TMXTile getTMXTile(final int pTileColumn, final int pTileRow) {
        return mTMXTiles[pTileRow][pTileColumn];
    }

    void setTMXTile(final TMXTile pTMXTile) {
        mTMXTiles[pTMXTile.getTileRow()][pTMXTile.getTileColumn()] = pTMXTile;
    }

    /**
     * Would send changed tiles to the GPU; nothing is drawn here.
     */
    public void submit() {
    }
}
