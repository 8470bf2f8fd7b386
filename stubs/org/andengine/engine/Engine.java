// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * While started, steps the scene on the main looper 60 times a second (the looper's clock drives
 * it, so under Robolectric idling the main looper advances the game). Each step runs the queued
 * runOnUpdateThread runnables, the engine's update handlers, the scene and then the camera.
 */
public class Engine {
    private final Camera mCamera;
    private final TextureManager mTextureManager = new TextureManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    protected int mStepsPerSecond = 60;
    private Scene mScene;
    private boolean mRunning;
    private long mStartTime;
    private long mLastTick;
    private long mTicks;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            long elapsed = now - mLastTick;
            mLastTick = now;
            // Posted before the update, so a stop() inside the update removes it again.
            mHandler.postAtTime(this, mStartTime + ++mTicks * 1000L / mStepsPerSecond);
            onUpdate(getSecondsElapsed(elapsed));
        }
    };

    public Engine(final EngineOptions pEngineOptions) {
        mCamera = pEngineOptions.getCamera();
    }

    /**
     * The time one step covers: the real time since the last step here, a fixed step in
     * FixedStepEngine.
     */
    protected float getSecondsElapsed(long pMillis) {
        return pMillis / 1000f;
    }

    public synchronized void start() {
        if (!mRunning) {
            mRunning = true;
            mStartTime = mLastTick = SystemClock.uptimeMillis();
            mTicks = 0;
            mHandler.postAtTime(mTick, mStartTime + ++mTicks * 1000L / mStepsPerSecond);
        }
    }

    public synchronized void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void onUpdate(final float pSecondsElapsed) {
        ArrayList<Runnable> runnables = new ArrayList<Runnable>(mRunnables);
        mRunnables.clear();
        for (Runnable r : runnables) {
            r.run();
        }
        for (int i = 0; i < mUpdateHandlers.size(); i++) {
            mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
        }
        if (mScene != null) {
            mScene.onUpdate(pSecondsElapsed);
        }
        mCamera.onUpdate(pSecondsElapsed);
    }

    /**
     * Queues the runnable for the start of the next step.
     */
    public void runOnUpdateThread(final Runnable pRunnable) {
        mRunnables.add(pRunnable);
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    /**
     * A touch in scene coordinates; the scene hands it to its touch areas, then to its listener.
     */
    public boolean onTouchEvent(final TouchEvent pTouchEvent) {
        return mScene != null && mScene.onSceneTouchEvent(pTouchEvent);
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(final Scene pScene) {
        mScene = pScene;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }
}
