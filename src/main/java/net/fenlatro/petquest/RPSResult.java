/*
 * Shows the outcome of one rock-paper-scissors round that the calling screen has already decided
 * and passed in as the intent extras "pick" and "result". The stored pet is read as JSON from the
 * "petquest" preferences, and its name and type label the screen and choose its animations. A
 * rolling animation plays first. After 900 ms a timer task swaps in the pet's real pick, the win
 * or loss text, one of two bonus panels and a bow or dance animation. Tapping the pet, or the
 * watch entering ambient mode, closes the screen.
 */
package net.fenlatro.petquest;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

public class RPSResult extends WearableActivity {

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rps_result);

        final View pnlBonus1 = findViewById(R.id.pnlBonus1);
        final View pnlBonus2 = findViewById(R.id.pnlBonus2);
        final TextView txtResult = (TextView) findViewById(R.id.txtResult);
        final ImageView imgPetPick = (ImageView) findViewById(R.id.imgPetPick);
        final ImageView imgKittyBear = (ImageView) findViewById(R.id.imgKittyBear);

        SharedPreferences preferences = getSharedPreferences("petquest", MODE_PRIVATE);

        // The default "{}" is an empty JSON object, so Gson still builds a Pet when no "pet" key
        // has been stored.
        final Pet pet = new Gson().fromJson(preferences.getString("pet", "{}"),
                Pet.class);

        ((TextView) findViewById(R.id.txtPicked)).setText(pet.getName()+" "+ ((TextView) findViewById(R.id.txtPicked)).getText());


        // The cast below needs rpsroll to be an animation drawable; it keeps rolling until the
        // timer task replaces the background.
        imgPetPick.setBackground(getDrawable(R.drawable.rpsroll));
        ((AnimationDrawable) imgPetPick.getBackground()).start();

        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // The single task is done with the timer, so its thread ends.
                t.cancel();
                // TimerTask runs on the timer's own thread, so every view change is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // pick icon
                        imgPetPick.setBackground(getDrawable(mapPickToIcon(getIntent().getExtras().getInt("pick"))));

                        // result
                        txtResult.setText(
                                (getIntent().getExtras().getBoolean("result") ? getString(R.string.youwon) : pet.getName() +" " + getString(R.string.won))
                        );

                        // bonus
                        pnlBonus2.setVisibility(getIntent().getExtras().getBoolean("result") ? View.VISIBLE : View.GONE);
                        // Both panels read the same flag in opposite ways, so exactly one is
                        // shown: a win (true) shows panel 2 and a loss shows panel 1.
                        pnlBonus1.setVisibility(getIntent().getExtras().getBoolean("result") ? View.GONE : View.VISIBLE);

                        // animate bear
                        imgKittyBear.setBackground(getDrawable(
                                getIntent().getExtras().getBoolean("result") ?
                                        PetAnimationIndex.animation(pet.getType(), "bow")
                                        : PetAnimationIndex.animation(pet.getType(),"dance" )
                        ));
                        ((AnimationDrawable) imgKittyBear.getBackground()).start();
                    }
                });
            }
        }, 900L);

       imgKittyBear.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               RPSResult.this.finish();
           }
       });

        // Enables Always-on
        setAmbientEnabled();
    }

    /**
     * Maps pick 0, 1 and 2 to the rock, paper and scissors icons; any other value returns the -1
     * default.
     */
    private int mapPickToIcon(int pick) {
        int icon = -1;
        switch(pick) {
            case 0:
                icon = R.drawable.ic_rock;
                break;
            case 1:
                icon = R.drawable.ic_paper;
                break;
            case 2:
                icon = R.drawable.ic_scissors;
                break;
        }
        return icon;
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        finish();
    }
}
