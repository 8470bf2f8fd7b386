// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

/**
 * What a game asks of the engine. Only the camera matters here: nothing is drawn or played, so
 * the screen, audio and touch options change nothing.
 */
public class EngineOptions {
    private final Camera mCamera;
    private final AudioOptions mAudioOptions = new AudioOptions();
    private final TouchOptions mTouchOptions = new TouchOptions();

    public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
                         final IResolutionPolicy pResolutionPolicy, final Camera pCamera) {
        mCamera = pCamera;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public AudioOptions getAudioOptions() {
        return mAudioOptions;
    }

    public TouchOptions getTouchOptions() {
        return mTouchOptions;
    }

    public static class AudioOptions {
        public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
            return this;
        }
    }

    public static class TouchOptions {
        public TouchOptions setNeedsMultiTouch(final boolean pNeedsMultiTouch) {
            return this;
        }
    }
}
