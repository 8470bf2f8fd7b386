// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

/**
 * A sized entity. Its rotation and scale centres start at its middle. contains and collidesWith
 * use the axis-aligned box round its four corners in scene coordinates.
 */
public abstract class Shape extends Entity implements IShape {
    protected final float mWidth;
    protected final float mHeight;

    public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
        super(pX, pY);
        mWidth = pWidth;
        mHeight = pHeight;
        mRotationCenterX = mScaleCenterX = pWidth / 2;
        mRotationCenterY = mScaleCenterY = pHeight / 2;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    /**
     * {minX, minY, maxX, maxY} of the shape in scene coordinates.
     */
    private float[] getSceneBounds() {
        final float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int corner = 0; corner < 4; corner++) {
            final float[] p = convertLocalToSceneCoordinates(corner % 2 * mWidth, corner / 2 * mHeight);
            b[0] = Math.min(b[0], p[0]);
            b[1] = Math.min(b[1], p[1]);
            b[2] = Math.max(b[2], p[0]);
            b[3] = Math.max(b[3], p[1]);
        }
        return b;
    }

    @Override
    public boolean contains(final float pX, final float pY) {
        final float[] b = getSceneBounds();
        return pX >= b[0] && pX <= b[2] && pY >= b[1] && pY <= b[3];
    }

    @Override
    public boolean collidesWith(final IShape pOtherShape) {
        final float[] a = getSceneBounds();
        final float[] b = ((Shape) pOtherShape).getSceneBounds();
        return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
    }

    /**
     * Only undoes the translation; scale and rotation are left out.
     */
    @Override
    public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
        final float[] origin = convertLocalToSceneCoordinates(0, 0);
        return new float[]{pX - origin[0], pY - origin[1]};
    }

    @Override
    public float[] getSceneCenterCoordinates() {
        return convertLocalToSceneCoordinates(mWidth / 2, mHeight / 2);
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        return false;
    }
}
