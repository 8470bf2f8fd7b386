/*
 * Runs a tap-reaction minigame. A Handler loop keeps swapping the picture in one ImageView, and a
 * tap is judged by the picture last shown. Tapping an animal adds food to the pet stored under
 * "pet" in the "petquest" preferences, saves it through PetEngine and shows a win screen. Tapping
 * a zombie shows a lose screen, and returning from that screen ends the game. The timer and the
 * tap handler share last and multiplier, and each win shortens the interval and raises the next
 * reward.
 */
package net.fenlatro.petquest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Random;

public class ZombieVsAnimals extends WearableActivity {

    PetEngine engine;


    private TextView mTextView;

    /**
     * Grows by 0.1 per win and divides startDelay to give the interval, e.g. after one win the
     * interval is 800 / 1.1, truncated to 727 ms.
     */
    private double multiplier = 1.0d;
    private int startDelay = 800;

    /**
     * Wins in this session, shown as the second bonus on the win screen.
     */
    private int saved = 0;

    /**
     * Index into images of the picture on screen, written by the timer and read by the tap
     * handler; it starts at 0, so the first pick is never index 0.
     */
    private int last = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new PetEngine(getFilesDir());

        setContentView(R.layout.activity_zombie_vs_animals);

        final Random r = new Random();
        final Handler handler = new Handler();
        // Ten zombie entries (five drawables twice) against four animals at the end, so a pick
        // lands on an animal 4 times in 14.
        final int images[] = new int[]{R.drawable.ic_zombie1,
                R.drawable.ic_zombie2,
                R.drawable.ic_zombie3,
                R.drawable.ic_zombie4,
                R.drawable.ic_zombie5,
                R.drawable.ic_zombie1,
                R.drawable.ic_zombie2,
                R.drawable.ic_zombie3,
                R.drawable.ic_zombie4,
                R.drawable.ic_zombie5,
                R.drawable.ic_animal1,
                R.drawable.ic_animal2,
                R.drawable.ic_animal3,
                R.drawable.ic_animal4};
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A closed game shows and schedules nothing more.
                                    if (isDestroyed()) return;
                                    int ran = r.nextInt(images.length);
                                    // Redraw until the index differs from the previous one, so the
                                    // same slot never shows twice running.
                                    while (ran == last) {
                                        ran = r.nextInt(images.length);
                                    }
                                    last = ran;
                                    findViewById(R.id.zvaframe).setVisibility(View.VISIBLE);
                                    ((ImageView) findViewById(R.id.zvaframe)).setImageResource(images[ran]);
                                    // Reschedules itself; the isDestroyed check is what ends the
                                    // loop.
                                    handler.postDelayed(this, (int) (startDelay / multiplier));
                                }
                            }, startDelay
        );
        setAmbientEnabled();
        final ImageView frame = (ImageView) findViewById(R.id.zvaframe);
        frame.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Gson gson = new Gson();
                        // Read fresh on every tap; with no stored pet the JSON "{}" gives a Pet
                        // with no fields set from JSON.
                        Pet pet = gson.fromJson(getSharedPreferences("petquest", MODE_PRIVATE).getString("pet", "{}"),
                                Pet.class);
                        // The last four images are animals; tapping one of them wins
                        if (last >= images.length - 4 || last < 0) {

                            saved += 1;
                            Intent mgr = new Intent(ZombieVsAnimals.this, MinigameResult.class);
                            mgr.putExtra("resultDrawable", PetAnimationIndex.animation(pet.getType(), "dance"));
                            mgr.putExtra("iconCaption", getString(R.string.caughtbutterfly));
                            mgr.putExtra("iconDrawable", images[last]);
                            mgr.putExtra("result", getString(R.string.youwon));
                            mgr.putExtra("bonusIcon1", R.drawable.ic_reserve);
                            // Uses the multiplier before this win's increase: 25 + 25 * 1.0 = 50
                            // on the first win, then 52 (52.5 truncated) after one win.
                            mgr.putExtra("bonusAmount1", (int) (25 + (25 * multiplier)));

                            mgr.putExtra("bonusIcon2", R.drawable.ic_animal1);
                            mgr.putExtra("bonusAmount2", saved);
                            pet.addFoodReserve((int) (25 + (25 * multiplier)));
                            // Saved before the win screen opens, so the food is kept however the
                            // game is left from there.
                            engine.savePetNow(getSharedPreferences("petquest", MODE_PRIVATE), pet);

                            // Request code 1 is ignored by onActivityResult, so play goes on after
                            // a win; code 0 below ends the game.
                            startActivityForResult(mgr, 1);
                            multiplier = multiplier + 0.1;

                        } else {
                            Intent mgr = new Intent(ZombieVsAnimals.this, MinigameResult.class);
                            mgr.putExtra("resultDrawable", PetAnimationIndex.animation(pet.getType(), "sad"));
                            mgr.putExtra("iconCaption", getString(R.string.zombiebite));
                            mgr.putExtra("iconDrawable", R.drawable.ic_zombie5);
                            mgr.putExtra("result", getString(R.string.youlose));
                            startActivityForResult(mgr, 0);
                        }

                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        engine.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent i) {
        if (requestCode == 0) {
            finish();
        }
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        // Ambient mode ends the game instead of leaving it running dimmed.
        finish();
    }
}
