// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.input.touch;

import android.view.MotionEvent;

/**
 * A touch in scene coordinates; the action is a MotionEvent action.
 */
public class TouchEvent {
    private final int mAction;
    private final float mX;
    private final float mY;

    public TouchEvent(final int pAction, final float pX, final float pY) {
        mAction = pAction;
        mX = pX;
        mY = pY;
    }

    public boolean isActionDown() {
        return mAction == MotionEvent.ACTION_DOWN;
    }

    public boolean isActionUp() {
        return mAction == MotionEvent.ACTION_UP;
    }

    public boolean isActionMove() {
        return mAction == MotionEvent.ACTION_MOVE;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
