package net.fenlatro.petquest;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.EditText;

/**
 * Asks the new pet's name. Save returns result 0 with the name in the "petname" extra. Back
 * returns 0 with no data, which MainActivity takes as starting over.
 */
public class NewPet extends WearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_pet);

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                data.putExtra("petname", ((EditText) findViewById(R.id.edtPetName)).getText().toString());
                // MainActivity reads request 3 with result 0, not RESULT_OK.
                setResult(0, data);
                finish();
            }
        });
        // Enables Always-on
        setAmbientEnabled();
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        // Closing returns no data, so the pet is dropped like on Back.
        finish();
    }
}
