// Stands in for AndEngine's TMX extension (not served by any registry); draws nothing.
package org.andengine.extension.tmx;

/**
 * One name="value" property of a tileset tile.
 */
public class TMXTileProperty {
    private final String mName;
    private final String mValue;

    public TMXTileProperty(final String pName, final String pValue) {
        mName = pName;
        mValue = pValue;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
