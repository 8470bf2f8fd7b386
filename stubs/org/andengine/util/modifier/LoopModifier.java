// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.util.modifier;

/**
 * Runs its modifier loopCount times, or endlessly with LOOP_CONTINUOUS, resetting it between
 * loops. Loops are numbered from 0.
 */
public class LoopModifier<T> extends BaseModifier<T> {
    public static final int LOOP_CONTINUOUS = -1;

    private final IModifier<T> mModifier;
    private final int mLoopCount;
    private final ILoopModifierListener<T> mLoopModifierListener;
    private int mLoop;
    private boolean mLoopStarted;

    public LoopModifier(final IModifier<T> pModifier, final int pLoopCount, final ILoopModifierListener<T> pLoopModifierListener) {
        super(null);
        mModifier = pModifier;
        mLoopCount = pLoopCount;
        mLoopModifierListener = pLoopModifierListener;
    }

    @Override
    protected float onManagedUpdate(final float pSecondsElapsed, final T pItem) {
        float left = pSecondsElapsed;
        while (left > 0 && !mFinished) {
            if (!mLoopStarted) {
                mLoopStarted = true;
                if (mLoopModifierListener != null) {
                    mLoopModifierListener.onLoopStarted(this, mLoop, mLoopCount);
                }
            }
            left -= mModifier.onUpdate(left, pItem);
            if (!mModifier.isFinished()) {
                break;
            }
            if (mLoopModifierListener != null) {
                mLoopModifierListener.onLoopFinished(this, mLoop, mLoopCount);
            }
            mLoop++;
            mLoopStarted = false;
            if (mLoopCount != LOOP_CONTINUOUS && mLoop >= mLoopCount) {
                mFinished = true;
            } else {
                mModifier.reset();
            }
        }
        return pSecondsElapsed - left;
    }

    @Override
    public void reset() {
        super.reset();
        mLoop = 0;
        mLoopStarted = false;
        mModifier.reset();
    }

    public interface ILoopModifierListener<T> {
        void onLoopStarted(LoopModifier<T> pLoopModifier, int pLoop, int pLoopCount);

        void onLoopFinished(LoopModifier<T> pLoopModifier, int pLoop, int pLoopCount);
    }
}
