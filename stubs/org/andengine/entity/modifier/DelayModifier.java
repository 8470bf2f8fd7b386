// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Changes nothing; it only takes its duration.
 */
public class DelayModifier extends SingleValueSpanEntityModifier {

    public DelayModifier(final float pDuration) {
        this(pDuration, null);
    }

    public DelayModifier(final float pDuration, final IEntityModifierListener pListener) {
        super(pDuration, 0, 0, pListener, null);
    }

    @Override
    protected void onSetValue(final IEntity pEntity, final float pValue) {
    }
}
