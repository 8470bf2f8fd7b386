/*
 * Drives the World map and the Quest screen through Robolectric. start swaps World's Random before
 * setup, so the first two draws place the player on a chosen tile. tap converts a tile to view
 * pixels through the camera and sends a down and an up event. walk taps a tile and then idles
 * until the player rests on it, so each step sees a finished move. The steps in world share one
 * map and must run in order: the item at 3,3 is used up, and the sign toasts only once.
 */
package net.fenlatro.petquest;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

import net.fenlatro.petquest.components.MoveComponent;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static net.fenlatro.petquest.GamesTest.await;
import static net.fenlatro.petquest.GamesTest.content;
import static net.fenlatro.petquest.GamesTest.idle;
import static net.fenlatro.petquest.GamesTest.pet;
import static net.fenlatro.petquest.GamesTest.resId;
import static net.fenlatro.petquest.GamesTest.storePet;
import static net.fenlatro.petquest.GamesTest.text;
import static net.fenlatro.petquest.GamesTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorldTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    // World from the menu: walls ignored, an item opens its Quest, a sign toasts once,
    // no energy closes the map, and so does the exit.
    @Test
    public void world() {
        storePet(3);
        World w = start(fromMenu(), 1, 1);
        // The steered start at 1,1 must land on a floor tile of the first layer.
        assertEquals(World.floorGUID, w.getMap().getTMXLayers().get(0).getTMXTile(1, 1).getGlobalTileID());
        MoveComponent move = (MoveComponent) w.getPlayer().get("move");

        // Tile 7,1 is a wall: one second later the player has not moved and is still at its start.
        tap(w, 7, 1); // a wall
        idle(1000);
        assertFalse(move.isMoving());
        assertEquals(1, World.tx(w.getPlayer()));

        // Read before the walk, because reaching the tile clears the cell to -1.
        int item = w.item[3][3];
        IEntity sprite = null;
        IEntity layer = w.getEngine().getScene().getChildByIndex(1);
        for (int i = 0; i < layer.getChildCount(); i++) {
            // Item sprites sit at the tile origin shifted by -4 and -8. For tile 3,3 that is 48 −
            // 4 = 44 and 48 − 8 = 40, searched in the scene's second child.
            if (layer.getChildByIndex(i).getX() == 3 * 16 - 4 && layer.getChildByIndex(i).getY() == 3 * 16 - 8) {
                sprite = layer.getChildByIndex(i);
            }
        }
        assertTrue(item >= 0 && sprite.isVisible());
        walk(w, 3, 3);
        assertEquals(3, World.tx(w.getPlayer(), 16));
        // Stepping onto the item starts Quest with its index as the "item" extra, hides the sprite
        // and clears the cell.
        Intent quest = shadowOf(w).getNextStartedActivity();
        assertEquals(Quest.class.getName(), quest.getComponent().getClassName());
        assertEquals(item, quest.getIntExtra("item", -1));
        assertFalse(sprite.isVisible());
        assertEquals(-1, w.item[3][3]);

        // The toast count is taken before the sign. Leaving for 2,9 and coming back must not toast
        // again, so the count grows by exactly one.
        int toasts = ShadowToast.shownToastCount();
        walk(w, 2, 8); // a sign
        assertEquals(ctx.getResources().getStringArray(R.array.proverbs)[0], ShadowToast.getTextOfLatestToast());
        walk(w, 2, 9);
        walk(w, 2, 8);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // With storePet(0), a tap on a floor tile gives the not-enough-energy toast and closes the
        // map instead of moving.
        storePet(0);
        tap(w, 2, 9);
        idle(1000);
        assertEquals(ctx.getString(R.string.notenoughenergy), ShadowToast.getTextOfLatestToast());
        assertTrue(w.isFinishing());

        storePet(3);
        World w2 = start(new Intent(ctx, World.class), 17, 14);
        // Tile 18,14, next to the 17,14 start, is the exit: World finishes without opening another
        // screen.
        walk(w2, 18, 14); // the exit
        assertTrue(w2.isFinishing());
        assertNull(shadowOf(w2).getNextStartedActivity());
    }

    // Quest for a World item: the object shows, Use applies it, OK costs energy, a tap on
    // the picture before a result does nothing, Leave closes.
    @Test
    public void quest() {
        storePet(3);
        Intent trap = new Intent(ctx, Quest.class).putExtra("item", 31);
        Quest q = Robolectric.buildActivity(Quest.class, trap).setup().get();
        await(() -> text(q, R.id.txtObjectName).length() > 0, 3000);
        // The asserts show that item 31 opens the trap, with its free-the-rabbit button and
        // picture.
        assertEquals(ctx.getString(R.string.trap), text(q, R.id.txtObjectName));
        assertEquals(ctx.getString(R.string.freerabbit), text(q, R.id.btnUse));
        assertEquals(R.drawable.qo_12, resId(q.findViewById(R.id.imgQuestImage).getBackground()));

        q.findViewById(R.id.btnUse).performClick();
        // The outcome may go either way, so both branches are checked. If freed: "+02", the eat
        // icon, a visible second amount and love 4. Otherwise: "-03", the favorite icon, no second
        // amount and love 0.
        boolean freed = text(q, R.id.txtQuestMessage).equals(ctx.getString(R.string.friendrabbit));
        if (!freed) {
            assertEquals(ctx.getString(R.string.evilrabbit), text(q, R.id.txtQuestMessage));
        }
        assertEquals(View.VISIBLE, q.findViewById(R.id.questmessage).getVisibility());
        assertEquals(freed ? "+02" : "-03", text(q, R.id.txtAmount1));
        assertEquals(freed ? R.drawable.ic_eat : R.drawable.ic_favorite, resId(q.findViewById(R.id.imgIcon1).getBackground()));
        assertEquals(freed ? View.VISIBLE : View.GONE, q.findViewById(R.id.txtAmount2).getVisibility());
        assertEquals(freed ? 4 : 0, pet().getLove(), 0);
        // Once a result shows, Use is hidden, so the item cannot be applied a second time.
        assertEquals(View.INVISIBLE, q.findViewById(R.id.btnUse).getVisibility());

        q.findViewById(R.id.btnOK).performClick();
        assertEquals(2.75, pet().getEnergy(), 0);
        assertTrue(q.isFinishing());

        Quest q2 = Robolectric.buildActivity(Quest.class, trap).setup().get();
        await(() -> q2.findViewById(R.id.btnLeave).getVisibility() == View.VISIBLE, 3000);
        // Until a result is on screen, a tap on the picture is not an OK: the screen stays open
        // and energy stays at 2.75.
        q2.findViewById(R.id.imgQuestImage).performClick(); // no result on screen: not an OK
        assertFalse(q2.isFinishing());
        assertEquals(2.75, pet().getEnergy(), 0);
        q2.findViewById(R.id.btnLeave).performClick();
        assertTrue(q2.isFinishing());
        assertEquals(2.75, pet().getEnergy(), 0);
    }

    /**
     * Starts the World on the given intent with its start tile steered to x, y, its engine
     * running.
     */
    static World start(Intent intent, int x, int y) {
        ActivityController<World> c = Robolectric.buildActivity(World.class, intent);
        // The first two nextInt calls return x and y, and every later call returns 0. It is set
        // before setup so that World's first draws use it; for example start(..., 1, 1) yields 1,
        // 1, 0, 0.
        c.get().random = new Random() {
            int[] picks = {x, y};
            int n;

            @Override
            public int nextInt(int bound) {
                return n < picks.length ? picks[n++] : 0;
            }
        };
        c.setup().windowFocusChanged(true);
        return c.get();
    }

    private Intent fromMenu() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        int fixed = ctx.getResources().getStringArray(R.array.menus).length;
        // A menu index equal to the number of fixed menus is the first entry after them. Its code,
        // built as ChooseAction does, is passed in with request code 2 to capture the World intent
        // that MainActivity starts.
        c.get().onActivityResult(2, ChooseAction.buildResultCode(fixed, 1), null);
        Intent i = shadowOf(c.get()).getNextStartedActivity();
        // MainActivity is torn down once its intent is captured, so only the World screen stays
        // alive.
        c.pause().stop().destroy();
        return i;
    }

    /**
     * A tap on the middle of a map tile, on the view, where the camera shows it.
     */
    private static void tap(World w, int x, int y) {
        View v = content(w);
        Camera cam = w.getEngine().getCamera();
        // The tile center is x × 16 + 8. The camera's left edge is subtracted, and the result is
        // scaled by view width over camera width. For tile 7 with the camera at 0 and a view twice
        // the camera's width: 120 → 240 px.
        float vx = (x * 16 + 8 - cam.getXMin()) * v.getWidth() / cam.getWidth();
        float vy = (y * 16 + 8 - cam.getYMin()) * v.getHeight() / cam.getHeight();
        touch(v, MotionEvent.ACTION_DOWN, vx, vy);
        touch(v, MotionEvent.ACTION_UP, vx, vy);
    }

    private static void walk(World w, int x, int y) {
        tap(w, x, y);
        MoveComponent move = (MoveComponent) w.getPlayer().get("move");
        // Waits at most 300 × 100 ms = 30 s for the move to end on the target tile.
        for (int i = 0; i < 300 && (move.isMoving() || World.tx(w.getPlayer()) != x || World.ty(w.getPlayer()) != y); i++) {
            idle(100);
        }
        // Exact tile alignment is required. For tile 3 the shape must sit at 48.
        assertEquals(x * 16f, w.getPlayer().getSprite().getShape().getX(), 0);
        assertEquals(y * 16f, w.getPlayer().getSprite().getShape().getY(), 0);
    }
}
