// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveXModifier extends SingleValueSpanEntityModifier {

    public MoveXModifier(final float pDuration, final float pFromX, final float pToX, final IEntityModifierListener pListener) {
        super(pDuration, pFromX, pToX, pListener, null);
    }

    @Override
    protected void onSetValue(final IEntity pEntity, final float pValue) {
        pEntity.setX(pValue);
    }
}
