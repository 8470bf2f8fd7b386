// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.engine.camera;

/**
 * A camera that, with bounds enabled, never shows anything outside its bounds. When it is wider
 * or taller than the bounds it centres on them.
 */
public class BoundCamera extends Camera {
    private boolean mBoundsEnabled;
    private float mBoundsXMin;
    private float mBoundsXMax;
    private float mBoundsYMin;
    private float mBoundsYMax;

    public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
        super(pX, pY, pWidth, pHeight);
    }

    public void setBounds(final float pXMin, final float pYMin, final float pXMax, final float pYMax) {
        mBoundsXMin = pXMin;
        mBoundsYMin = pYMin;
        mBoundsXMax = pXMax;
        mBoundsYMax = pYMax;
    }

    public void setBoundsEnabled(final boolean pBoundsEnabled) {
        mBoundsEnabled = pBoundsEnabled;
    }

    @Override
    public void setCenter(final float pCenterX, final float pCenterY) {
        super.setCenter(pCenterX, pCenterY);
        if (mBoundsEnabled) {
            super.setCenter(clamp(getCenterX(), getWidth(), mBoundsXMin, mBoundsXMax),
                    clamp(getCenterY(), getHeight(), mBoundsYMin, mBoundsYMax));
        }
    }

    private static float clamp(float pCenter, float pSize, float pMin, float pMax) {
        if (pSize >= pMax - pMin) {
            return (pMin + pMax) / 2;
        }
        return Math.max(pMin + pSize / 2, Math.min(pMax - pSize / 2, pCenter));
    }
}
