/*
 * Rock-paper-scissors screen: each choice button plays a round on its RPSEngine and opens
 * RPSResult with whether the round returned 1 and the pet's pick. When RPSResult returns under
 * request code 0, the pet's stats change, the pet is saved and both scores are redrawn as
 * two-digit numbers. Entering ambient mode finishes the screen.
 */
package net.fenlatro.petquest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.TextView;

public class RPS extends WearableActivity {

    /**
     * One engine for the screen's lifetime holds the last pet choice and the scores shown in
     * onActivityResult.
     */
    RPSEngine engine = new RPSEngine();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rps);
        ((TextView)findViewById(R.id.txtYouScore)).setText(getString(R.string.you)+": 00");
        ((TextView)findViewById(R.id.txtPetScore)).setText(getString(R.string.pet)+": 00");

        // choices: 0 rock, 1 paper, 2 scissors
        findViewById(R.id.btnScissors).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = engine.play(2);
                Intent intent = new Intent(RPS.this,RPSResult.class);
                // Only a play result of 1 is sent as true; any other value is sent as false.
                intent.putExtra("result",i==1);
                intent.putExtra("pick",engine.getLastPetChoice());
                startActivityForResult(intent,0);
            }
        });
        findViewById(R.id.btnRock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = engine.play(0);
                Intent intent = new Intent(RPS.this,RPSResult.class);
                intent.putExtra("result",i==1);
                intent.putExtra("pick",engine.getLastPetChoice());
                startActivityForResult(intent,0);
            }
        });
        findViewById(R.id.btnPaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = engine.play(1);
                Intent intent = new Intent(RPS.this,RPSResult.class);
                intent.putExtra("result",i==1);
                intent.putExtra("pick",engine.getLastPetChoice());
                startActivityForResult(intent,0);
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setAmbientEnabled();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for request code 0 whatever the result code, so returning from RPSResult in any way
        // still changes the pet.
        if(requestCode==0) {
            SharedPreferences prefs = getSharedPreferences("petquest", MODE_PRIVATE);
            PetEngine petEngine = new PetEngine(getFilesDir());

            Pet pet = petEngine.getPet(prefs);
            // Every round, whatever its outcome, applies change(0,0,1) and adds 25 to the food
            // reserve.
            pet.change(0,0,1);
            pet.addFoodReserve(25);
            // Saved with savePetNow; the scores below are then padded by %02d, so 7 shows as "07"
            // and 12 as "12".
            petEngine.savePetNow(prefs,pet);
            ((TextView)findViewById(R.id.txtYouScore)).setText(getString(R.string.you)+": "+String.format("%02d",engine.getPlayerScore()));
            ((TextView)findViewById(R.id.txtPetScore)).setText(getString(R.string.pet)+": "+String.format("%02d",engine.getPetScore()));
            // This PetEngine exists only for this call and is closed once the pet is saved.
            petEngine.close();
        }
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        finish();
    }
}
