/*
 * Lets the user pick a pet type on a watch screen. Next cycles through CAT, DOG and LIZ and shows
 * each one's "bow" animation. Save opens a confirmation dialog, and OK then finishes the activity
 * with the chosen type code as its result code.
 */
package net.fenlatro.petquest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.ImageView;

public class PetType extends WearableActivity {


    /**
     * Starts at DOG to match the image shown in onCreate.
     */
    private int currentType = PetAnimationIndex.DOG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_type);
        // The background must be an AnimationDrawable, or the cast on the next line throws
        // ClassCastException; start() is what makes it play.
        findViewById(R.id.imgPetType).setBackground(getDrawable(PetAnimationIndex.animation(PetAnimationIndex.DOG, "bow")));
        ((AnimationDrawable) ((ImageView)findViewById(R.id.imgPetType)).getBackground()).start();


        // Setting click handlers
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Wraps after the last type: LIZ (2) becomes 3 and then CAT (0).
                currentType++;
                if (currentType > PetAnimationIndex.LIZ) currentType = PetAnimationIndex.CAT;
                findViewById(R.id.imgPetType).setBackground(getDrawable(PetAnimationIndex.animation(currentType, "bow")));
                ((AnimationDrawable) ((ImageView)findViewById(R.id.imgPetType)).getBackground()).start();
            }
        });

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The Back button is given no listener, so it only closes the dialog and the
                // choice stays open.
                new AlertDialog.Builder(PetType.this)
                        .setMessage(R.string.areyousure)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            // Runs on OK. CAT's code 0 is the same value as RESULT_CANCELED, so
                            // only the attached Intent tells a choice of CAT apart from a cancel.
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The chosen type id is passed back as the activity result code,
                                // with data, so that Back (no data) chooses nothing.
                                setResult(currentType, new Intent());
                                finish();
                            }})
                        .setNegativeButton(R.string.back, null).show();
            }
        });



    }
}
