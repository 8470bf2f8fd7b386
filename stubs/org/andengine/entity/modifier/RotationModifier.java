// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Turns the entity round its rotation centre, in degrees.
 */
public class RotationModifier extends SingleValueSpanEntityModifier {

    public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation, final IEaseFunction pEaseFunction) {
        super(pDuration, pFromRotation, pToRotation, null, pEaseFunction);
    }

    public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation,
                            final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
        super(pDuration, pFromRotation, pToRotation, pListener, pEaseFunction);
    }

    @Override
    protected void onSetValue(final IEntity pEntity, final float pValue) {
        pEntity.setRotation(pValue);
    }
}
