// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A tiled sprite that steps through a list of tiles, each shown for its duration in
 * milliseconds. A loop count of 0 plays the list once, n plays it n + 1 times, LOOP_CONTINUOUS
 * endlessly. After the last loop it stops on the last tile.
 */
public class AnimatedSprite extends TiledSprite {
    public static final int LOOP_CONTINUOUS = -1;

    private long[] mFrameDurations;
    private int[] mFrames;
    private int mLoopCount;
    private int mRemainingLoopCount;
    private IAnimationListener mAnimationListener;
    private boolean mAnimationRunning;
    private boolean mAnimationStartedFired;
    private int mCurrentFrameIndex;
    private float mFrameProgress;

    public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion,
                          final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public boolean isAnimationRunning() {
        return mAnimationRunning;
    }

    public void stopAnimation() {
        mAnimationRunning = false;
    }

    public void animate(final long[] pFrameDurations, final int[] pFrames) {
        animate(pFrameDurations, pFrames, LOOP_CONTINUOUS, null);
    }

    public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop) {
        animate(pFrameDurations, pFrames, pLoop ? LOOP_CONTINUOUS : 0, null);
    }

    public void animate(final long[] pFrameDurations, final int[] pFrames, final IAnimationListener pAnimationListener) {
        animate(pFrameDurations, pFrames, LOOP_CONTINUOUS, pAnimationListener);
    }

    public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop,
                        final IAnimationListener pAnimationListener) {
        animate(pFrameDurations, pFrames, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
    }

    public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount,
                        final IAnimationListener pAnimationListener) {
        if (pFrameDurations.length != pFrames.length) {
            throw new IllegalArgumentException("pFrameDurations must have the same length as pFrames.");
        }
        mFrameDurations = pFrameDurations;
        mFrames = pFrames;
        mLoopCount = pLoopCount;
        mRemainingLoopCount = pLoopCount;
        mAnimationListener = pAnimationListener;
        mCurrentFrameIndex = 0;
        mFrameProgress = 0;
        mAnimationStartedFired = false;
        mAnimationRunning = true;
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (!mAnimationRunning) {
            return;
        }
        final IAnimationListener listener = mAnimationListener;
        if (!mAnimationStartedFired) {
            // The first update shows the first frame and tells the listener.
            mAnimationStartedFired = true;
            setCurrentTileIndex(mFrames[0]);
            if (listener != null) {
                listener.onAnimationStarted(this, mLoopCount);
            }
        }
        mFrameProgress += pSecondsElapsed * 1000;
        // Stops when the listener starts another animation or stops this one.
        while (mAnimationRunning && listener == mAnimationListener && mFrameProgress >= mFrameDurations[mCurrentFrameIndex]) {
            mFrameProgress -= mFrameDurations[mCurrentFrameIndex];
            final int oldFrameIndex = mCurrentFrameIndex;
            if (mCurrentFrameIndex + 1 < mFrames.length) {
                mCurrentFrameIndex++;
            } else if (mRemainingLoopCount == 0) {
                mAnimationRunning = false;
                if (listener != null) {
                    listener.onAnimationFinished(this);
                }
                break;
            } else {
                if (mRemainingLoopCount > 0) {
                    mRemainingLoopCount--;
                }
                mCurrentFrameIndex = 0;
                if (listener != null) {
                    listener.onAnimationLoopFinished(this, mRemainingLoopCount, mLoopCount);
                }
            }
            setCurrentTileIndex(mFrames[mCurrentFrameIndex]);
            if (listener != null) {
                listener.onAnimationFrameChanged(this, oldFrameIndex, mCurrentFrameIndex);
            }
        }
    }

    public interface IAnimationListener {
        void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

        void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

        void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

        void onAnimationFinished(AnimatedSprite pAnimatedSprite);
    }
}
