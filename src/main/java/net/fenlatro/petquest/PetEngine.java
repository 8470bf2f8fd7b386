/*
 * Advances a stored pet by elapsed time and keeps its stats on disk. step() reads the pet and the
 * last-update time from SharedPreferences, then applies aging and the current activity's rates
 * scaled by seconds elapsed. It then ends or completes the activity and saves the action, the pet
 * and a new last-update time, in that order. Each saved pet can also be appended by logPet() to
 * three bounded queue files, one per stat. The clear flag makes the next step() count zero elapsed
 * time, and close() releases the queue files.
 */
package net.fenlatro.petquest;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.tape.QueueFile;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Pet Engine
 */

public class PetEngine {
    // Emotion table, indexed by scaled love, energy and food
    private static int[][][] table = {{{0, 1, 2}, {3, 4, 5}, {6, 7, 8}}, {{9, 10, 11}, {12, 13, 14},
                                                {15, 16, 17}}, {{18, 19, 20}, {21, 22, 23},
                                                   {24, 25, 26}},};
    /**
     * Used only by step(), for the one-in-ten chance of skipping a log entry.
     */
    Random random = new Random();

    QueueFile loveLog;

    QueueFile foodLog;

    QueueFile energyLog;

    /**
     * Given the old and new smarts whenever a finished activity grants a smarts reward; while
     * null, nobody is told.
     */
    SmartsListener smartsListener = null;

    public void setSmartsListener(SmartsListener smartsListener) {
        this.smartsListener = smartsListener;
    }

    /**
     * While true, step() treats no time as having passed. It starts true, so the first step()
     * after construction moves no stats, and step() sets it false after saving a pet.
     */
    private boolean clear = true;

    public interface SmartsListener {
        public void smartsChanged(int oldSmarts, int newSmarts);
    }

    /**
     * If any queue file cannot be opened, all three files are deleted. Fields that were not
     * assigned stay null, and logPet(), clearLogs() and close() check for that.
     */
    public PetEngine(File filesDir) {
        try {
            loveLog = new QueueFile(new File(filesDir, "love.q"));
            foodLog = new QueueFile(new File(filesDir, "food.q"));
            energyLog = new QueueFile(new File(filesDir, "energy.q"));
        } catch (IOException ioe) {
            new File(filesDir, "love.q").delete();
            new File(filesDir, "food.q").delete();
            new File(filesDir, "energy.q").delete();
            Log.e("petquest", ioe.getMessage(), ioe);
        }
    }

