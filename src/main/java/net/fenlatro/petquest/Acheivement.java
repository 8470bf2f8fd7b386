/*
 * Shows a celebration screen: the victory sound plays as soon as the activity is created, the
 * "activityName" extra from the launching intent is shown, and tapping the back button closes the
 * screen.
 */
package net.fenlatro.petquest;

import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.TextView;

public class Acheivement extends WearableActivity {

    SoundBox sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sound = new SoundBox(this);
        sound.playVictory();
        setContentView(R.layout.acheivement);

        TextView txtActivityName = (TextView) findViewById(R.id.txtActivityName);
        txtActivityName.setText(getIntent().getStringExtra("activityName"));
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Enables Always-on
        setAmbientEnabled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the SoundBox built in onCreate once the screen is gone.
        sound.close();
    }
}
