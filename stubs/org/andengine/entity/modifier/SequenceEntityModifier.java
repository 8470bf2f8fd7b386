// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

/**
 * Runs its modifiers one after the other; time left over when one finishes goes to the next.
 */
public class SequenceEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
    private final IEntityModifier[] mModifiers;
    private int mCurrent;

    public SequenceEntityModifier(final IEntityModifier... pModifiers) {
        this(null, pModifiers);
    }

    public SequenceEntityModifier(final IEntityModifierListener pListener, final IEntityModifier... pModifiers) {
        super(pListener);
        mModifiers = pModifiers;
    }

    @Override
    protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
        float left = pSecondsElapsed;
        while (left > 0 && !mFinished) {
            final IEntityModifier m = mModifiers[mCurrent];
            left -= m.onUpdate(left, pEntity);
            if (!m.isFinished()) {
                break;
            }
            mFinished = ++mCurrent == mModifiers.length;
        }
        return pSecondsElapsed - left;
    }

    @Override
    public void reset() {
        super.reset();
        mCurrent = 0;
        for (IEntityModifier m : mModifiers) {
            m.reset();
        }
    }
}
