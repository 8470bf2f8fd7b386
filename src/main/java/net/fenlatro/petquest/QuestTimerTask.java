/*
 * Timer task that shows one encounter on the Quest screen: it runs on the Timer's thread, so it
 * posts its work to the UI thread. There it takes the requested or a random quest object from the
 * screen's engine and shows its name, verb and off picture. The Use and Leave listeners are
 * replaced on each run and capture that encounter's object. Leave, when no item was requested,
 * schedules a fresh task on the same Timer, so each encounter leads to the next.
 */
package net.fenlatro.petquest;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.TimerTask;

class QuestTimerTask extends TimerTask {

    final Button btnLeave;
    final TextView objectName;
    final Button btnUse;
    final ImageView icon;
    final Quest quest;

    QuestTimerTask(Quest q, Button btnLeave, TextView objectName, Button btnUse, ImageView icon) {
        this.quest = q;
        this.btnLeave = btnLeave;
        this.objectName = objectName;
        this.btnUse = btnUse;
        this.icon = icon;

    }

    @Override
    public void run() {
        // Views may only be changed on the UI thread, while TimerTask.run executes on the Timer's
        // background thread.
        quest.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // the item requested by the intent, or a random one
                QuestObject qo = (quest.getIntent().getIntExtra("item", -1) == -1) ? null : quest.engine.produce(quest.getIntent().getIntExtra("item", -1));
                // No "item" extra gives -1, hence null, and a null from produce(int) falls back to
                // a random object in the same way.
                if (qo == null)
                    qo = quest.engine.produce();
                // The walk's step sound stops as the encounter appears; monster objects add their
                // own cue.
                quest.sound.stopStep();
                if (qo instanceof MonsterQuestObject)
                    quest.sound.playMonster();


                final QuestObject questObject = qo;
                btnLeave.setVisibility(View.VISIBLE);
                objectName.setText(questObject.getName());
                btnUse.setText(questObject.getVerb());
                btnUse.setVisibility(View.VISIBLE);

                icon.setBackground(quest.getDrawable(questObject.getOffDrawable()));

                btnUse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pet is reloaded on each press and saved after engine.use, so changes
                        // use makes to it are kept; the screen itself is passed as the
                        // QuestResultHandler.
                        Pet pet = quest.petEngine.getPet(quest.getSharedPreferences("petquest", Context.MODE_PRIVATE));
                        quest.engine.use(pet, questObject, quest);
                        // Invisible buttons take no clicks, so the same encounter cannot be used
                        // twice or left after use.
                        btnLeave.setVisibility(View.INVISIBLE);
                        btnUse.setVisibility(View.INVISIBLE);
                        quest.petEngine.savePet(quest.getSharedPreferences("petquest", Context.MODE_PRIVATE), pet);
                    }
                });
                btnLeave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (quest.getIntent().getIntExtra("item", -1) != -1) {
                            quest.finish();
                        } else {

                            Pet pet = quest.petEngine.getPet(quest.getSharedPreferences("petquest", Context.MODE_PRIVATE));
                            // Each leave chains a new task on the screen's Timer, so the walk
                            // repeats until the user quits.
                            quest.timer.schedule(new QuestTimerTask(quest, btnLeave, objectName, btnUse, icon), 2500);
                            // Clearing the name and restarting the walk animation returns the
                            // screen to its walking state while the new task waits 2500 ms.
                            btnLeave.setVisibility(View.INVISIBLE);
                            btnUse.setVisibility(View.INVISIBLE);
                            objectName.setText("");
                            icon.setBackground(quest.getDrawable(PetAnimationIndex.animation(pet.getType(), "quest")));
                            ((AnimationDrawable) icon.getBackground()).start();
                        }

                    }
                });
            }
        });

    }
}
