// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

/**
 * A modifier registered on an entity; the entity runs it each update and drops it when finished.
 */
public interface IEntityModifier extends IModifier<IEntity> {

    interface IEntityModifierListener extends IModifier.IModifierListener<IEntity> {
    }
}
