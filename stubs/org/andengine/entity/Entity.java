// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * Keeps the state a renderer would draw from: position, visibility, alpha, scale, rotation, z
 * index and children. Each update runs its update handlers, then its modifiers (dropping the
 * finished ones), then updates its children in order.
 */
public class Entity implements IEntity {
    protected float mX;
    protected float mY;
    private boolean mVisible = true;
    private float mAlpha = 1;
    private int mZIndex;
    protected float mScaleX = 1;
    protected float mScaleY = 1;
    protected float mScaleCenterX;
    protected float mScaleCenterY;
    protected float mRotation;
    protected float mRotationCenterX;
    protected float mRotationCenterY;
    private Entity mParent;
    private boolean mDisposed;
    private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

    public Entity() {
    }

    public Entity(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public void setX(final float pX) {
        mX = pX;
    }

    @Override
    public void setY(final float pY) {
        mY = pY;
    }

    @Override
    public void setPosition(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setVisible(final boolean pVisible) {
        mVisible = pVisible;
    }

    @Override
    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public void setAlpha(final float pAlpha) {
        mAlpha = pAlpha;
    }

    @Override
    public int getZIndex() {
        return mZIndex;
    }

    @Override
    public void setZIndex(final int pZIndex) {
        mZIndex = pZIndex;
    }

    public void setScale(final float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    public void setScaleX(final float pScaleX) {
        mScaleX = pScaleX;
    }

    public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
        mScaleCenterX = pScaleCenterX;
        mScaleCenterY = pScaleCenterY;
    }

    public float getRotation() {
        return mRotation;
    }

    @Override
    public void setRotation(final float pRotation) {
        mRotation = pRotation;
    }

    public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
        mRotationCenterX = pRotationCenterX;
        mRotationCenterY = pRotationCenterY;
    }

    @Override
    public IEntity getParent() {
        return mParent;
    }

    /**
     * Unlike AndEngine, whose attachChild throws IllegalStateException when the entity already has
     * a parent, this stub never checks: the entity takes this parent while it stays in its old
     * parent's child list, and an IEntity that is not an Entity fails the cast with
     * ClassCastException.
     */
    @Override
    public void attachChild(final IEntity pEntity) {
        ((Entity) pEntity).mParent = this;
        mChildren.add(pEntity);
    }

    public boolean detachChild(final IEntity pEntity) {
        if (mChildren.remove(pEntity)) {
            ((Entity) pEntity).mParent = null;
            return true;
        }
        return false;
    }

    @Override
    public boolean detachSelf() {
        return mParent != null && mParent.detachChild(this);
    }

    @Override
    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public IEntity getChildByIndex(final int pIndex) {
        return mChildren.get(pIndex);
    }

    /**
     * Orders the children by z index; children with equal z index keep their order.
     */
    @Override
    public void sortChildren() {
        Collections.sort(mChildren, new Comparator<IEntity>() {
            @Override
            public int compare(IEntity a, IEntity b) {
                return Integer.compare(a.getZIndex(), b.getZIndex());
            }
        });
    }

    @Override
    public boolean isDisposed() {
        return mDisposed;
    }

    /**
     * A second dispose only sets the flag again in this stub, whereas AndEngine's Entity throws
     * AlreadyDisposedException when it is disposed twice.
     */
    @Override
    public void dispose() {
        mDisposed = true;
    }

    @Override
    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    @Override
    public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.remove(pUpdateHandler);
    }

    @Override
    public void registerEntityModifier(final IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    /**
     * Applies scale (round the scale centre), rotation (round the rotation centre) and position of
     * this entity and each parent in turn.
     */
    @Override
    public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
        final float[] p = {pX, pY};
        for (Entity e = this; e != null; e = e.mParent) {
            float x = e.mScaleCenterX + (p[0] - e.mScaleCenterX) * e.mScaleX;
            float y = e.mScaleCenterY + (p[1] - e.mScaleCenterY) * e.mScaleY;
            if (e.mRotation != 0) {
                final double r = Math.toRadians(e.mRotation);
                final float dx = x - e.mRotationCenterX;
                final float dy = y - e.mRotationCenterY;
                x = e.mRotationCenterX + (float) (dx * Math.cos(r) - dy * Math.sin(r));
                y = e.mRotationCenterY + (float) (dx * Math.sin(r) + dy * Math.cos(r));
            }
            p[0] = x + e.mX;
            p[1] = y + e.mY;
        }
        return p;
    }

    @Override
    public float[] getSceneCenterCoordinates() {
        return convertLocalToSceneCoordinates(0, 0);
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        onManagedUpdate(pSecondsElapsed);
    }

    protected void onManagedUpdate(final float pSecondsElapsed) {
        // Index loops, so handlers and modifiers may attach, detach and register while they run.
        for (int i = 0; i < mUpdateHandlers.size(); i++) {
            mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
        }
        for (int i = 0; i < mEntityModifiers.size(); i++) {
            final IEntityModifier m = mEntityModifiers.get(i);
            m.onUpdate(pSecondsElapsed, this);
            if (m.isFinished() && mEntityModifiers.remove(m)) {
                i--;
            }
        }
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).onUpdate(pSecondsElapsed);
        }
    }
}