    /**
     * Returns 0 when no pet is stored or the activity has run out, 1 while the activity is
     * running, 2 when a food-draining activity emptied food and 3 when an energy-draining one
     * emptied energy. For example, 90 s since the last update with an aging energy rate of -0.01
     * changes energy by -0.9, before the activity's own rates are added.
     */
    public int step(PetActivityDef aging, PetActivityDef pa, SharedPreferences sp,
                    SoundBox soundBox) {
        int result = 0;
        // Seconds since the saved last update. When clear is set, both times are now and the
        // result is about 0; a missing lastUpdate also gives about 0, because getLastUpdate()
        // defaults to now.
        double deltaTime = new Long((new Date()).getTime() -
                (clear ? (new Date()).getTime() : getLastUpdate(sp))).doubleValue() / 1000.0;
        Pet pet = getPet(sp);
        // Without a stored pet, nothing is changed or saved and clear keeps its value.
        if (pet == null) {
        } else {
            result = 0;
            boolean justAging = false;
            pet.change(aging.getEnergyRate() * deltaTime, aging.getFoodRate() * deltaTime,
                    aging.getLoveRate() * deltaTime);
            if (pa.getLifespan() > 0) {
                pet.change(pa.getEnergyRate() * deltaTime, pa.getFoodRate() * deltaTime,
                        pa.getLoveRate() * deltaTime);
                result = 1;
            } else {
                // Runs once per activity: setDone(true) below stops a later step from granting the
                // reward or playing the sound again.
                if (!pa.isDone()) {
                    if (pa.getSmartsReward() > 0) {
                        int oldSmarts = pet.getSmarts();
                        pet.setSmarts(pet.getSmarts() + pa.getSmartsReward());
                        if (smartsListener != null) {
                            smartsListener.smartsChanged(oldSmarts, pet.getSmarts());
                        }
                        if (soundBox != null) {
                            soundBox.playLearn();
                        }
                    } else {
                        if (soundBox != null) {
                            soundBox.playComplete();
                        }
                    }
                    pa.setDone(true);
                }
            }
            // Only after the activity is done: about one step in ten is not logged to the queue
            // files.
            justAging = pa.isDone() && (random.nextInt(10) == 0);
            // An activity that drains food or energy ends at once when that stat reaches 0,
            // instead of counting down its lifespan.
            if (pa.getLifespan() > 0 && pa.getFoodRate() < 0 && pet.getFood() == 0) {
                result = 2;
                pa.setLifespan(0);
            } else if (pa.getLifespan() > 0 && pa.getEnergyRate() < 0 && pet.getEnergy() == 0) {
                result = 3;
                pa.setLifespan(0);
            } else {
                // Counts the lifespan down in seconds; for example, 30 left with 10 s elapsed
                // leaves 20. It can go below 0.
                pa.setLifespan(pa.getLifespan() - deltaTime);
            }
            if (pa.getLifespan() > 0) {
                // Ends the activity early when every stat it raises equals 6. Any raised stat at 6
                // sets the flag, then any raised stat below 6 clears it, so an activity that
                // raises nothing never ends here.
                boolean allReached = false;
                if (pa.getFoodRate() > 0 && pet.getFood() == 6) {
                    allReached = true;
                }
                if (pa.getLoveRate() > 0 && pet.getLove() == 6) {
                    allReached = true;
                }
                if (pa.getEnergyRate() > 0 && pet.getEnergy() == 6) {
                    allReached = true;
                }
                if (pa.getFoodRate() > 0 && pet.getFood() < 6) {
                    allReached = false;
                }
                if (pa.getLoveRate() > 0 && pet.getLove() < 6) {
                    allReached = false;
                }
                if (pa.getEnergyRate() > 0 && pet.getEnergy() < 6) {
                    allReached = false;
                }
                if (allReached) {
                    pa.setLifespan(0);
                }
            }

            saveAction(sp, pa);
            // Measured before saveLastUpdate() and without regard to clear. The garden reserve
            // therefore grows for the real time since the last saved update, even when the stats
            // were not moved.
            double deltaRealTime =
                    new Long((new Date()).getTime() - getLastUpdate(sp)).doubleValue() / 1000.0;
            double deltaReserves = pet.getGardenGrowthRate() * deltaRealTime;
            pet.addFoodReserve(deltaReserves);
            // Uses commit(), like saveLastUpdate() on the next line, so the pet and its new
            // timestamp are both written before step() returns.
            savePetNow(sp, pet, !justAging); // randomly skip logging once the action is done
            saveLastUpdate(sp);
            clear = false;
        }
        return result;
    }

    /**
     * Buckets a stat: below 2 gives 0, from 2 to below 4 gives 1, and 4 or more gives 2. For
     * example, 3.5 gives 1.
     */
    private static int scale(double score) {
        return score < 2 ? 0 : score < 4 ? 1 : 2;
    }

    /**
     * Resolve an emotion from love, energy, and food levels
     */
    public String resolveEmotion(Pet p, Context ctx) {
        // table[l][e][f] equals 9*l + 3*e + f, so val runs from 0 to 26.
        int val = table[scale(p.getLove())][scale(p.getEnergy())][scale(p.getFood())];
        // Counts from the end of the emotions array, which therefore needs at least 27 entries.
        // For example, love 5, energy 1 and food 3 give buckets 2, 0 and 1, so val is 19, which is
        // index 7 in a 27-entry array.
        return ctx.getResources().getStringArray(R.array.emotions)[
                ctx.getResources().getStringArray(R.array.emotions).length - 1 - val];
    }

    /**
     * Gives the same index that resolveEmotion() uses, for callers that need the position instead
     * of the text.
     */
    public int resolveEmotionIndex(Pet p, Context ctx) {
        int val = table[scale(p.getLove())][scale(p.getEnergy())][scale(p.getFood())];
        return ctx.getResources().getStringArray(R.array.emotions).length - 1 - val;
    }

    /**
     * Read a Pet from shared preferences
     * @param sp Shared preferences
     * @return A Pet, if the preferences file contains one, and null otherwise
     */
    public Pet getPet(SharedPreferences sp) {
        Gson gson = new Gson();
        return !sp.contains("pet") ? null : gson.fromJson(sp.getString("pet", "{}"), Pet.class);
    }

