package net.fenlatro.petquest;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.Toast;

/**
 * Asks for a rating when smarts cross a milestone. Once "rated" is stored (here or by the menu's
 * Rate App item) the screen closes at once.
 */
public class RateThisApp extends WearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSharedPreferences("petquest", Context.MODE_PRIVATE).getBoolean("rated", false)) {
            finish();
            return;
        }
        setContentView(R.layout.rate_this_app);

        findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStore();
                finish();
            }
        });
        findViewById(R.id.btnLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Enables Always-on
        setAmbientEnabled();
    }

    /**
     * Same as the menu's Rate App item: the store URI first, then the web page. "rated" is set
     * only when a launch succeeds.
     */
    private void openStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=net.fenlatro.petquest"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Play Store not installed, use a browser instead.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=net.fenlatro.petquest"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(this, "Error launching Play Store.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        getSharedPreferences("petquest", Context.MODE_PRIVATE).edit().putBoolean("rated", true).apply();
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        finish();
    }
}
