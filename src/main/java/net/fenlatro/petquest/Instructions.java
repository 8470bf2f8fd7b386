/*
 * Shows the how-to-play screen on the watch and lets it stay up in always-on mode.
 */
package net.fenlatro.petquest;

import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;

/**
 * How to play: one scrolling text from R.string.instructions_text.
 */
public class Instructions extends WearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructions);
        // Enables Always-on
        setAmbientEnabled();
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        // Entering ambient mode closes the screen instead of showing a dimmed copy.
        finish();
    }
}
