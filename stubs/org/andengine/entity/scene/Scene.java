// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

/**
 * The root of what the engine updates. A touch goes to the registered touch areas that contain
 * it, the last registered first, until one handles it; otherwise to the scene touch listener.
 */
public class Scene extends Entity {
    private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
    private IOnSceneTouchListener mOnSceneTouchListener;
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private ITouchArea mBoundTouchArea;
    private Background mBackground;

    public void setBackground(final Background pBackground) {
        mBackground = pBackground;
    }

    public void registerTouchArea(final ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
        mOnSceneTouchListener = pOnSceneTouchListener;
    }

    /**
     * When enabled, the area that handled a down also gets the following moves and the up, even
     * when they are outside it.
     */
    public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
        mTouchAreaBindingOnActionDownEnabled = pEnabled;
    }

    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final ITouchArea bound = mBoundTouchArea;
        if (!pSceneTouchEvent.isActionMove()) {
            mBoundTouchArea = null;
        }
        if (bound != null && !pSceneTouchEvent.isActionDown() && onAreaTouchEvent(bound, pSceneTouchEvent)) {
            return true;
        }
        for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
            final ITouchArea area = mTouchAreas.get(i);
            if (area.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && onAreaTouchEvent(area, pSceneTouchEvent)) {
                if (mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
                    mBoundTouchArea = area;
                }
                return true;
            }
        }
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    private static boolean onAreaTouchEvent(final ITouchArea pArea, final TouchEvent pSceneTouchEvent) {
        final float[] local = pArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
        return pArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
    }
}
