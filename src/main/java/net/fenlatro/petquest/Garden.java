/*
 * Shows the pet's food reserve against its maximum while ticking the pet simulation forward.
 * onCreate loads the pet once to show the maximum. On each Chronometer tick, PetEngine is advanced
 * with the AGING activity and the action saved in preferences, then the pet is reloaded and its
 * reserve shown. Tapping the garden image, or entering ambient mode, closes the screen.
 */
package net.fenlatro.petquest;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

public class Garden extends WearableActivity {

    PetEngine petEngine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garden);
        petEngine = new PetEngine(getFilesDir());
        Pet p = petEngine.getPet(getSharedPreferences("petquest", Context.MODE_PRIVATE));
        ((TextView) findViewById(R.id.txtMaxReserves)).setText(String.format("%04d",new Double(p.getMaxFoodReserve()).intValue()));

        ((Chronometer) findViewById(R.id.tmrTicker)).setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                SharedPreferences sp = getSharedPreferences("petquest", Context.MODE_PRIVATE);
                PetActivityDef currentActivity = PetActivityDef.AGING;
                // The stored action is JSON read as a PetActivityDef, with "{}" used when none is
                // saved; preferences are reread on every tick, so a newly saved action takes
                // effect on the next tick.
                petEngine.step(currentActivity, new Gson().fromJson(sp.getString("action", "{}"), PetActivityDef.class), sp, null);
                // Reserves are truncated to int and zero-padded to four digits: 12.7 shows as
                // 0012, and values over 9999 show all their digits.
                Pet pet = petEngine.getPet(sp);
                ((TextView) findViewById(R.id.txtFoodReserves)).setText(String.format("%04d",new Double(pet.getFoodReserve()).intValue()));
            }
        });
        ((Chronometer) findViewById(R.id.tmrTicker)).start();
        findViewById(R.id.imgGarden).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Garden.this.finish();
            }
        });

        // The garden drawable must be an animation list, because its background is cast to
        // AnimationDrawable and started.
        findViewById(R.id.imgGarden).setBackground(getDrawable(R.drawable.garden));
        AnimationDrawable frameAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.imgGarden)).getBackground();
        frameAnimation.start();
        findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Garden.this, R.string.gardentip, Toast.LENGTH_LONG).show();
            }
        });
        setAmbientEnabled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the engine opened in onCreate.
        petEngine.close();
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        finish();
    }
}
