// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.util.modifier;

/**
 * Tells its listener when it starts (its first update) and when it finishes.
 */
public abstract class BaseModifier<T> implements IModifier<T> {
    private final IModifierListener<T> mModifierListener;
    private boolean mStarted;
    protected boolean mFinished;

    protected BaseModifier(final IModifierListener<T> pModifierListener) {
        mModifierListener = pModifierListener;
    }

    @Override
    public final float onUpdate(final float pSecondsElapsed, final T pItem) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            mStarted = true;
            if (mModifierListener != null) {
                mModifierListener.onModifierStarted(this, pItem);
            }
        }
        final float used = onManagedUpdate(pSecondsElapsed, pItem);
        if (mFinished && mModifierListener != null) {
            mModifierListener.onModifierFinished(this, pItem);
        }
        return used;
    }

    /**
     * Advances by up to the given seconds, returns the seconds used and sets mFinished at the end.
     */
    protected abstract float onManagedUpdate(float pSecondsElapsed, T pItem);

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void reset() {
        mStarted = false;
        mFinished = false;
    }
}