    /**
     * The three clears share one try, so an IOException from one leaves the logs after it
     * uncleared.
     */
    public void clearLogs() {
        // Erase all stat logs
        try {
            if (foodLog != null) foodLog.clear();
            if (energyLog != null) energyLog.clear();
            if (loveLog != null) loveLog.clear();
        } catch (IOException ioe) {
            Log.e("petquest", ioe.getMessage(), ioe);
        }
    }

    /**
     * Append the pet's love, food and energy levels to the queue files
     * @param p Pet
     */
    public void logPet(Pet p) {
        if (p != null && loveLog != null && foodLog != null && energyLog != null) {
            try {
                // Drops the oldest entries until 8192 remain, so after the add each log holds at
                // most 8193 entries.
                while (loveLog.size() > 8192) {
                    loveLog.remove();
                }
                // Each entry is one "epochMillis,value" line with two decimals and a decimal
                // point in every locale.
                loveLog.add((((new Date()).getTime() + "," +
                              String.format(Locale.US, "%.2f", p.getLove())) + "\n").getBytes());
                while (foodLog.size() > 8192) {
                    foodLog.remove();
                }
                foodLog.add((((new Date()).getTime() + "," +
                              String.format(Locale.US, "%.2f", p.getFood())) + "\n").getBytes());
                while (energyLog.size() > 8192) {
                    energyLog.remove();
                }
                energyLog.add((((new Date()).getTime() + "," +
                               String.format(Locale.US, "%.2f", p.getEnergy())) + "\n").getBytes());
            } catch (Exception ioe) {
                try {
                    loveLog.clear();
                    foodLog.clear();
                    energyLog.clear();
                } catch (IOException ioe2) {
                    Log.e("petquest", ioe2.getMessage());
                    Log.e("petquest", Log.getStackTraceString(ioe2));
                }
                Log.e("petquest", ioe.getMessage());
                Log.e("petquest", Log.getStackTraceString(ioe));
            }
        }
    }

    /**
     * Save an action to shared preferences
     * @param sp Shared preferences
     * @param a Action
     */
    private void saveAction(SharedPreferences sp, PetActivityDef a) {
        Gson gson = new Gson();
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("action", gson.toJson(a, PetActivityDef.class));
        // apply() writes to disk in the background, unlike savePetNow() and saveLastUpdate(),
        // which use the blocking commit().
        ed.apply();
    }

    /**
     * savePet() and savePetNow() store the same JSON under "pet"; they differ only in using
     * apply() or commit().
     */
    public void savePet(SharedPreferences sp, Pet p, boolean log) {
        Gson gson = new Gson();
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("pet", gson.toJson(p, Pet.class));
        ed.apply();
        // Also log in files
        if (log) {
            logPet(p);
        }
    }

    public void savePet(SharedPreferences sp, Pet p) {
        savePet(sp, p, true);
    }

    public void savePetNow(SharedPreferences sp, Pet p) {
        savePetNow(sp, p, true);
    }

    public void savePetNow(SharedPreferences sp, Pet p, boolean log) {
        Gson gson = new Gson();
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("pet", gson.toJson(p, Pet.class));
        ed.commit();
        // Also log in files
        if (log) {
            logPet(p);
        }
    }

    public void saveLastUpdate(SharedPreferences sp) {
        SharedPreferences.Editor ed = sp.edit();
        // Stored as epoch milliseconds under "lastUpdate", the key that getLastUpdate() reads.
        ed.putLong("lastUpdate", (new Date()).getTime());
        ed.commit();
    }

    /**
     * Makes the next step() count the full time since the saved last update.
     */
    public void unclearLastUpdate() {
        clear = false;
    }

    /**
     * Makes the next step() count zero elapsed time; step() sets the flag back to false after it
     * saves.
     */
    public void clearLastUpdate() {
        clear = true;
    }

    public long getLastUpdate(SharedPreferences sp) {
        // Falls back to the current time when nothing has been saved, which makes the elapsed time
        // about 0.
        return sp.getLong("lastUpdate", (new Date()).getTime());
    }

    public void close() {
        try {
            // Each log that was opened is closed, even when another failed to open.
            if (foodLog != null) foodLog.close();
            if (loveLog != null) loveLog.close();
            if (energyLog != null) energyLog.close();
        } catch (IOException ioe) {
            Log.e("petquest", ioe.getMessage(), ioe);
        }
    }

    @Override
    public void finalize() {
        // Runs close() when the garbage collector finalizes the engine.
        close();
    }
}
