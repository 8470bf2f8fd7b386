// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves one value of the entity from one number to another over a duration in seconds, eased,
 * and sets the final number exactly when the time is up.
 */
public abstract class SingleValueSpanEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
    private final float mDuration;
    private final float mFrom;
    private final float mTo;
    private final IEaseFunction mEaseFunction;
    private float mSecondsElapsed;

    public SingleValueSpanEntityModifier(final float pDuration, final float pFrom, final float pTo,
                                         final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
        super(pListener);
        mDuration = pDuration;
        mFrom = pFrom;
        mTo = pTo;
        mEaseFunction = pEaseFunction == null ? IEaseFunction.DEFAULT : pEaseFunction;
    }

    @Override
    protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
        final float left = mDuration - mSecondsElapsed;
        if (pSecondsElapsed >= left) {
            mSecondsElapsed = mDuration;
            mFinished = true;
            onSetValue(pEntity, mTo);
            return left;
        }
        mSecondsElapsed += pSecondsElapsed;
        onSetValue(pEntity, mFrom + (mTo - mFrom) * mEaseFunction.getPercentage(mSecondsElapsed, mDuration));
        return pSecondsElapsed;
    }

    protected abstract void onSetValue(IEntity pEntity, float pValue);

    @Override
    public void reset() {
        super.reset();
        mSecondsElapsed = 0;
    }
}
