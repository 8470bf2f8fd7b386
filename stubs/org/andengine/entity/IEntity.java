// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * A node of the scene tree. Positions are the top-left corner in the parent's coordinates.
 */
public interface IEntity {
    float getX();

    float getY();

    void setX(float pX);

    void setY(float pY);

    void setPosition(float pX, float pY);

    boolean isVisible();

    void setVisible(boolean pVisible);

    float getAlpha();

    void setAlpha(float pAlpha);

    int getZIndex();

    void setZIndex(int pZIndex);

    void setRotation(float pRotation);

    IEntity getParent();

    void attachChild(IEntity pEntity);

    boolean detachSelf();

    int getChildCount();

    IEntity getChildByIndex(int pIndex);

    void sortChildren();

    boolean isDisposed();

    void dispose();

    void registerUpdateHandler(IUpdateHandler pUpdateHandler);

    void unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

    void registerEntityModifier(IEntityModifier pEntityModifier);

    float[] convertLocalToSceneCoordinates(float pX, float pY);

    float[] getSceneCenterCoordinates();

    void onUpdate(float pSecondsElapsed);
}
