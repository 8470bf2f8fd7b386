/*
 * Runs the quest screen: the pet's walk animation plays until a QuestTimerTask, scheduled on the
 * screen's Timer, shows an encounter, and the QuestResultHandler methods then swap the layout to a
 * message panel with up to two amounts and icons. Pressing OK, or tapping the picture while OK is
 * shown, changes the pet and saves it. It then either ends the screen, when an "item" extra was
 * passed, or restores the walk layout and schedules the next encounter. The engines, sound and
 * Timer are created in onCreate and released in onDestroy.
 */
package net.fenlatro.petquest;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

public class Quest extends WearableActivity implements QuestResultHandler {

    /**
     * Package-private so QuestTimerTask can read it to produce encounters and apply Use.
     */
    QuestEngine engine;
    /**
     * Loads and saves the pet through the "petquest" preferences; QuestTimerTask uses it too, and
     * onDestroy closes it.
     */
    PetEngine petEngine;
    /**
     * Runs every encounter's delay of this screen and is cancelled with it.
     */
    Timer timer;

    /**
     * Used by the result messages here and by QuestTimerTask, which stops the step sound and plays
     * the monster cue.
     */
    SoundBox sound;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quest);
        engine = new QuestEngine(this);
        petEngine = new PetEngine(getFilesDir());

        final Button btnLeave = (Button) findViewById(R.id.btnLeave);
        final TextView objectName = (TextView) findViewById(R.id.txtObjectName);
        final Button btnUse = (Button) findViewById(R.id.btnUse);
        final ImageView icon = (ImageView) findViewById(R.id.imgQuestImage);

        sound = new SoundBox(this);

        setAmbientEnabled();


        timer = new Timer();
        // The walk animation is chosen from the saved pet's type and the "quest" key; the cast on
        // the next line needs it to be an AnimationDrawable.
        icon.setBackground(getDrawable(PetAnimationIndex.animation(petEngine.getPet(getSharedPreferences("petquest", MODE_PRIVATE)).getType(), "quest")));
        ((AnimationDrawable) icon.getBackground()).start();
        // a requested item is shown at once, otherwise the pet walks for a while first
        timer.schedule(new QuestTimerTask(this,btnLeave,objectName,btnUse,icon),(getIntent().getSerializableExtra("item")!=null) ? 0 : 2500 );



        findViewById(R.id.btnQuit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the picture acts as OK, but only while the OK button is shown; otherwise the tap
        // is ignored.
        findViewById(R.id.imgQuestImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.btnOK).isShown())
                    findViewById(R.id.btnOK).performClick();

            }
        });
        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pet p = petEngine.getPet(getSharedPreferences("petquest", MODE_PRIVATE));
                icon.setBackground(getDrawable(PetAnimationIndex.animation(p.getType(), "quest")));
                objectName.setText("");

                // Each dismissed result changes the pet by -0.25 in the first argument of change,
                // and the pet is saved before the screen can finish below.
                p.change(-0.25, 0, 0);
                petEngine.savePet(getSharedPreferences("petquest", MODE_PRIVATE), p);

                // With a requested item the screen shows a single encounter and closes on OK.
                if (getIntent().getIntExtra("item", -1) != -1) {
                    finish();
                } else {

                    // Undoes the layout swap made by questMessage: the panel and top spacer hide,
                    // the picture and middle spacer return.
                    findViewById(R.id.questmessage).setVisibility(View.GONE);
                    findViewById(R.id.imgQuestImage).setVisibility(View.VISIBLE);
                    findViewById(R.id.idTopSpace).setVisibility(View.GONE);
                    findViewById(R.id.idMidSpace).setVisibility(View.VISIBLE);
                    // This schedules the next encounter 2500 ms out on the screen's Timer, while
                    // the walk animation restarts.
                    timer.schedule(new QuestTimerTask(Quest.this, btnLeave, objectName, btnUse, icon), 2500);
                    ((AnimationDrawable) icon.getBackground()).start();

                    // These checks run after the next encounter is already scheduled; finishing
                    // leads to onDestroy, whose timer.cancel drops it.
                    if (p.getEnergy() == 0) {
                        Toast.makeText(Quest.this, getString(R.string.notenoughenergy), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    if (p.getFood() == 0) {
                        Toast.makeText(Quest.this, getString(R.string.nofood), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void questMessage(String message) {
        // The text-only form hides both amount and icon slots and plays no sound.
        findViewById(R.id.idTopSpace).setVisibility(View.VISIBLE);
        findViewById(R.id.idMidSpace).setVisibility(View.GONE);
        findViewById(R.id.imgQuestImage).setVisibility(View.GONE);
        findViewById(R.id.questmessage).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txtQuestMessage)).setText(message);
        findViewById(R.id.txtAmount1).setVisibility(View.GONE);
        findViewById(R.id.txtAmount2).setVisibility(View.GONE);
        findViewById(R.id.imgIcon1).setVisibility(View.GONE);
        findViewById(R.id.imgIcon2).setVisibility(View.GONE);
    }

    @Override
    public void questMessage(String message, int amount1, int resultDrawableID1) {
        // Zero counts as good news: only a negative amount plays the error sound.
        if (amount1 < 0)
            sound.playError();
        else
            sound.playHappy();
        findViewById(R.id.idTopSpace).setVisibility(View.VISIBLE);
        findViewById(R.id.idMidSpace).setVisibility(View.GONE);
        findViewById(R.id.imgQuestImage).setVisibility(View.GONE);
        findViewById(R.id.questmessage).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txtQuestMessage)).setText(message);
        findViewById(R.id.txtAmount1).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txtAmount1)).setText(String.format("%+03d", amount1));
        findViewById(R.id.txtAmount2).setVisibility(View.GONE);
        findViewById(R.id.imgIcon1).setVisibility(View.VISIBLE);
        findViewById(R.id.imgIcon1).setBackground(getDrawable(resultDrawableID1));
        findViewById(R.id.imgIcon2).setVisibility(View.GONE);
    }

    @Override
    public void questMessage(String message, int amount1, int resultDrawableID1, int amount2, int resultDrawableID2) {
        // Any negative amount wins: +10 together with -2 plays the error sound.
        if (amount1 < 0 || amount2 < 0)
            sound.playError();
        else
            sound.playHappy();
        findViewById(R.id.idTopSpace).setVisibility(View.VISIBLE);
        findViewById(R.id.idMidSpace).setVisibility(View.GONE);
        findViewById(R.id.imgQuestImage).setVisibility(View.GONE);
        findViewById(R.id.questmessage).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txtQuestMessage)).setText(message);
        findViewById(R.id.txtAmount1).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txtAmount1)).setText(String.format("%+03d", amount1));
        findViewById(R.id.txtAmount2).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txtAmount2)).setText(String.format("%+03d", amount2));
        findViewById(R.id.imgIcon1).setVisibility(View.VISIBLE);
        findViewById(R.id.imgIcon1).setBackground(getDrawable(resultDrawableID1));
        findViewById(R.id.imgIcon2).setVisibility(View.VISIBLE);
        findViewById(R.id.imgIcon2).setBackground(getDrawable(resultDrawableID2));
    }

    /**
     * Releases the timer, the sound and the pet store that were opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling discards any encounter still waiting on the Timer, so it cannot show after
        // the screen is gone.
        timer.cancel();
        sound.close();
        petEngine.close();
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        // Entering ambient mode ends the quest instead of drawing an ambient view.
        finish();
    }

}
