// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.util.color;

/**
 * A colour with red, green and blue from 0 to 1.
 */
public class Color {
    public static final Color BLACK = new Color(0, 0, 0);

    private final float mRed;
    private final float mGreen;
    private final float mBlue;

    public Color(final float pRed, final float pGreen, final float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }
}
