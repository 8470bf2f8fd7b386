/*
 * Shows a minigame's outcome built wholly from the launching intent's extras, which must be
 * present: a caption, an optional picked icon, result text, up to two signed bonus rows and a
 * result drawable. An animated result drawable is started. Tapping that drawable, or the watch
 * entering ambient mode, closes the screen.
 */
package net.fenlatro.petquest;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

public class MinigameResult extends WearableActivity {

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.minigame_result);

        View pnlBonus1 = findViewById(R.id.pnlBonus1);
        View pnlBonus2 = findViewById(R.id.pnlBonus2);

        TextView txtResult = (TextView)findViewById(R.id.txtResult);

        ImageView imgPetPick = (ImageView)findViewById(R.id.imgPetPick);
        ImageView imgKittyBear = (ImageView)findViewById(R.id.imgKittyBear);

        Pet pet = new Gson().fromJson(getSharedPreferences("petquest", Context.MODE_PRIVATE).getString("pet", "{}"), Pet.class);

        ((TextView)findViewById(R.id.txtPicked)).setText(getIntent().getExtras().getString("iconCaption"));

        // Without an "iconDrawable" extra, the picked icon is removed from the layout rather than
        // left blank.
        if(getIntent().getExtras().containsKey("iconDrawable")) {
            imgPetPick.setBackground(getDrawable(getIntent().getExtras().getInt("iconDrawable")));
        } else {
            imgPetPick.setVisibility(View.GONE);
        }

        txtResult.setText(getIntent().getExtras().getString("result"));

        // A bonus row shows only when its amount extra exists, and its icon extra is then read as
        // well. "%+04d" always shows a sign and pads to four characters, so 5 shows as "+005" and
        // -12 as "-012".
        if(getIntent().getExtras().containsKey("bonusAmount1")) {
            pnlBonus1.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.bonusAmount1)).setText(String.format("%+04d", getIntent().getExtras().getInt("bonusAmount1")));
            findViewById(R.id.bonusIcon1).setBackground(getDrawable(getIntent().getExtras().getInt("bonusIcon1")));
        } else {
            pnlBonus1.setVisibility(View.GONE);
        }

        if(getIntent().getExtras().containsKey("bonusAmount2")) {
            pnlBonus2.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.bonusAmount2)).setText(String.format("%+04d", getIntent().getExtras().getInt("bonusAmount2")));
            findViewById(R.id.bonusIcon2).setBackground(getDrawable(getIntent().getExtras().getInt("bonusIcon2")));
        } else {
            pnlBonus2.setVisibility(View.GONE);
        }


        // Both static and animated drawables work, since only an AnimationDrawable is started.
        imgKittyBear.setBackground(getDrawable(getIntent().getExtras().getInt("resultDrawable")));
        if(imgKittyBear.getBackground() instanceof AnimationDrawable)
            ((AnimationDrawable) imgKittyBear.getBackground()).start();
        imgKittyBear.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                MinigameResult.this.finish();
            }
        });


        setAmbientEnabled();
    }

    /**
     * Closes the result instead of showing it in ambient mode.
     */
    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        finish();
    }
}
