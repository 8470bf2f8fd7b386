// Stands in for WearableActivity of the Wear support library (com.google.android.support:wearable),
// which no registry serves here. Only the members the app calls.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * An Activity whose ambient hooks the watch's system calls. Nothing dims here: the hooks only
 * keep the ambient state they set, and tests call them as the system would.
 */
public class WearableActivity extends Activity {

    private boolean ambient;

    /** Always-on is asked for; with no system to grant it, nothing more happens. */
    public final void setAmbientEnabled() {
    }

    public void onEnterAmbient(Bundle ambientDetails) {
        ambient = true;
    }

    /** Called while ambient, about once a minute on a watch. */
    public void onUpdateAmbient() {
    }

    public void onExitAmbient() {
        ambient = false;
    }
}
