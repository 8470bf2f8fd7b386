// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

/**
 * An entity with a size, which can be touched and collide.
 */
public interface IShape extends IEntity, ITouchArea {
    float getWidth();

    float getHeight();

    boolean collidesWith(IShape pOtherShape);
}
