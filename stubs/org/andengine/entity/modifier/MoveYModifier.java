// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveYModifier extends SingleValueSpanEntityModifier {

    public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEntityModifierListener pListener) {
        super(pDuration, pFromY, pToY, pListener, null);
    }

    public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IEaseFunction pEaseFunction) {
        super(pDuration, pFromY, pToY, null, pEaseFunction);
    }

    @Override
    protected void onSetValue(final IEntity pEntity, final float pValue) {
        pEntity.setY(pValue);
    }
}
