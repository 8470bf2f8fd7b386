/*
 * Starts two activities with the intents MainActivity sends and checks their views, their finish
 * state and the "petquest" preferences. rateThisApp depends on call order: the first launch leaves
 * "rated" unset, the second sets it, and the third relies on that flag to close at once without
 * showing its buttons.
 */
package net.fenlatro.petquest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens the learning reward opens, started with the intents MainActivity sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the activities write, so the test can read back what a button
     * click stored.
     */
    private final SharedPreferences sp = ctx.getSharedPreferences("petquest", 0);

    // The achievement screen names the unlocked command and OK closes it
    @Test
    public void acheivement() {
        Intent i = new Intent(ctx, Acheivement.class).putExtra("activityName", "Hide and Seek");
        Acheivement a = Robolectric.buildActivity(Acheivement.class, i).setup().get();
        // The "activityName" extra is the text the screen shows, so any string passed in should
        // come back unchanged.
        assertEquals("Hide and Seek", MainActivityTest.text(a, R.id.txtActivityName));
        a.findViewById(R.id.btnBack).performClick();
        assertTrue(a.isFinishing());
    }

    // The rating prompt: Later closes, Rate opens the store and sets "rated", then it stays shut
    @Test
    public void rateThisApp() {
        Intent i = new Intent(ctx, RateThisApp.class);
        RateThisApp later = Robolectric.buildActivity(RateThisApp.class, i).setup().get();
        later.findViewById(R.id.btnLater).performClick();
        assertTrue(later.isFinishing());
        // Later must not set the flag; otherwise the Rate launch below would already close on
        // start.
        assertFalse(sp.getBoolean("rated", false));

        RateThisApp rate = Robolectric.buildActivity(RateThisApp.class, i).setup().get();
        rate.findViewById(R.id.btnRate).performClick();
        // getNextStartedActivity takes the intent that Rate started, and its data string must
        // point at this package in the store.
        assertEquals("market://details?id=net.fenlatro.petquest", shadowOf(rate).getNextStartedActivity().getDataString());
        assertTrue(rate.isFinishing());
        assertTrue(sp.getBoolean("rated", false));

        RateThisApp again = Robolectric.buildActivity(RateThisApp.class, i).setup().get();
        // The third launch finishes during setup, and the null lookup shows that its Rate button
        // was never put on screen.
        assertTrue(again.isFinishing());
        assertNull(again.findViewById(R.id.btnRate));
    }
}
