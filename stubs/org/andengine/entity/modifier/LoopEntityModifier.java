// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.LoopModifier;

public class LoopEntityModifier extends LoopModifier<IEntity> implements IEntityModifier {

    /**
     * Loops endlessly.
     */
    public LoopEntityModifier(final IEntityModifier pEntityModifier) {
        this(pEntityModifier, LOOP_CONTINUOUS);
    }

    public LoopEntityModifier(final IEntityModifier pEntityModifier, final int pLoopCount) {
        this(pEntityModifier, pLoopCount, null);
    }

    public LoopEntityModifier(final IEntityModifier pEntityModifier, final int pLoopCount,
                              final ILoopEntityModifierListener pLoopModifierListener) {
        super(pEntityModifier, pLoopCount, pLoopModifierListener);
    }

    public interface ILoopEntityModifierListener extends LoopModifier.ILoopModifierListener<IEntity> {
    }
}
