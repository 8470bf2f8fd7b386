/*
 * Robolectric tests that play each minigame the way the Games menu starts it. They fix the
 * activities' Random sources, send touches and clicks, and step the main looper clock. Then they
 * check the extras of the result screen each game opens, and the pet that storePet wrote to shared
 * preferences and pet() reads back after every step. Each test calls storePet before building its
 * activity. The static helpers at the end are also imported by GameRulesTest.
 */
package net.fenlatro.petquest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * Drawables the Zombie vs Animals frame shows for animals; the loops below treat any other
     * drawable as a zombie.
     */
    private static final List<Integer> ANIMALS = Arrays.asList(R.drawable.ic_animal1, R.drawable.ic_animal2,
            R.drawable.ic_animal3, R.drawable.ic_animal4);

    private final Context ctx = RuntimeEnvironment.getApplication();

    // Highway Rescue from the Games menu; holding wins, a car hit loses.
    @Test
    public void highwayRescue() {
        // Food and love start at 3. The reserve goes from 500 to 525 with the win's bonus of 25,
        // then to 530 with the loss's 5.
        storePet(3);
        ActivityController<Cars> c = Robolectric.buildActivity(Cars.class, fromMenu(0)).setup();
        Cars cars = c.get();
        // Replacing the game's random source decides whether cars appear. Since every draw is 0, a
        // press held for four seconds meets no car and wins.
        cars.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0; // no car ever
            }
        };
        // AndEngine resumes the game when the window gains focus, which setup alone does not give.
        c.windowFocusChanged(true);
        View v = content(cars);
        // Only ACTION_DOWN is sent, so the press stays held through the idle.
        touch(v, MotionEvent.ACTION_DOWN, 160, 300);
        idle(4000);
        Intent win = shadowOf(cars).getNextStartedActivity();
        assertEquals(MinigameResult.class.getName(), win.getComponent().getClassName());
        assertEquals(ctx.getString(R.string.highwaywin), win.getStringExtra("iconCaption"));
        assertEquals(25, win.getIntExtra("bonusAmount2", 0));
        assertEquals(4, pet().getLove(), 0);
        assertEquals(525, pet().getFoodReserve(), 0);

        // Draws with bound 4 pick lanes 2, 3, 2, ... in turn; every other draw returns its highest
        // value, bound - 1.
        cars.random = new Random() {
            int k;

            @Override
            public int nextInt(int bound) {
                return bound == 4 ? 2 + k++ % 2 : bound - 1; // a car each second, lanes 2 and 3
            }
        };
        idle(1000);
        touch(v, MotionEvent.ACTION_DOWN, 160, 300);
        Intent lose = null;
        // Polls every 100 ms, for up to 10 seconds of looper time, until the loss screen has been
        // started.
        for (int i = 0; i < 100 && lose == null; i++) {
            idle(100);
            lose = shadowOf(cars).getNextStartedActivity();
        }
        assertEquals(ctx.getString(R.string.highwaylose), lose.getStringExtra("iconCaption"));
        assertEquals(5, lose.getIntExtra("bonusAmount1", 0));
        // 530 is 525 plus the loss's bonus of 5, and love stays at 4.
        assertEquals(530, pet().getFoodReserve(), 0);
        assertEquals(4, pet().getLove(), 0);
    }

    // Rock/Paper/Scissors: pick, the pet's pick and outcome after 900 ms, reward on return.
    @Test
    public void rockPaperScissors() {
        storePet(3);
        RPS rps = Robolectric.buildActivity(RPS.class, fromMenu(1)).setup().get();
        // Rock is 0. Ties are picked again, so the pet's pick is 1 (paper, which wins) or 2
        // (scissors, which loses).
        rps.findViewById(R.id.btnRock).performClick();
        Intent i = shadowOf(rps).getNextStartedActivity();
        int pick = i.getIntExtra("pick", -1);
        boolean won = pick == 2;
        assertTrue(pick == 1 || pick == 2);
        // The default is the opposite of the expected value, so a missing "result" extra fails.
        assertEquals(won, i.getBooleanExtra("result", !won));

        RPSResult res = Robolectric.buildActivity(RPSResult.class, i).setup().get();
        TextView txtResult = res.findViewById(R.id.txtResult);
        assertEquals("Rex picked", text(res, R.id.txtPicked));
        assertEquals("", txtResult.getText().toString());
        // The outcome is written later by a java.util.Timer, so the text starts empty and await
        // polls for it.
        await(() -> txtResult.length() > 0, 3000);
        assertEquals(won ? ctx.getString(R.string.youwon) : "Rex won!", txtResult.getText().toString());
        assertEquals(won ? R.drawable.ic_scissors : R.drawable.ic_paper, resId(res.findViewById(R.id.imgPetPick).getBackground()));
        assertEquals(won ? View.VISIBLE : View.GONE, res.findViewById(R.id.pnlBonus2).getVisibility());
        assertEquals(won ? View.GONE : View.VISIBLE, res.findViewById(R.id.pnlBonus1).getVisibility());
        res.findViewById(R.id.imgKittyBear).performClick();
        assertTrue(res.isFinishing());

        // Returning to RPS applies the reward. Love and reserve end the same whether the round was
        // won or lost.
        shadowOf(rps).receiveResult(i, Activity.RESULT_CANCELED, null);
        assertEquals(4, pet().getLove(), 0);
        assertEquals(525, pet().getFoodReserve(), 0);
        // Scores are printed with two digits.
        assertEquals(won ? "You: 01" : "You: 00", text(rps, R.id.txtYouScore));
        assertEquals(won ? "Pet: 00" : "Pet: 01", text(rps, R.id.txtPetScore));
    }

    // Zombie vs Animals: an animal tap wins reserve and speeds up, a zombie tap ends it.
    @Test
    public void zombieVsAnimals() {
        storePet(3);
        ActivityController<ZombieVsAnimals> c = Robolectric.buildActivity(ZombieVsAnimals.class, fromMenu(2)).setup();
        ZombieVsAnimals zva = c.get();
        ImageView frame = zva.findViewById(R.id.zvaframe);
        // The frame stays hidden until the first flash.
        assertEquals(View.INVISIBLE, frame.getVisibility());
        idle(800);
        // Steps one 800 ms flash at a time, up to 200 flashes, until an animal is showing.
        for (int n = 0; n < 200 && !ANIMALS.contains(resId(frame.getDrawable())); n++) {
            idle(800);
        }
        assertEquals(View.VISIBLE, frame.getVisibility());
        int animal = resId(frame.getDrawable());
        frame.performClick();
        Intent win = shadowOf(zva).getNextStartedActivity();
        assertEquals(ctx.getString(R.string.caughtbutterfly), win.getStringExtra("iconCaption"));
        assertEquals(animal, win.getIntExtra("iconDrawable", 0));
        assertEquals(50, win.getIntExtra("bonusAmount1", 0));
        // 550 is 500 plus the win's bonus of 50.
        assertEquals(550, pet().getFoodReserve(), 0);
        shadowOf(zva).receiveResult(win, Activity.RESULT_CANCELED, null);
        // A win keeps the game running, unlike a loss.
        assertFalse(zva.isFinishing());

        // after the flash queued before the win, flashes come every 800 / 1.1 = 727 ms
        Drawable shown = frame.getDrawable();
        // Steps 1 ms at a time until the flash queued before the win shows. This sets the start of
        // the next faster interval.
        while (frame.getDrawable() == shown) {
            idle(1);
        }
        shown = frame.getDrawable();
        // Unchanged after 726 ms and changed 1 ms later, which pins the interval at 727 ms (800 /
        // 1.1 = 727.27).
        idle(726);
        assertSame(shown, frame.getDrawable());
        idle(1);
        assertNotSame(shown, frame.getDrawable());

        // Skips animals one flash at a time until a zombie shows, so the tap below loses.
        while (ANIMALS.contains(resId(frame.getDrawable()))) {
            idle(727);
        }
        frame.performClick();
        Intent lose = shadowOf(zva).getNextStartedActivity();
        assertEquals(ctx.getString(R.string.zombiebite), lose.getStringExtra("iconCaption"));
        assertEquals(ctx.getString(R.string.youlose), lose.getStringExtra("result"));
        // A loss leaves the reserve at 550.
        assertEquals(550, pet().getFoodReserve(), 0);
        shadowOf(zva).receiveResult(lose, Activity.RESULT_CANCELED, null);
        assertTrue(zva.isFinishing());
        // Closed, it flashes no more
        c.pause().stop().destroy();
        shown = frame.getDrawable();
        idle(8000);
        assertSame(shown, frame.getDrawable());
    }

    // Remember: watch the playback, a right repeat rewards and lengthens, a wrong one ends.
    @Test
    public void remember() {
        storePet(3);
        Remember r = Robolectric.buildActivity(Remember.class, fromMenu(3)).setup().get();
        // Fixes the sequence to be played back. The Random returning 1 makes 1 the next step added
        // after a success.
        r.seq.clear();
        r.seq.addAll(Arrays.asList(0, 2, 1));
        r.r = new Random() {
            @Override
            public int nextInt(int bound) {
                return 1;
            }
        };
        View[] pets = {r.findViewById(R.id.imgLiz), r.findViewById(R.id.imgDog), r.findViewById(R.id.imgCat)};
        List<Integer> bows = new ArrayList<>();
        Drawable[] last = new Drawable[3];
        // Records a pet each time its background newly becomes an AnimationDrawable, which is a
        // bow. It stops once the prompt asks for the repeat.
        await(() -> {
            for (int p = 0; p < 3; p++) {
                Drawable d = pets[p].getBackground();
                if (d != last[p] && d instanceof AnimationDrawable) {
                    bows.add(p);
                }
                last[p] = d;
            }
            return text(r, R.id.txtRemember).equals(ctx.getString(R.string.repeat));
        }, 10000);
        assertEquals(Arrays.asList(0, 2, 1), bows);

        pets[0].performClick();
        pets[2].performClick();
        // Two right taps out of three start no screen yet; only the completed sequence is judged a
        // win.
        assertNull(shadowOf(r).getNextStartedActivity());
        pets[1].performClick();
        Intent win = shadowOf(r).getNextStartedActivity();
        assertEquals(ctx.getString(R.string.greatmemory), win.getStringExtra("iconCaption"));
        assertEquals(25, win.getIntExtra("bonusAmount1", 0));
        assertEquals(525, pet().getFoodReserve(), 0);
        assertEquals(1, pet().getSmarts());
        // The win adds the Random's 1 to the sequence.
        assertEquals(Arrays.asList(0, 2, 1, 1), r.seq);

        shadowOf(r).receiveResult(win, Activity.RESULT_CANCELED, null);
        // Returning from the result starts the playback of the longer sequence.
        assertEquals(ctx.getString(R.string.remember), text(r, R.id.txtRemember));
        // A tap while the longer sequence plays is not judged and does not stop the playback
        pets[1].performClick();
        assertNull(shadowOf(r).getNextStartedActivity());
        await(() -> text(r, R.id.txtRemember).equals(ctx.getString(R.string.repeat)), 10000);
        // The sequence now starts with 0, so the first tap on pet 1 is already wrong.
        for (int tap = 0; tap < 4; tap++) {
            pets[1].performClick();
        }
        Intent lose = shadowOf(r).getNextStartedActivity();
        assertEquals(ctx.getString(R.string.improvememory), lose.getStringExtra("iconCaption"));
        assertEquals(ctx.getString(R.string.youlose), lose.getStringExtra("result"));
        // A loss keeps the reserve at 525.
        assertEquals(525, pet().getFoodReserve(), 0);
        shadowOf(r).receiveResult(lose, Activity.RESULT_CANCELED, null);
        assertTrue(r.isFinishing());
    }

    // Wheel: a tap on the inner wheel spins both; two fridges fill the reserve.
    @Test
    public void wheel() {
        storePet(3);
        ActivityController<Wheel> c = Robolectric.buildActivity(Wheel.class, fromMenu(4)).setup();
        c.windowFocusChanged(true);
        Wheel w = c.get();
        // Both stop values give fridge segments; see steerWheel for how they become random draws.
        steerWheel(w, 1316.25f, -1226.25f); // fridge on both
        View v = content(w);
        // A tap at the middle of the view hits the inner wheel, which spins both wheels.
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
        idle(1000);
        // Scene child 0 is the outer wheel and child 1 the inner one. After one second they have
        // turned in opposite directions.
        Entity outer = (Entity) w.getEngine().getScene().getChildByIndex(0);
        Entity inner = (Entity) w.getEngine().getScene().getChildByIndex(1);
        assertTrue(outer.getRotation() < 0 && inner.getRotation() > 0);
        // Eight more seconds let both wheels stop and open the result screen.
        idle(8000);
        Intent i = shadowOf(w).getNextStartedActivity();
        assertEquals(MinigameResult.class.getName(), i.getComponent().getClassName());
        assertEquals(ctx.getString(R.string.wheelwin), i.getStringExtra("iconCaption"));
        assertEquals(ctx.getString(R.string.wheelfridge), i.getStringExtra("result"));
        assertEquals(400, i.getIntExtra("bonusAmount2", 0));
        // 900 is 500 plus the fridge bonus of 400.
        assertEquals(900, pet().getFoodReserve(), 0);
    }

    // The minigame result screen shows what a game sends and closes on a tap on the pet.
    @Test
    public void minigameResult() {
        storePet(3);
        // Built without a menu intent; the game still runs.
        ZombieVsAnimals zva = Robolectric.buildActivity(ZombieVsAnimals.class).setup().get();
        ImageView frame = zva.findViewById(R.id.zvaframe);
        // At least one 800 ms step, since the frame starts hidden, then more until a zombie shows.
        do {
            idle(800);
        } while (ANIMALS.contains(resId(frame.getDrawable())));
        frame.performClick();
        // Opens the result screen with the intent the game started, as the system would.
        MinigameResult lose = Robolectric.buildActivity(MinigameResult.class,
                shadowOf(zva).getNextStartedActivity()).setup().get();
        assertEquals(ctx.getString(R.string.zombiebite), text(lose, R.id.txtPicked));
        assertEquals(ctx.getString(R.string.youlose), text(lose, R.id.txtResult));
        assertEquals(R.drawable.ic_zombie5, resId(lose.findViewById(R.id.imgPetPick).getBackground()));
        // A loss shows neither bonus panel.
        assertEquals(View.GONE, lose.findViewById(R.id.pnlBonus1).getVisibility());
        assertEquals(View.GONE, lose.findViewById(R.id.pnlBonus2).getVisibility());
        lose.findViewById(R.id.imgKittyBear).performClick();
        assertTrue(lose.isFinishing());

        ActivityController<Wheel> c = Robolectric.buildActivity(Wheel.class).setup();
        c.windowFocusChanged(true);
        // Both stop values give poison segments.
        steerWheel(c.get(), 1541.25f, -1541.25f); // poison on both
        View v = content(c.get());
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
        idle(9000);
        MinigameResult poison = Robolectric.buildActivity(MinigameResult.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        assertEquals(ctx.getString(R.string.wheelpoison), text(poison, R.id.txtResult));
        assertEquals(View.GONE, poison.findViewById(R.id.imgPetPick).getVisibility());
        // The amounts are shown with a sign and three digits.
        assertEquals("-006", text(poison, R.id.bonusAmount1));
        assertEquals("-006", text(poison, R.id.bonusAmount2));
        assertEquals(R.drawable.ic_favorite, resId(poison.findViewById(R.id.bonusIcon2).getBackground()));
        assertEquals(View.VISIBLE, poison.findViewById(R.id.pnlBonus2).getVisibility());
    }

    /**
     * Makes the next spin of the wheel stop the inner wheel at inner degrees and the outer one at
     * outer degrees (segment middles in the spin ranges), through the Random its touch area holds.
     */
    static void steerWheel(Wheel w, float inner, float outer) {
        // Child 1 of the scene is the inner wheel, which also holds the Random that the touch
        // uses.
        Object area = w.getEngine().getScene().getChildByIndex(1);
        // For the fridge spin, 1316.25 gives (1316.25 - 1290) / 360 ≈ 0.073, and -1226.25 gives
        // (-1226.25 - 22.5 + 1590) / 360 ≈ 0.948. Every stop used in these tests maps into 0 to 1,
        // the range nextFloat returns. The two 0.5 values serve any further draws.
        float[] floats = {(inner - 1290) / 360, (outer - 22.5f + 1590) / 360, 0.5f, 0.5f};
        try {
            // Finds the field by its type, so every Random declared on the area's own class is
            // replaced.
            for (Field f : area.getClass().getDeclaredFields()) {
                if (f.getType() == Random.class) {
                    f.setAccessible(true);
                    f.set(area, new Random() {
                        int n;

                        @Override
                        public float nextFloat() {
                            // Cycles through the four values in order. Each call to steerWheel
                            // installs a new Random, so the next spin starts again from the inner
                            // value.
                            return floats[n++ % floats.length];
                        }
                    });
                }
            }
        } catch (IllegalAccessException e) {
            // A failed reflective write fails the test.
            throw new AssertionError(e);
        }
    }

    /**
     * The screen the menu's Games item opens, as MainActivity starts it.
     */
    private Intent fromMenu(int game) {
        // Feeds MainActivity the result of request 2 that the Games item would return, and takes
        // the intent it starts. Game 0 is Cars, 1 RPS, 2 Zombie vs Animals, 3 Remember and 4
        // Wheel. The activity is then torn down so that only the game runs.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().onActivityResult(2, ChooseAction.buildResultCode(3, game), null);
        Intent i = shadowOf(c.get()).getNextStartedActivity();
        c.pause().stop().destroy();
        return i;
    }

    /**
     * Fields not set here keep Pet's defaults. commit writes at once, so the activity built next
     * reads this pet.
     */
    static void storePet(double energy) {
        Pet p = new Pet();
        p.setName("Rex");
        p.setFood(3);
        p.setEnergy(energy);
        p.setLove(3);
        prefs().edit().putString("pet", new Gson().toJson(p)).commit();
    }

    /**
     * Reads the stored JSON again on each call, so assertions see what the game last saved.
     */
    static Pet pet() {
        return new Gson().fromJson(prefs().getString("pet", null), Pet.class);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("petquest", 0);
    }

    /**
     * The first child of the content frame is the view the activity set.
     */
    static View content(Activity a) {
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * A single event, timed now with no meta state, sent straight to the view.
     */
    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Moves the paused main looper's clock forward and runs every task that falls due, so delayed
     * posts fire in a fixed order.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits for java.util.Timer tasks: runs what they post to the main looper until done holds.
     */
    static void await(BooleanSupplier done, long millis) {
        // Timer threads run in real time, so this waits by the wall clock. It sleeps 10 ms between
        // runs of the looper.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Compares drawables by the resource id they were created from.
     */
    static int resId(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
