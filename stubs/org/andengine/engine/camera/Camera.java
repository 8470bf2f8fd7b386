// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;

/**
 * The part of the scene that fills the screen. Each step it centres on its chase entity and
 * updates its HUD.
 */
public class Camera {
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;
    private IEntity mChaseEntity;
    private HUD mHUD;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        mXMin = pX;
        mXMax = pX + pWidth;
        mYMin = pY;
        mYMax = pY + pHeight;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getWidth() {
        return mXMax - mXMin;
    }

    public float getHeight() {
        return mYMax - mYMin;
    }

    public float getCenterX() {
        return (mXMin + mXMax) / 2;
    }

    public float getCenterY() {
        return (mYMin + mYMax) / 2;
    }

    public void setCenter(final float pCenterX, final float pCenterY) {
        final float dx = pCenterX - getCenterX();
        final float dy = pCenterY - getCenterY();
        mXMin += dx;
        mXMax += dx;
        mYMin += dy;
        mYMax += dy;
    }

    public void setChaseEntity(final IEntity pChaseEntity) {
        mChaseEntity = pChaseEntity;
    }

    /**
     * The HUD set here is not handed this camera, unlike AndEngine, where setHUD also calls the
     * HUD's setCamera with it.
     */
    public void setHUD(final HUD pHUD) {
        mHUD = pHUD;
    }

    public void onUpdate(final float pSecondsElapsed) {
        if (mHUD != null) {
            mHUD.onUpdate(pSecondsElapsed);
        }
        if (mChaseEntity != null) {
            final float[] c = mChaseEntity.getSceneCenterCoordinates();
            setCenter(c[0], c[1]);
        }
    }
}
