// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * An activity running a game on the engine. onCreate makes the engine, loads the resources and
 * sets the scene; the engine runs while the window has focus. Its view draws nothing and hands
 * touches to the engine in scene coordinates.
 */
public abstract class BaseGameActivity extends Activity {
    protected Engine mEngine;

    public abstract EngineOptions onCreateEngineOptions();

    public Engine onCreateEngine(final EngineOptions pEngineOptions) {
        return new Engine(pEngineOptions);
    }

    protected abstract void onCreateResources();

    protected abstract Scene onCreateScene();

    public void onDestroyResources() throws Exception {
    }

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = onCreateEngine(onCreateEngineOptions());
        setContentView(new View(this) {
            @Override
            public boolean onTouchEvent(final MotionEvent pEvent) {
                // View pixels to the camera's part of the scene.
                final Camera camera = mEngine.getCamera();
                final float sx = getWidth() > 0 ? camera.getWidth() / getWidth() : 1;
                final float sy = getHeight() > 0 ? camera.getHeight() / getHeight() : 1;
                return mEngine.onTouchEvent(new TouchEvent(pEvent.getActionMasked(),
                        camera.getXMin() + pEvent.getX() * sx, camera.getYMin() + pEvent.getY() * sy));
            }
        });
        onCreateResources();
        // A game that gave up while loading (finish()) gets no scene.
        if (!isFinishing()) {
            mEngine.setScene(onCreateScene());
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean pHasWindowFocus) {
        super.onWindowFocusChanged(pHasWindowFocus);
        if (pHasWindowFocus) {
            mEngine.start();
        } else {
            mEngine.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.stop();
        try {
            onDestroyResources();
        } catch (Exception e) {
            Log.e("AndEngine", "onDestroyResources failed", e);
        }
    }

    public Engine getEngine() {
        return mEngine;
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    public void runOnUpdateThread(final Runnable pRunnable) {
        mEngine.runOnUpdateThread(pRunnable);
    }
}
