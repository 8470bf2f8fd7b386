/*
 * Runs a memory game on three images whose taps stand for 0, 1 and 2. A fixed-rate timer plays a
 * random sequence one bow at a time, then the player taps the images to repeat it. Playback state
 * lives in seq and seqCursor and input state in inputSeq and stateInput; the timer task and the
 * tap handlers share these on the UI thread. A correct repeat rewards and saves the pet, lengthens
 * the sequence by one and opens the result screen with request 1, whose return restarts playback.
 * A wrong repeat opens it with request 0, whose return ends the game.
 */
package net.fenlatro.petquest;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Remember extends WearableActivity {

    /**
     * Each run plays the step at seqCursor, one per timer tick; the first tick past the last step
     * turns input on instead of playing anything.
     */
    class RememberTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Past the last step, the images go back to their still frames, the repeat
                    // prompt blinks and input turns on.
                    if(seqCursor>=seq.size()) {
                        inputSeq.clear();
                        findViewById(R.id.imgLiz).setBackground(getDrawable(R.drawable.liz_00));
                        findViewById(R.id.imgDog).setBackground(getDrawable(R.drawable.dog_00));
                        findViewById(R.id.imgCat).setBackground(getDrawable(R.drawable.sprite_00));

                        ((TextView) findViewById(R.id.txtRemember)).setText(R.string.repeat);
                        // Blink: alpha goes from 0 to 1 over 50 ms after a 20 ms offset, reversing
                        // each time, with 10 repeats, so 11 passes in all.
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(50); //You can manage the blinking time with this parameter
                        anim.setStartOffset(20);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(10);
                        ((TextView) findViewById(R.id.txtRemember)).startAnimation(anim);
                        stateInput = true;
                        // This cancels this task only. The Timer itself stays alive until a tap
                        // or onDestroy cancels it.
                        cancel();
                        return;
                    }

                    // Values 0, 1 and 2 map to the same images as the taps in onCreate; the cursor
                    // advances after each step either way.
                    switch(seq.get(seqCursor)) {
                        case 0:
                            animate((ImageView) findViewById(R.id.imgLiz), R.drawable.anim_liz_bowonce);
                            break;
                        case 1:
                            animate((ImageView) findViewById(R.id.imgDog), R.drawable.anim_dog_bowonce);
                            break;
                        case 2:
                            animate((ImageView) findViewById(R.id.imgCat), R.drawable.anim_cat_bowonce);
                            break;
                    } // of switch

                    seqCursor++;

                }
            });
        }
    }

    /**
     * Rounds won so far. The food reward is multiplier*25+25, so 25 for the first win, 50 for the
     * second and 75 for the third.
     */
    int multiplier = 0;

    /**
     * seq holds the steps to remember, each 0 to 2; inputSeq holds the player's taps in order and
     * is compared with seq index by index.
     */
    ArrayList<Integer> seq = new ArrayList<Integer>();
    ArrayList<Integer> inputSeq = new ArrayList<Integer>();
    Random r = new Random();

    /**
     * Created in onCreate and closed in onDestroy.
     */
    PetEngine engine;

    /**
     * Replaced by a new Timer for each round, because a tap in input mode cancels the old one and
     * a cancelled Timer accepts no new tasks.
     */
    Timer mainTimer;

    /**
     * Index of the next step to play; playback ends once it reaches seq.size().
     */
    int seqCursor = 0;
    /**
     * False during playback, and true from the end of playback until a win resets it; input()
     * checks the answer only while this is true.
     */
    boolean stateInput = false;

    /**
     * Records a tap and, once input is on and there are as many taps as steps, checks them in
     * order. With seq [2,0,1], taps 2,0,1 win, while taps 2,1,0 lose at index 1, the first
     * mismatch.
     */
    public void input(int choice) {
        inputSeq.add(choice);

        if(stateInput && inputSeq.size()>=seq.size()) {
            boolean good = true;
            for(int c=0;c<inputSeq.size();c++) {
                if(!inputSeq.get(c).equals(seq.get(c))) {
                    good = false;
                    break;
                }
            }

            Pet pet = engine.getPet(getSharedPreferences("petquest", MODE_PRIVATE));

            if(good) {

                Intent next = new Intent(this, MinigameResult.class);
                next.putExtra("resultDrawable", PetAnimationIndex.animation(pet.getType(),  "dance"));
                next.putExtra("iconCaption", getString(R.string.greatmemory));
                next.putExtra("result", getString(R.string.youwon));
                next.putExtra("bonusIcon1", R.drawable.ic_reserve);
                // The reward is computed before multiplier is incremented below, so the result
                // screen and the saved pet get the same amount.
                next.putExtra("bonusAmount1", (int)(multiplier*25.0+25.0));
                next.putExtra("bonusIcon2", R.drawable.ic_brain);
                next.putExtra("bonusAmount2", 1);

                pet.addFoodReserve((int)(multiplier*25.0+25.0));
                pet.setSmarts(pet.getSmarts()+1);
                engine.savePetNow(getSharedPreferences("petquest", MODE_PRIVATE), pet);

                multiplier++;

                // Each win lengthens the sequence by one random step, and playback restarts from
                // its first step, with input off and no taps, until the playback ends.
                seq.add(r.nextInt(3));
                seqCursor=0;
                stateInput = false;
                inputSeq.clear();

                // reset the thingy
                if(((ImageView) findViewById(R.id.imgLiz)).getBackground() instanceof  AnimationDrawable)
                    ((AnimationDrawable) ((ImageView) findViewById(R.id.imgLiz)).getBackground()).stop();
                if(((ImageView) findViewById(R.id.imgDog)).getBackground() instanceof  AnimationDrawable)
                    ((AnimationDrawable) ((ImageView) findViewById(R.id.imgDog)).getBackground()).stop();
                if(((ImageView) findViewById(R.id.imgCat)).getBackground() instanceof  AnimationDrawable)
                    ((AnimationDrawable) ((ImageView) findViewById(R.id.imgCat)).getBackground()).stop();

                findViewById(R.id.imgLiz).setBackground(getDrawable(R.drawable.liz_00));
                findViewById(R.id.imgDog).setBackground(getDrawable(R.drawable.dog_00));
                findViewById(R.id.imgCat).setBackground(getDrawable(R.drawable.sprite_00));
                // Request code 1 marks a win; onActivityResult restarts playback for it.
                startActivityForResult(next, 1);
            } else {

                Intent next = new Intent(this, MinigameResult.class);
                next.putExtra("resultDrawable", PetAnimationIndex.animation(pet.getType(),  "sad"));
                next.putExtra("iconCaption", getString(R.string.improvememory));
                next.putExtra("iconDrawable", R.drawable.ic_brain);
                next.putExtra("result", getString(R.string.youlose));
                // Request code 0 marks a loss; onActivityResult ends the game for it.
                startActivityForResult(next, 0);

            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any code other than 0 counts as a win and starts the next round's playback after 2 s,
        // one step per second.
        if(requestCode==0) {
            this.finish();
        } else {
            mainTimer = new Timer();
            mainTimer.scheduleAtFixedRate(new RememberTimerTask(), 2000L, 1000L);
            ((TextView) findViewById(R.id.txtRemember)).setText(R.string.remember);
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(50); //You can manage the blinking time with this parameter
            anim.setStartOffset(20);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(10);
            ((TextView) findViewById(R.id.txtRemember)).startAnimation(anim);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remember);

        // Add the first random anim to remember
        seq.add(r.nextInt(3));
        // The game starts with three random steps, each 0 to 2.
        seq.add(r.nextInt(3));
        seq.add(r.nextInt(3));

        // Enables Always-on
        setAmbientEnabled();

        engine = new PetEngine(getFilesDir());

        mainTimer = new Timer();
        // The first step plays after 2 s and then one per second, so with the first three steps
        // input turns on at about 5 s.
        mainTimer.scheduleAtFixedRate(new RememberTimerTask(), 2000L, 1000L);

        findViewById(R.id.imgLiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap once input is on stops the playback timer before the tap is recorded. Taps
                // during playback are cleared when it ends.
                if (stateInput) mainTimer.cancel();
                animate((ImageView)findViewById(R.id.imgLiz), R.drawable.anim_liz_bowonce);
                input(0);
            }
        });
        findViewById(R.id.imgDog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stateInput) mainTimer.cancel();
                animate((ImageView)findViewById(R.id.imgDog), R.drawable.anim_dog_bowonce);
                input(1);
            }
        });
        findViewById(R.id.imgCat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stateInput) mainTimer.cancel();
                animate((ImageView)findViewById(R.id.imgCat), R.drawable.anim_cat_bowonce);
                input(2);
            }
        });

    }

    /**
     * The drawable must be an AnimationDrawable for the cast to work; setting a new one each time
     * makes the bow play from its first frame.
     */
    private void animate(ImageView view, int drawable) {
        view.setBackground(getDrawable(drawable));
        ((AnimationDrawable) view.getBackground()).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A playback still running stops with the game.
        mainTimer.cancel();
        engine.close();
    }

    /**
     * Entering ambient mode ends the game and drops the current round.
     */
    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        finish();
    }
}
