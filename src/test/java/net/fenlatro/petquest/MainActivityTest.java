package net.fenlatro.petquest;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jjoe64.graphview.GraphView;
import com.squareup.tape.QueueFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs, driven as the user does: the launcher activity, taps on the pet, and
 * the packed codes the menu returns.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = ctx.getSharedPreferences("petquest", 0);
    /** The fixed items follow the submenus, as in ChooseAction. */
    private final int fixed = ctx.getResources().getStringArray(R.array.menus).length;

    // First run: a type, Back from the name screen starts over, then type and name give the pet
    @Test
    public void firstRun() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        IntentForResult type = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(PetType.class.getName(), type.intent.getComponent().getClassName());
        PetType pt = Robolectric.buildActivity(PetType.class, type.intent).setup().get();
        pt.findViewById(R.id.btnNext).performClick();
        assertEquals(PetAnimationIndex.animation(2, "bow"), bg(pt.findViewById(R.id.imgPetType)));
        pt.findViewById(R.id.btnSave).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(pt.isFinishing());
        shadowOf(main.get()).receiveResult(type.intent, shadowOf(pt).getResultCode(), shadowOf(pt).getResultIntent());
        Pet p = stored();
        assertEquals(2, p.getType());
        assertEquals(3.0, p.getFood(), 0);
        IntentForResult name = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(NewPet.class.getName(), name.intent.getComponent().getClassName());

        // Back from the name screen drops the pet and asks for a type again
        NewPet np = Robolectric.buildActivity(NewPet.class, name.intent).setup().get();
        np.onBackPressed();
        shadowOf(main.get()).receiveResult(name.intent, shadowOf(np).getResultCode(), shadowOf(np).getResultIntent());
        assertFalse(sp.contains("pet"));
        idle();
        type = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(PetType.class.getName(), type.intent.getComponent().getClassName());

        // Next twice wraps from the lizard to the cat
        pt = Robolectric.buildActivity(PetType.class, type.intent).setup().get();
        pt.findViewById(R.id.btnNext).performClick();
        pt.findViewById(R.id.btnNext).performClick();
        assertEquals(PetAnimationIndex.animation(0, "bow"), bg(pt.findViewById(R.id.imgPetType)));
        pt.findViewById(R.id.btnSave).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(main.get()).receiveResult(type.intent, shadowOf(pt).getResultCode(), shadowOf(pt).getResultIntent());
        name = shadowOf(main.get()).getNextStartedActivityForResult();
        np = Robolectric.buildActivity(NewPet.class, name.intent).setup().get();
        ((EditText) np.findViewById(R.id.edtPetName)).setText("Tom");
        np.findViewById(R.id.btnSave).performClick();
        shadowOf(main.get()).receiveResult(name.intent, shadowOf(np).getResultCode(), shadowOf(np).getResultIntent());
        idle();
        assertEquals("Tom", text(main.get(), R.id.txtPetName));
        assertEquals(0, stored().getType());

        // Back from the type screen is no choice of the cat: no pet, and the app closes
        sp.edit().remove("pet").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        type = shadowOf(main.get()).getNextStartedActivityForResult();
        pt = Robolectric.buildActivity(PetType.class, type.intent).setup().get();
        pt.onBackPressed();
        shadowOf(main.get()).receiveResult(type.intent, shadowOf(pt).getResultCode(), shadowOf(pt).getResultIntent());
        assertFalse(sp.contains("pet"));
        assertTrue(main.get().isFinishing());
    }

    // Each tick steps the pet and refreshes the screen; the hints show on the first launch
    @Test
    public void mainScreenTicks() {
        Pet p = pet(5, 0, 5);
        p.setSmarts(61);
        store(p);
        sp.edit().putString("action", new Gson().toJson(PetActivityDef.BALL)).commit();
        MainActivity m = start();
        assertTrue(ShadowToast.showedToast(ctx.getString(R.string.trywheel)));
        assertTrue(ShadowToast.showedToast(ctx.getString(R.string.trycars)));
        // Ball drains food, and food is already 0: result 2
        assertEquals(ctx.getString(R.string.nofood), ShadowToast.getTextOfLatestToast());
        p.setSmarts(62);
        store(p);
        idleFor(1000);
        assertEquals("0062", text(m, R.id.txtBrain));
        String die = String.valueOf(MonsterQuestObject.DICE_CHARS[2]);
        assertEquals(die + die, text(m, R.id.txtDice));
        assertEquals("Starving", text(m, R.id.txtMood));
        assertEquals(5f, ((RatingBar) m.findViewById(R.id.energyRating)).getRating(), 0.01);
        assertEquals(0f, ((RatingBar) m.findViewById(R.id.foodRating)).getRating(), 0.01);
        assertEquals(PetAnimationIndex.animation(0, "hungry"), bg(m.findViewById(R.id.kittybear)));

        ShadowToast.reset();
        start();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // The menu lists its rows, a submenu locks commands by smarts, the pick comes back packed
    @Test
    public void menuReturnsCommand() {
        Pet p = pet(3, 3, 3);
        p.setSmarts(10);
        store(p);
        MainActivity m = start();
        m.findViewById(R.id.kittybear).performClick();
        IntentForResult menu = shadowOf(m).getNextStartedActivityForResult();
        ChooseAction ca = Robolectric.buildActivity(ChooseAction.class, menu.intent).setup().get();
        RecyclerView rows = ca.findViewById(R.id.action_list);
        assertEquals("Play", text(rows.getChildAt(0), R.id.txtName));
        assertEquals(R.drawable.ic_favorite, bg(rows.getChildAt(0).findViewById(R.id.imgIcon)));
        assertEquals("Sleep", text(rows.getChildAt(fixed), R.id.txtName));
        assertEquals(R.drawable.ic_energy, bg(rows.getChildAt(fixed).findViewById(R.id.imgIcon)));
        // The row at the centre of the round screen is white, the others grey
        assertEquals(0xFFFFFFFF, ((TextView) rows.getChildAt(4).findViewById(R.id.txtName)).getCurrentTextColor());
        assertEquals(0xFF999999, ((TextView) rows.getChildAt(0).findViewById(R.id.txtName)).getCurrentTextColor());

        rows.getChildAt(0).performClick();
        IntentForResult sub = shadowOf(ca).getNextStartedActivityForResult();
        ActivityController<ChooseCommand> cc = Robolectric.buildActivity(ChooseCommand.class, sub.intent).setup();
        cc.windowFocusChanged(true);
        idle();
        ListView list = cc.get().findViewById(R.id.action_list);
        assertEquals(R.drawable.ic_back, bg(list.getChildAt(0).findViewById(R.id.imgBrain)));
        assertEquals("     Hide and Seek", text(list.getChildAt(2), R.id.txtName));
        assertEquals("\ud83d\udd12Fencing", text(list.getChildAt(3), R.id.txtName));
        assertEquals("50", text(list.getChildAt(3), R.id.txtMinSmarts));
        // Hide and Seek needs 7 smarts: it is now unlocked for good
        assertTrue(java.util.Arrays.asList(stored().getCommands()).contains("Hide and Seek"));

        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals(ctx.getString(R.string.help_brainshort), ShadowToast.getTextOfLatestToast());
        assertFalse(cc.get().isFinishing());
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(cc.get().isFinishing());
        shadowOf(ca).receiveResult(sub.intent, shadowOf(cc.get()).getResultCode(), null);
        assertTrue(ca.isFinishing());
        assertEquals(ChooseAction.buildResultCode(0, 1), shadowOf(ca).getResultCode());
        shadowOf(m).receiveResult(menu.intent, shadowOf(ca).getResultCode(), null);
        assertEquals("Hide and Seek", action().getName());

        // With the pet gone the list closes as Back does, not as a pick of the first command
        sp.edit().remove("pet").commit();
        cc = Robolectric.buildActivity(ChooseCommand.class, sub.intent).setup();
        cc.windowFocusChanged(true);
        assertTrue(cc.get().isFinishing());
        assertEquals(-1, shadowOf(cc.get()).getResultCode());
    }

    // A command is checked, stored, paid for and applied by the ticks; again it costs nothing
    @Test
    public void eatCommand() {
        Pet p = pet(3, 2, 3);
        p.setFoodReserve(100);
        store(p);
        MainActivity m = start();
        // Pet food costs 200 of the reserve
        choose(m, 1, 0);
        assertEquals(R.id.reserveswarning, ShadowToast.getLatestToast().getView().getId());
        assertNotEquals("Pet food", action().getName());

        p.setFoodReserve(500);
        store(p);
        choose(m, 1, 0);
        assertEquals("Pet food", action().getName());
        assertEquals(300, stored().getFoodReserve(), 0.01);
        assertEquals(PetAnimationIndex.animation(0, "eat"), bg(m.findViewById(R.id.kittybear)));

        // 4 s at 0.35 food a second
        elapsed(4000, m.getPetEngine());
        idleFor(1000);
        assertEquals(3.4, stored().getFood(), 0.1);
        assertEquals(2, action().getLifespan(), 0.3);

        choose(m, 1, 0);
        assertEquals(300.4, stored().getFoodReserve(), 0.03);
    }

    // A finished lesson raises smarts; crossing 5 asks for a rating, crossing 7 an achievement
    @Test
    public void learningReward() {
        Pet p = pet(3, 3, 5);
        p.setSmarts(4);
        store(p);
        MainActivity m = start();
        // Flute: +3 smarts once its 6 s are over
        choose(m, 2, 1);
        elapsed(7000, m.getPetEngine());
        idleFor(3000);
        assertEquals(7, stored().getSmarts());
        Intent achievement = null, rate = null, i;
        while ((i = shadowOf(m).getNextStartedActivity()) != null) {
            if (i.getComponent().getClassName().equals(Acheivement.class.getName())) achievement = i;
            if (i.getComponent().getClassName().equals(RateThisApp.class.getName())) rate = i;
        }
        assertNotNull(rate);
        assertEquals("Hide and Seek", achievement.getStringExtra("activityName"));
    }

    // Sleep stores the sleep action and shows the sleep animation
    @Test
    public void sleep() {
        Pet p = pet(1, 3, 3);
        p.setType(1);
        store(p);
        MainActivity m = start();
        choose(m, fixed, 0);
        assertEquals("Sleep", action().getName());
        assertEquals(PetAnimationIndex.animation(1, "sleep"), bg(m.findViewById(R.id.kittybear)));
    }

    // The garden shows the reserve growing on its tick, its help, and closes on a tap
    @Test
    public void garden() {
        store(pet(3, 3, 3));
        MainActivity m = start();
        choose(m, fixed, 2);
        Intent i = shadowOf(m).getNextStartedActivity();
        sp.edit().putLong("lastUpdate", new Date().getTime() - 100000).commit();
        Garden g = Robolectric.buildActivity(Garden.class, i).setup().get();
        visible(g);
        assertEquals("1000", text(g, R.id.txtMaxReserves));
        // 100 s at 0.1 a second on top of 500
        assertEquals("0510", text(g, R.id.txtFoodReserves));
        g.findViewById(R.id.btnHelp).performClick();
        assertEquals(ctx.getString(R.string.gardentip), ShadowToast.getTextOfLatestToast());
        g.findViewById(R.id.imgGarden).performClick();
        assertTrue(g.isFinishing());
    }

    // New Pet asks first, then drops the pet, its running action and its logs and starts
    // type selection again
    @Test
    public void newPet() throws Exception {
        new PetEngine(ctx.getFilesDir()).savePetNow(sp, pet(3, 3, 3));
        MainActivity m = start();
        choose(m, 0, 0);
        assertEquals("Ball", action().getName());
        choose(m, fixed, 3);
        assertTrue(sp.contains("pet"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(sp.contains("pet"));
        assertFalse(sp.contains("action"));
        assertEquals(PetType.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, new QueueFile(new File(ctx.getFilesDir(), "love.q")).size());

        // A log that can't be opened: the pet is still dropped
        store(pet(3, 3, 3));
        new File(ctx.getFilesDir(), "food.q").delete();
        new File(ctx.getFilesDir(), "food.q").mkdir();
        m = start();
        choose(m, fixed, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(sp.contains("pet"));
    }

    // History plots the logged bars; an empty window toasts "no data"
    @Test
    public void history() {
        Locale locale = Locale.getDefault();
        // A locale with a decimal comma still logs "time,value"
        Locale.setDefault(Locale.GERMANY);
        try {
            showHistory();
        } finally {
            Locale.setDefault(locale);
        }
    }

    private void showHistory() {
        store(pet(2, 5, 4.5));
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once the action is done the engine skips one log in ten: not this one
        m.getPetEngine().random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 1;
            }
        };
        visible(m);
        choose(m, fixed, 4);
        History h = Robolectric.buildActivity(History.class, shadowOf(m).getNextStartedActivity()).setup().get();
        GraphView graph = h.findViewById(R.id.graph);
        assertEquals(4.5, graph.getSeries().get(0).getHighestValueY(), 0.01);
        assertEquals(2.0, graph.getSeries().get(1).getHighestValueY(), 0.01);
        assertFalse(ShadowToast.showedToast(ctx.getString(R.string.nodata)));
        // The next 10 minutes hold nothing yet
        h.findViewById(R.id.btnNext).performClick();
        assertEquals(0, graph.getViewport().getMinX(false), 0);
        assertEquals(ctx.getString(R.string.nodata), ShadowToast.getTextOfLatestToast());
        h.findViewById(R.id.btnBack).performClick();
        assertEquals(-10, graph.getViewport().getMinX(false), 0);
        assertFalse(graph.getSeries().get(0).isEmpty());

        // Logs that can't be read show as empty series, not as the one before
        for (String log : new String[]{"love.q", "food.q"}) {
            new File(ctx.getFilesDir(), log).delete();
            new File(ctx.getFilesDir(), log).mkdir();
        }
        graph = Robolectric.buildActivity(History.class).setup().get().findViewById(R.id.graph);
        assertTrue(graph.getSeries().get(0).isEmpty());
        assertEquals(2.0, graph.getSeries().get(1).getHighestValueY(), 0.01);
        assertTrue(graph.getSeries().get(2).isEmpty());
    }

    // Instructions shows the instructions text
    @Test
    public void instructions() {
        store(pet(3, 3, 3));
        MainActivity m = start();
        choose(m, fixed, 5);
        Instructions in = Robolectric.buildActivity(Instructions.class, shadowOf(m).getNextStartedActivity()).setup().get();
        assertEquals(ctx.getString(R.string.instructions_text), text(in, R.id.txtInstructions));
    }

    // The sound and notification items toggle their flags and toast the new state
    @Test
    public void soundAndNotifications() {
        store(pet(3, 3, 3));
        MainActivity m = start();
        choose(m, fixed, 6);
        assertEquals(ctx.getString(R.string.soundoff), ShadowToast.getTextOfLatestToast());
        assertTrue(sp.getBoolean("soundoff", false));
        choose(m, fixed, 6);
        assertEquals(ctx.getString(R.string.soundon), ShadowToast.getTextOfLatestToast());
        choose(m, fixed, 7);
        assertEquals(ctx.getString(R.string.notificationsoff), ShadowToast.getTextOfLatestToast());
        assertFalse(sp.getBoolean("notifications", true));
    }

    // Rate App opens the store, else the web page, else toasts an error; a launch sets "rated"
    @Test
    public void rateApp() {
        store(pet(3, 3, 3));
        MainActivity m = start();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        choose(m, fixed, 8);
        assertEquals("Error launching Play Store.", ShadowToast.getTextOfLatestToast());
        assertFalse(sp.getBoolean("rated", false));

        String web = "https://play.google.com/store/apps/details?id=net.fenlatro.petquest";
        viewer(web);
        choose(m, fixed, 8);
        assertEquals(web, shadowOf(m).getNextStartedActivity().getDataString());
        assertTrue(sp.getBoolean("rated", false));

        viewer("market://details?id=net.fenlatro.petquest");
        choose(m, fixed, 8);
        assertEquals("market", shadowOf(m).getNextStartedActivity().getData().getScheme());
    }

    // Ambient shows the grey pet and ticks on updates; leaving it restores the screen;
    // it closes the menus with no choice
    @Test
    public void ambient() {
        Pet p = pet(5, 5, 5);
        p.setType(PetAnimationIndex.LIZ);
        store(p);
        MainActivity m = start();
        m.onEnterAmbient(new Bundle());
        assertNull(m.findViewById(R.id.imgMood));
        assertEquals(R.drawable.liz_grey, bg(m.findViewById(R.id.kittybear)));
        p.setSmarts(12);
        store(p);
        m.onUpdateAmbient();
        assertEquals("0012", text(m, R.id.txtBrain));
        // The chronometer is stopped while ambient
        p.setSmarts(13);
        store(p);
        idleFor(2000);
        assertEquals("0012", text(m, R.id.txtBrain));

        m.onExitAmbient();
        assertNotNull(m.findViewById(R.id.imgMood));
        assertEquals("0013", text(m, R.id.txtBrain));
        m.findViewById(R.id.kittybear).performClick();
        Intent menu = shadowOf(m).getNextStartedActivity();
        assertEquals(ChooseAction.class.getName(), menu.getComponent().getClassName());
        ChooseAction ca = Robolectric.buildActivity(ChooseAction.class, menu).setup().get();
        // Dimming closes either menu as Back does: no command is chosen
        ((RecyclerView) ca.findViewById(R.id.action_list)).getChildAt(0).performClick();
        Intent sub = shadowOf(ca).getNextStartedActivity();
        ChooseCommand cc = Robolectric.buildActivity(ChooseCommand.class, sub).setup().get();
        cc.onEnterAmbient(new Bundle());
        assertTrue(cc.isFinishing());
        shadowOf(ca).receiveResult(sub, shadowOf(cc).getResultCode(), null);
        assertFalse(ca.isFinishing());
        ca.onEnterAmbient(new Bundle());
        assertTrue(ca.isFinishing());
        shadowOf(m).receiveResult(menu, shadowOf(ca).getResultCode(), null);
        assertNull(action().getName());
    }

    static Pet pet(double energy, double food, double love) {
        Pet p = new Pet();
        p.setName("Rex");
        p.setEnergy(energy);
        p.setFood(food);
        p.setLove(love);
        return p;
    }

    static void store(Pet p) {
        prefs().edit().putString("pet", new Gson().toJson(p)).commit();
    }

    static Pet stored() {
        return new Gson().fromJson(prefs().getString("pet", null), Pet.class);
    }

    static PetActivityDef action() {
        return new Gson().fromJson(prefs().getString("action", "{}"), PetActivityDef.class);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("petquest", 0);
    }

    private MainActivity start() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        visible(m);
        return m;
    }

    /** Taps the pet and answers the menu request with a packed code, as ChooseAction does. */
    private void choose(MainActivity m, int menu, int item) {
        m.findViewById(R.id.kittybear).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        shadowOf(m).receiveResult(i, ChooseAction.buildResultCode(menu, item), null);
    }

    /** Puts the last update ms back and lets the engine measure from it. */
    private void elapsed(long ms, PetEngine engine) {
        sp.edit().putLong("lastUpdate", new Date().getTime() - ms).commit();
        engine.unclearLastUpdate();
    }

    /** Lets an app answer ACTION_VIEW for this address. */
    private void viewer(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    /**
     * Robolectric adds windows as not yet shown; the window manager would show them, and a shown
     * window runs its chronometers.
     */
    static void visible(Activity a) {
        ReflectionHelpers.callInstanceMethod(a.getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static int bg(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
