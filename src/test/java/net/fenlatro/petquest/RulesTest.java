package net.fenlatro.petquest;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Date;

import static net.fenlatro.petquest.MainActivityTest.action;
import static net.fenlatro.petquest.MainActivityTest.pet;
import static net.fenlatro.petquest.MainActivityTest.store;
import static net.fenlatro.petquest.MainActivityTest.stored;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the main screen's jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = ctx.getSharedPreferences("petquest", 0);

    // PetEngine.step: rates over time, drains to 0, early end, reserve growth, the reward once
    @Test
    public void step() {
        PetEngine e = new PetEngine(ctx.getFilesDir());
        // Pet food for 2 s at 0.35 a second
        assertEquals(1, step(e, pet(3, 2, 3), PetActivityDef.PETFOOD, 2000));
        assertEquals(2.7, stored().getFood(), 0.1);
        assertEquals(4, action().getLifespan(), 0.3);
        // Ball drains food to 0 (result 2) or energy to 0 (result 3), and ends
        assertEquals(2, step(e, pet(3, 0.2, 3), PetActivityDef.BALL, 1000));
        assertEquals(0, action().getLifespan(), 0);
        assertEquals(3, step(e, pet(0.1, 3, 3), PetActivityDef.BALL, 1000));
        // A full food bar ends the meal early, unless another raised bar is still below 6
        assertEquals(1, step(e, pet(3, 5.9, 3), PetActivityDef.PETFOOD, 1000));
        assertEquals(0, action().getLifespan(), 0);
        PetActivityDef loving = copy(PetActivityDef.PETFOOD);
        loving.setLoveRate(0.01);
        step(e, pet(3, 5.9, 3), loving, 1000);
        assertEquals(5, action().getLifespan(), 0.3);

        // A cleared engine measures no time for the bars, but the reserve grows by the real time
        store(pet(3, 3, 3));
        sp.edit().putLong("lastUpdate", new Date().getTime() - 100000).commit();
        e.clearLastUpdate();
        e.step(PetActivityDef.AGING, copy(PetActivityDef.WALK), sp, null);
        assertEquals(3, stored().getFood(), 0);
        assertEquals(510, stored().getFoodReserve(), 0.05);

        // Flute's 3 smarts come once, when it is over, and the listener hears of it once
        final int[] heard = new int[3];
        e.setSmartsListener((oldSmarts, newSmarts) -> {
            heard[0]++;
            heard[1] = oldSmarts;
            heard[2] = newSmarts;
        });
        Pet p = pet(3, 3, 3);
        p.setSmarts(4);
        store(p);
        PetActivityDef flute = copy(PetActivityDef.FLUTE);
        flute.setLifespan(0);
        e.step(PetActivityDef.AGING, flute, sp, null);
        e.step(PetActivityDef.AGING, action(), sp, null);
        assertEquals(7, stored().getSmarts());
        assertArrayEquals(new int[] {1, 4, 7}, heard);
    }

    // Pet: change keeps the bars within 0..6; the reserve moves by sizes and stays within 0..max
    @Test
    public void petBounds() {
        Pet p = pet(5, 1, 3);
        p.change(2, -2, 0.5);
        assertEquals(6, p.getEnergy(), 0);
        assertEquals(0, p.getFood(), 0);
        assertEquals(3.5, p.getLove(), 0);
        p.spendFoodReserve(-200);
        assertEquals(300, p.getFoodReserve(), 0);
        p.spendFoodReserve(400);
        assertEquals(0, p.getFoodReserve(), 0);
        p.addFoodReserve(-50);
        assertEquals(50, p.getFoodReserve(), 0);
        p.addFoodReserve(2000);
        assertEquals(p.getMaxFoodReserve(), p.getFoodReserve(), 0);
    }

    // ChooseAction's result codes: menu and item come back out, for submenus and fixed items
    @Test
    public void resultCodes() {
        assertEquals(261, ChooseAction.buildResultCode(2, 5));
        int[][] picks = {{0, 0}, {2, 5}, {3, 127}, {4, 8}};
        for (int[] pick : picks) {
            int code = ChooseAction.buildResultCode(pick[0], pick[1]);
            assertEquals(pick[0], ChooseAction.getMenu(code));
            assertEquals(pick[1], ChooseAction.getItem(code));
        }
    }

    // checkValid: reserve, then energy, then love, then food; only the first failure is told
    @Test
    public void checkValidOrder() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        PetActivityDef d = new PetActivityDef("Test", "", 0, 0, 0, 100, 1, 1, 1, 0, 0, 0, "walk");
        Pet p = pet(0, 0, 0);
        p.setFoodReserve(50);
        assertFalse(m.checkValid(d, p));
        assertEquals(R.id.reserveswarning, ShadowToast.getLatestToast().getView().getId());
        p.setFoodReserve(100);
        assertFalse(m.checkValid(d, p));
        assertEquals(ctx.getString(R.string.notenoughenergy), ShadowToast.getTextOfLatestToast());
        p.setEnergy(1);
        assertFalse(m.checkValid(d, p));
        assertEquals(ctx.getString(R.string.nolove), ShadowToast.getTextOfLatestToast());
        p.setLove(1);
        assertFalse(m.checkValid(d, p));
        assertEquals(ctx.getString(R.string.nofood), ShadowToast.getTextOfLatestToast());
        p.setFood(1);
        assertTrue(m.checkValid(d, p));
    }

    // SoundBox on a watch with a speaker: the looping step sound stops, with sound on or off, and
    // plays again after a stop
    @Test
    public void stepSound() {
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT, true);
        shadowOf((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).setOutputDevices(Collections.singletonList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SoundBox sound = new SoundBox(ctx);
        MediaPlayer step = ReflectionHelpers.getField(sound, "stepSound");
        shadowOf(step).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        sound.playStep();
        assertTrue(step.isPlaying());
        sound.stopStep();
        assertFalse(step.isPlaying());
        sound.playStep();
        assertTrue(step.isPlaying());
        sp.edit().putBoolean("soundoff", true).commit();
        sound.stopStep();
        assertFalse(step.isPlaying());
    }

    // The emotion: each bar falls into below 2, below 4 or above, and picks from the emotions array
    @Test
    public void emotion() {
        PetEngine e = new PetEngine(ctx.getFilesDir());
        assertEquals(0, e.resolveEmotionIndex(pet(6, 6, 6), ctx));
        assertEquals("Happy", e.resolveEmotion(pet(6, 6, 6), ctx));
        assertEquals(2, e.resolveEmotionIndex(pet(6, 1.99, 6), ctx));
        assertEquals(6, e.resolveEmotionIndex(pet(1, 6, 6), ctx));
        assertEquals(18, e.resolveEmotionIndex(pet(6, 6, 1), ctx));
        assertEquals("Wretched", e.resolveEmotion(pet(0, 0, 0), ctx));
        // 2 and 4 belong to the upper buckets: energy 2 and love 3.99 middle, food 4 full
        assertEquals("Calm", e.resolveEmotion(pet(2, 4, 3.99), ctx));
    }

    /** The shared constants must not be changed by step. */
    private static PetActivityDef copy(PetActivityDef d) {
        return new Gson().fromJson(new Gson().toJson(d), PetActivityDef.class);
    }

    /** Steps a stored pet through a copy of the action over the given ms. */
    private int step(PetEngine e, Pet p, PetActivityDef def, long ms) {
        store(p);
        sp.edit().putLong("lastUpdate", new Date().getTime() - ms).commit();
        e.unclearLastUpdate();
        return e.step(PetActivityDef.AGING, copy(def), sp, null);
    }
}
