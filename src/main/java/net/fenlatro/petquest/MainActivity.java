/*
 * Runs the watch's main pet screen. On creation it resets the alarm and builds a PetEngine over
 * the files directory. If the "petquest" preferences hold no pet, it asks for a pet type;
 * otherwise it loads the saved pet and starts the chronometer. Each chronometer tick steps the
 * engine with AGING and the saved "action" JSON, then redraws mood, animation and stats. Tapping
 * the pet opens ChooseAction under request 2, and onActivityResult checks costs and stores the
 * chosen action for later ticks. Smarts changes come in through SmartsListener as flags the next
 * tick acts on, and ambient mode swaps layouts and runs ticks by hand.
 */
package net.fenlatro.petquest;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MainActivity extends WearableActivity implements Chronometer.OnChronometerTickListener, PetEngine.SmartsListener {

    private SoundBox sound;

    /**
     * Set by smartsChanged and cleared by onChronometerTick, so the rating and achievement screens
     * open on the next tick rather than inside the engine's callback.
     */
    private boolean shouldRunRateThisApp = false;
    private boolean shouldRunAchievement = false;

    private static final SimpleDateFormat AMBIENT_DATE_FORMAT =
            new SimpleDateFormat("HH:mm", Locale.US);
    private Pet pet;
    /**
     * animation keeps the drawable id last passed to animate, so a tick can skip restarting an
     * idle animation already shown. oldSmarts and newSmarts keep the last range reported by
     * smartsChanged for runAchievement.
     */
    private int animation, oldSmarts=0, newSmarts=0;
    private SharedPreferences sp;

    /**
     * Builds the engine on first use if the field is still null. An engine built here gets no
     * smarts listener; only onCreate registers one.
     */
    public PetEngine getPetEngine()
    {
        if(petEngine==null)
            petEngine = new PetEngine(getFilesDir());
        return petEngine;
    }
    PetEngine petEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        WatchAlarm.unregisterAllAlarms(this);
        WatchAlarm.setAlarm(this);

        // A new engine is built on each creation and registered so smartsChanged receives its
        // reports.
        petEngine = new PetEngine(getFilesDir());
        petEngine.setSmartsListener(this);

        // Tapping the pet opens the action chooser under request 2, whose encoded result is
        // handled in onActivityResult.
        ImageView cat = ((ImageView) findViewById(R.id.kittybear));
        cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, ChooseAction.class);
                startActivityForResult(i, 2);
            }
        });

        sp = getSharedPreferences("petquest", Application.MODE_PRIVATE);

        sound = new SoundBox(this);

        // With no saved "pet" key, PetType opens under request 1 and the timer is not started
        // here. With a saved pet, the pet is loaded, the timer started, the mood icon set and a
        // song played.
        if (!sp.contains("pet")) {
            Intent i = new Intent(this, PetType.class);
            startActivityForResult(i, 1);
        } else {
            loadPet();
            ((Chronometer) findViewById(R.id.timer)).start();
            findViewById(R.id.imgMood).setBackground(getDrawable(PetAnimationIndex.animation(pet.getType(), "emo")));
            sound.playSong1();
        }


        // On first run pet is still null, so the CAT type supplies the animation.
        animate((ImageView) findViewById(R.id.kittybear), PetAnimationIndex.animation(pet==null?PetAnimationIndex.CAT:pet.getType(), "walkhappy"));

        ((Chronometer) findViewById(R.id.timer)).setOnChronometerTickListener(this);

        // Each hint toast shows only once: its flag is committed at once, so later launches skip
        // it.
        if (!sp.getBoolean("showedTryGame", false)) {
            runOnUiThread(new Runnable(){
                @Override public void run() {
                    Toast.makeText(MainActivity.this, R.string.trywheel, Toast.LENGTH_LONG).show();
                }
            });
            SharedPreferences.Editor e = sp.edit();
            e.putBoolean("showedTryGame", true);
            e.commit();
        }
        if (!sp.getBoolean("showedTryCars", false)) {
            runOnUiThread(new Runnable(){
                @Override public void run() {
                    Toast.makeText(MainActivity.this, R.string.trycars, Toast.LENGTH_LONG).show();
                }
            });
            SharedPreferences.Editor e = sp.edit();
            e.putBoolean("showedTryCars", true);
            e.commit();
        }

        // Enables the ambient callbacks onEnterAmbient, onUpdateAmbient and onExitAmbient below.
        setAmbientEnabled();
    }

    /**
     * Stores the reported range and always flags an achievement check. It then walks each smarts
     * value crossed and stops at the first milestone. From 28 to 31 it checks 29, 30 and 31, and
     * 30 flags the rating screen. From 101 to 150 nothing matches. If newSmarts is not above
     * oldSmarts, the loop never runs.
     */
    @Override
    public void smartsChanged(int oldSmarts, int newSmarts) {
        this.oldSmarts = oldSmarts;
        this.newSmarts = newSmarts;
        shouldRunAchievement = true;
        int mod = 100;
        for(int s = oldSmarts+1; s<=newSmarts; s++) {
            if(s==5 || s == 30 || s == 50 || s % mod == 0){ // ask for a rating at 5, 30, 50 and every 100
                shouldRunRateThisApp = true;
                break;
            }
        }
    }

    private void runRateThisApp(){
        Intent i = new Intent(this, RateThisApp.class);
        startActivity(i);
    }

    /**
     * For the play, eat and learn menus in turn, opens an Acheivement screen for each activity
     * whose minimum brain points lie in (oldSmarts, newSmarts]. These are the activities unlocked
     * by this change alone. From 9 to 10, a minimum of 10 qualifies and a minimum of 9 does not. A
     * jump that unlocks several activities starts several screens, each named from its menu's
     * string array at the def's index.
     */
    private void runAchievement(){
        for(PetActivityDef ad : PetActivityDef.getPlayMenu()) {
            if(ad.getMinBrainPoints() > oldSmarts && ad.getMinBrainPoints() <= newSmarts) {
                Intent i = new Intent(this, Acheivement.class);
                i.putExtra("activityName", getResources().getStringArray(R.array.play_menu)[ad.getIndex()]);
                startActivity(i);
            }
        }
        for(PetActivityDef ad : PetActivityDef.getEatMenu()) {
            if(ad.getMinBrainPoints() > oldSmarts && ad.getMinBrainPoints() <= newSmarts) {
                Intent i = new Intent(this, Acheivement.class);
                i.putExtra("activityName", getResources().getStringArray(R.array.eat_menu)[ad.getIndex()]);
                startActivity(i);
            }
        }

        PetActivityDef[] learnMenu = PetActivityDef.getLearnMenu();
        for(PetActivityDef ad : learnMenu) {
            if(ad.getMinBrainPoints() > oldSmarts && ad.getMinBrainPoints() <= newSmarts){
                Intent i = new Intent(this, Acheivement.class);
                i.putExtra("activityName", getResources().getStringArray(R.array.learn_menu)[ad.getIndex()]);
                startActivity(i);
            }
        }

    }

    /**
     * Runs once per chronometer second, and the ambient code also calls it by hand with a null
     * chronometer, which is never read. Pending achievement and rating screens open first, then
     * the engine steps. A missing "action" defaults to "{}", so Gson yields a PetActivityDef with
     * default fields.
     */
    @Override
    public void onChronometerTick(Chronometer chronometer) {
        if(shouldRunAchievement){
            runAchievement();
            shouldRunAchievement = false;
        }

        if(shouldRunRateThisApp){
            runRateThisApp();
            shouldRunRateThisApp = false;
        }
        PetActivityDef aging = PetActivityDef.AGING;
        PetActivityDef activity = new Gson().fromJson(sp.getString("action", "{}"), PetActivityDef.class);

        // Return codes handled here: 0 lets the idle animation change, 2 shows the no-food toast
        // and 3 the low-energy toast. Any other value changes nothing on screen.
        int r = getPetEngine().step(aging, activity, sp, sound);

        pet = getPetEngine().getPet(sp);

        if(pet!=null) {
            // Picks the idle animation from the emotion index in a fixed order. Remainder 2 mod 3
            // gives hungry; otherwise 6 to 8 mod 9 gives tired; otherwise above 14 gives walksad;
            // otherwise walkhappy. Index 5 is hungry, 7 is tired, 21 (mod 3 is 0, mod 9 is 3) is
            // walksad, and 4 is walkhappy.
            int idleAnimation;
            if (getPetEngine().resolveEmotionIndex(pet, this) % 3 == 2)
                idleAnimation = PetAnimationIndex.animation(pet.getType(), "hungry");
            else if (getPetEngine().resolveEmotionIndex(pet, this) % 9 >= 6)
                idleAnimation = PetAnimationIndex.animation(pet.getType(), "tired");
            else if (getPetEngine().resolveEmotionIndex(pet, this) > 14)
                idleAnimation = PetAnimationIndex.animation(pet.getType(), "walksad");
            else idleAnimation = PetAnimationIndex.animation(pet.getType(), "walkhappy");

            // The animation restarts only when the choice differs, so the same frames are not
            // reset every second.
            if(r == 0 && animation!=idleAnimation) {
                animate((ImageView) findViewById(R.id.kittybear), idleAnimation);
            } else if (r == 2) {
                Toast.makeText(this, getString(R.string.nofood), Toast.LENGTH_LONG).show();
            } else if (r == 3) {
                Toast.makeText(this, getString(R.string.notenoughenergy), Toast.LENGTH_LONG).show();
            }
        }

        // Reloads after the step so name, brain, dice and ratings show the state the engine just
        // saved.
        loadPet();
        if(pet!=null)
            ((TextView)findViewById(R.id.txtMood)).setText(getPetEngine().resolveEmotion(pet, this));
    }

    /**
     * Tests run in a fixed order: reserves, energy against cost, energy against the start minimum,
     * love, then food. The first failure shows its message, plays the error sound and ends the
     * checks. The reserves warning uses an inflated custom layout and the others use plain toasts.
     * It returns true when all tests pass and never changes the pet.
     */
    public boolean checkValid(PetActivityDef def, Pet pet)
    {
        boolean valid = true;
        if(pet.getFoodReserve() < def.getReservesCost()){
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            LayoutInflater inflater = getLayoutInflater();
            View toastLayout = inflater.inflate(R.layout.reserves_warning,
                    (ViewGroup) findViewById(R.id.reserveswarning));
            toast.setView(toastLayout);
            toast.show();
            sound.playError();
            valid = false;
        } else if(pet.getEnergy() < def.getEnergyCost()){
            Toast.makeText(this, R.string.notenoughenergy, Toast.LENGTH_LONG).show();
            sound.playError();
            valid = false;
        } else if(pet.getEnergy() < def.getMinEnergyToStart()) {
            Toast.makeText(this, R.string.notenoughenergy, Toast.LENGTH_SHORT).show();
            sound.playError();
            valid = false;
        } else if(pet.getLove() < def.getMinLoveToStart()){
            Toast.makeText(this, getString(R.string.nolove), Toast.LENGTH_LONG).show();
            sound.playError();
            valid = false;
        } else if(pet.getFood() < def.getMinFoodToStart()){
            Toast.makeText(this, getString(R.string.nofood), Toast.LENGTH_LONG).show();
            sound.playError();
            valid = false;
        }
        return valid;
    }

    /**
     * Request 1 returns the chosen pet type as its result code. A new pet with 3 food, energy and
     * love is committed before NewPet asks for a name under request 3. With no data the type
     * screen was left with Back, and the app closes with no pet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (data == null) {
                finish();
                return;
            }
            sp = getSharedPreferences("petquest", Application.MODE_PRIVATE);
            Pet pet = new Pet();
            pet.setName("My Pet");
            pet.setFood(3);
            pet.setEnergy(3);
            pet.setLove(3);
            pet.setType(resultCode);

            // Committed synchronously so the request 3 handler finds this pet when it stores the
            // chosen name.
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("pet", new Gson().toJson(pet, Pet.class));
            ed.commit();
            Intent i = new Intent(this, NewPet.class);
            startActivityForResult(i, 3);
        } else if (requestCode == 2) {
            // RESULT_OK is -1 on Android, and here it means nothing was chosen. Other codes carry
            // a menu and an item, which ChooseAction.getMenu and getItem decode.
            if (resultCode == RESULT_OK) {
                // Do nothing
            } else {
                Pet pet = getPetEngine().getPet(sp);

                if (pet != null) {
                    // Handle action

                    PetActivityDef def = null;
                    ImageView imgPet = (ImageView) findViewById(R.id.kittybear);


                    // Items 0 to 8 are handled here. Sleep is the only one that keeps def and
                    // falls through to save the action; the rest return. An item outside 0 to 8
                    // leaves def null, so nothing is saved.
                    if (ChooseAction.getMenu(resultCode) == getResources().getStringArray(R.array.menus).length) { // Extra menu after the listed ones
                        switch (ChooseAction.getItem(resultCode)) {
                            case 0: // Sleep
                                def = PetActivityDef.SLEEP;
                                // A failed check returns before animating or saving the action, so
                                // no costs are charged.
                                if (!checkValid(def, pet)) return;
                                animate(imgPet, PetAnimationIndex.animation(pet.getType(), "sleep"));
                                sound.playSleep();
                                break;
                            case 1: // World
                                Intent intent = new Intent(this, World.class);
                                startActivity(intent);
                                return;

                            case 2: // Garden
                                intent = new Intent(this, Garden.class);
                                startActivity(intent);
                                animate(imgPet, PetAnimationIndex.animation(pet.getType(), "walkhappy"));
                                return;

                            case 3: // New Pet
                                // On OK, the pet and action are removed and committed, then
                                // recreate makes onCreate find no pet and ask for a type again.
                                // Back just closes the dialog.
                                new AlertDialog.Builder(this)
                                        .setMessage(R.string.areyousure)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setPositiveButton(R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        SharedPreferences.Editor ed = sp.edit();
                                                        ed.remove("pet");
                                                        ed.remove("action");
                                                        ed.commit();
                                                        recreate();
                                                        getPetEngine().clearLogs();
                                                    }
                                                }
                                        )
                                        .setNegativeButton(R.string.back, null)
                                        .show();
                                return;

                            case 4: // History
                                intent = new Intent(this, History.class);
                                startActivity(intent);
                                return;

                            case 5: // Instructions
                                intent = new Intent(this, Instructions.class);
                                startActivity(intent);
                                return;

                            case 6: // Sound On/Off
                                // Flips the flag, reading false when unset. apply updates the
                                // in-memory preferences at once, so the toast reads the new value.
                                sp.edit().putBoolean("soundoff", !sp.getBoolean("soundoff", false)).apply();
                                Toast.makeText(this, sp.getBoolean("soundoff", false) ? R.string.soundoff : R.string.soundon, Toast.LENGTH_LONG).show();
                                return;

                            case 7: // Notifications On/Off
                                // Notifications count as on when unset. The flipped value is
                                // committed before the toast reads it back.
                                sp.edit().putBoolean("notifications", !sp.getBoolean("notifications", true)).commit();
                                Toast.makeText(this, sp.getBoolean("notifications", true) ? R.string.notificationson : R.string.notificationsoff, Toast.LENGTH_LONG).show();
                                return;

                            case 8: // Rate App
                                // Tries the market URI first and on ActivityNotFoundException
                                // retries with the https page. "rated" is stored only after a
                                // start succeeds, and if both fail only a toast shows.
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=net.fenlatro.petquest"));
                                try {
                                    startActivity(intent);
                                    SharedPreferences.Editor ed = getSharedPreferences("petquest", Application.MODE_PRIVATE).edit();
                                    ed.putBoolean("rated", true);
                                    ed.apply();
                                }catch(ActivityNotFoundException e){
                                    // Play Store not installed, use a browser instead.
                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=net.fenlatro.petquest"));
                                    try {
                                        startActivity(intent);
                                        SharedPreferences.Editor ed = getSharedPreferences("petquest", Application.MODE_PRIVATE).edit();
                                        ed.putBoolean("rated", true);
                                        ed.apply();
                                    }catch(ActivityNotFoundException e2){
                                        // No browser either: tell the user.
                                        Toast.makeText(this, "Error launching Play Store.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                return;
                        }
                    } else if (ChooseAction.getMenu(resultCode) == 0) { // Play
                        // Play, eat and learn index their menu array by the decoded item. A failed
                        // check returns here, so nothing is saved or charged.
                        def = PetActivityDef.getPlayMenu()[ChooseAction.getItem(resultCode)];
                        if (!checkValid(def, pet)) return;
                        sound.playChoose();
                        animate(imgPet, PetAnimationIndex.animation(pet.getType(), def.getAnimationId()));
                    } else if (ChooseAction.getMenu(resultCode) == 1) { // Eat
                        def = PetActivityDef.getEatMenu()[ChooseAction.getItem(resultCode)];
                        if (!checkValid(def, pet)) return;
                        sound.playEat();
                        animate(imgPet, PetAnimationIndex.animation(pet.getType(), def.getAnimationId()));
                    } else if (ChooseAction.getMenu(resultCode) == 2) { // Learn
                        def = PetActivityDef.getLearnMenu()[ChooseAction.getItem(resultCode)];
                        if (!checkValid(def, pet)) return;
                        sound.playChoose();
                        animate(imgPet, PetAnimationIndex.animation(pet.getType(), def.getAnimationId()));
                    } else if (ChooseAction.getMenu(resultCode) == 3) { // Games
                        // Each game only starts its activity and leaves def null, so no action is
                        // saved for it below.
                        if (ChooseAction.getItem(resultCode) == 0) { // Cars
                            Intent cars = new Intent(this, Cars.class);
                            startActivity(cars);
                        } else if (ChooseAction.getItem(resultCode) == 1) { // RPS
                            Intent rps = new Intent(this, RPS.class);
                            startActivity(rps);
                        } else if (ChooseAction.getItem(resultCode) == 2) { // Zombie vs Animals
                            Intent zombies = new Intent(this, ZombieVsAnimals.class);
                            startActivity(zombies);
                        } else if (ChooseAction.getItem(resultCode) == 3) { // Remember
                            Intent remember = new Intent(this, Remember.class);
                            startActivity(remember);
                        } else if (ChooseAction.getItem(resultCode) == 4) { // Wheel
                            Intent wof = new Intent(this, Wheel.class);
                            startActivity(wof);
                        }
                    }

                    if (resultCode < 0) { // Negative result codes change nothing.
                    } else if (def != null) { // Don't do anything unless the def is not null.
                        // Save Action
                        PetActivityDef current = new Gson().fromJson(sp.getString("action", "{}"), PetActivityDef.class);
                        // A stored action with a non-zero lifespan and the same name as the chosen
                        // one is left as it is. This branch charges no costs, so the costs of an
                        // action already running are not paid twice.
                        if (current.getLifespan() != 0 && def.getName().equals(current.getName())) {
                            // The same action is already running.
                        } else {
                            // The new action is saved for the next ticks, then its start costs are
                            // charged once. Reserves are spent, and the first argument of change
                            // gets minus the absolute energy cost, so a cost of 2 or -2 both pass
                            // -2.
                            SharedPreferences.Editor ed = sp.edit();
                            ed.putString("action", new Gson().toJson(def));
                            ed.apply();

                            // Process actions that happen at start
                            // (e.g. decrease energy)
                            getPetEngine().clearLastUpdate();
                            pet.spendFoodReserve(def.getReservesCost());
                            pet.change(-1 * Math.abs(def.getEnergyCost()), 0, 0);
                            getPetEngine().savePet(sp, pet);
                        }
                    }


                }
            }


        } else if (requestCode == 3) {
            // Code 0 with no data means Back: the pet is removed and recreate returns to type
            // selection. Code 0 with data stores the name on the saved pet through savePetNow
            // before recreate loads it. Any other code only shows a toast with that code.
            if (resultCode == 0) {
                // User entered name
                if(data==null){
                    // Reset request: The user pressed "Back" to quit
                    SharedPreferences.Editor ed = sp.edit();
                    ed.remove("pet");
                    ed.commit();
                    recreate();
                } else {
                    Pet pet = getPetEngine().getPet(sp);
                    pet.setName(data.getStringExtra("petname"));
                    petEngine.savePetNow(sp, pet);
                    recreate();
                }


            } else {
                Toast.makeText(this, "Error getting name:" + resultCode, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the saved pet into the field; a null pet leaves the views as they are. Smarts are
     * padded to four digits, so 42 shows as "0042". The dice row repeats the glyph at DICE_CHARS
     * index 2 once per die, so three dice show three identical faces.
     */
    private void loadPet() {
        pet = getPetEngine().getPet(sp);
        if(pet!=null) {
            ((TextView) findViewById(R.id.txtPetName)).setText(pet.getName());
            ((TextView) findViewById(R.id.txtBrain)).setText(String.format("%04d", pet.getSmarts()));
            StringBuilder dice = new StringBuilder();
            for (int i = 0; i < pet.getNumDice(); i++) {
                dice.append(MonsterQuestObject.DICE_CHARS[2]);
            }
            ((TextView) findViewById(R.id.txtDice)).setText(dice.toString());
            ((RatingBar) findViewById(R.id.energyRating)).setRating(new Double(pet.getEnergy()).floatValue());
            ((RatingBar) findViewById(R.id.foodRating)).setRating(new Double(pet.getFood()).floatValue());
            ((RatingBar) findViewById(R.id.loveRating)).setRating(new Double(pet.getLove()).floatValue());
        }
    }

    /**
     * The ambient layout brings new views, so the grey idle drawable is set and a tick runs at
     * once to fill them. The timer in this layout is stopped, so later updates come only from
     * onUpdateAmbient.
     */
    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        setContentView(R.layout.main_ambient);
        if(pet!=null) {
            findViewById(R.id.kittybear).setBackground(getDrawable(PetAnimationIndex.animation(pet.getType(), "idle_grey")));
            onChronometerTick(null);
        }
        ((Chronometer) findViewById(R.id.timer)).stop();
    }

    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
        onChronometerTick(null);
    }

    /**
     * Starts the pet's frame animation when the window gains focus, but only when its background
     * is an AnimationDrawable.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus && ((ImageView) findViewById(R.id.kittybear)).getBackground() instanceof AnimationDrawable)
            ((AnimationDrawable) ((ImageView) findViewById(R.id.kittybear)).getBackground()).start();
    }

    /**
     * Restoring the main layout creates new views, so the tick listener, timer and tap listener
     * are set again here. With no loaded pet, the activity is recreated instead.
     */
    @Override
    public void onExitAmbient() {
        setContentView(R.layout.main);
        super.onExitAmbient();
        if(pet==null)
        {
            recreate();
        } else {
            // Shows "walk" and records it in animation, so the next tick switches to the chosen
            // idle animation when it differs.
            animate((ImageView) findViewById(R.id.kittybear), PetAnimationIndex.animation(pet.getType(), "walk"));
            findViewById(R.id.imgMood).setBackground(getDrawable(PetAnimationIndex.animation(pet.getType(), "emo")));
            onChronometerTick(null);

            ((Chronometer) findViewById(R.id.timer)).setOnChronometerTickListener(this);
            ((Chronometer) findViewById(R.id.timer)).start();


            ImageView cat = ((ImageView) findViewById(R.id.kittybear));
            cat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(MainActivity.this, ChooseAction.class);
                    startActivityForResult(i, 2);
                }
            });
        }
    }

    /**
     * Records the id for the comparison in onChronometerTick. The id must name an animation
     * drawable, or the cast to AnimationDrawable throws ClassCastException.
     */
    private void animate(ImageView v, int i) {
        animation = i;
        v.setBackground(getDrawable(i));
        ((AnimationDrawable) v.getBackground()).start();
    }

    /**
     * Releases the engine and sound player when the activity is destroyed, including each
     * recreate.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        petEngine.close();
        sound.close();
    }
}
