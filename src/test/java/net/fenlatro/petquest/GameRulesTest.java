package net.fenlatro.petquest;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

import net.fenlatro.petquest.components.AnimationComponent;
import net.fenlatro.petquest.components.PathFindingComponent;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureOptions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static net.fenlatro.petquest.GamesTest.content;
import static net.fenlatro.petquest.GamesTest.idle;
import static net.fenlatro.petquest.GamesTest.pet;
import static net.fenlatro.petquest.GamesTest.steerWheel;
import static net.fenlatro.petquest.GamesTest.storePet;
import static net.fenlatro.petquest.GamesTest.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    // RPSEngine: every pick against every other pick of the pet; a tie is picked again.
    @Test
    public void rpsOutcomes() throws Exception {
        RPSEngine engine = new RPSEngine();
        Field random = RPSEngine.class.getDeclaredField("random");
        random.setAccessible(true);
        for (int mine = 0; mine < 3; mine++) {
            for (int other = 1; other < 3; other++) {
                int[] picks = {mine, (mine + other) % 3};
                random.set(engine, new Random() {
                    int n;

                    @Override
                    public int nextInt(int bound) {
                        return picks[n++];
                    }
                });
                // rock 0 beats scissors 2, paper 1 beats rock 0, scissors 2 beats paper 1
                boolean iWin = (mine - picks[1] + 3) % 3 == 1;
                assertEquals("pick " + mine + " vs " + picks[1], iWin ? 1 : 2, engine.play(mine));
                assertEquals(picks[1], engine.getLastPetChoice());
            }
        }
        assertEquals(3, engine.getPlayerScore());
        assertEquals(3, engine.getPetScore());
    }

    // MonsterQuestObject: totals of all dice, ties to the pet, at most seven glyphs shown.
    @Test
    public void monsterDice() {
        QuestEngine quests = new QuestEngine(ctx);
        Pet pet = new Pet();
        pet.setName("Rex");
        MonsterQuestObject invader = (MonsterQuestObject) quests.makeSpaceInvader(); // one die
        invader.random = dice(4, 4);
        assertTrue(invader.successTest(pet));
        invader.random = dice(3, 4);
        assertFalse(invader.successTest(pet));

        pet.setSmarts(480); // 9 dice
        MonsterQuestObject dino = (MonsterQuestObject) quests.makeDino(); // five dice
        dino.random = dice(1, 1, 1, 1, 1, 1, 1, 1, 6, 2, 2, 2, 2, 3);
        assertTrue(dino.successTest(pet));
        assertEquals("Rex: \u2680\u2680\u2680\u2680\u2680\u2680\u2680 (14)  vs "
                + ctx.getString(R.string.dino) + ": \u2681\u2681\u2681\u2681\u2682 (11)\n", dino.result);
    }

    // Wheel: the segments read under the arrow for known stops, including both wrap-arounds.
    @Test
    public void wheelSegments() {
        storePet(3);
        ActivityController<Wheel> c = Robolectric.buildActivity(Wheel.class).setup();
        c.windowFocusChanged(true);
        Wheel w = c.get();
        // outer index 15 and inner index 0, the ends of the ranges: brain and brain
        Intent i = spin(w, 1338.75f, -1518.75f);
        assertEquals(ctx.getString(R.string.wheellearn), i.getStringExtra("result"));
        assertEquals(20, pet().getSmarts());
        // outer 1 and inner 15, both wrapped round: happy and happy
        i = spin(w, 1361.25f, -1563.75f);
        assertEquals(ctx.getString(R.string.wheelhappy), i.getStringExtra("result"));
        assertEquals(6, pet().getLove(), 0);
        // the worked examples of Wheel: outer 13 eat against inner 2 happy
        i = spin(w, 1293.75f, -1473.75f);
        assertEquals(ctx.getString(R.string.wheellose), i.getStringExtra("iconCaption"));
        assertTrue(Arrays.asList(ctx.getResources().getStringArray(R.array.wheelloselines))
                .contains(i.getStringExtra("result")));
        assertEquals(5, i.getIntExtra("bonusAmount1", 0));
        assertEquals(505, pet().getFoodReserve(), 0);
        // outer and inner both on restore: the bars full and the reserve at its maximum
        i = spin(w, 1608.75f, -1451.25f);
        assertEquals(ctx.getString(R.string.wheelrestore), i.getStringExtra("result"));
        assertEquals(6, pet().getEnergy(), 0);
        assertEquals(6, pet().getFood(), 0);
        assertEquals(6, pet().getLove(), 0);
        assertEquals(1000, pet().getFoodReserve(), 0);
    }

    // PathFindingComponent: shortest paths round the walls of world.tmx, none to a wall.
    @Test
    public void aStarAroundWalls() {
        storePet(3);
        // The start tile is steered off the items, which the start would take.
        World w = WorldTest.start(new Intent(ctx, World.class), 1, 1);
        PathFindingComponent pf = (PathFindingComponent) w.getPlayer().get("pathfinding");
        Integer[][] path = pf.getPath(1, 1, 8, 1); // column 7 is a wall down to row 9
        assertEquals(25, path.length);
        int x = 1;
        int y = 1;
        for (Integer[] step : path) {
            assertEquals(1, Math.abs(step[0] - x) + Math.abs(step[1] - y));
            x = step[0];
            y = step[1];
            assertFalse(w.isObstacle(x, y));
        }
        assertArrayEquals(new Integer[]{8, 1}, path[24]);
        assertEquals(12, pf.getPath(6, 5, 8, 5).length);
        assertEquals(0, pf.getPath(4, 4, 4, 4).length);
        assertNull(pf.getPath(1, 1, 7, 3));
        assertNull(pf.getPath(1, 1, 20, 3));
        w.collidable[2][1] = true;
        w.collidable[1][2] = true;
        assertNull(pf.getPath(3, 3, 1, 1));
    }

    // AnimationComponent: a segment registered as not continuous plays once and stops on its
    // last frame
    @Test
    public void oneShotSegment() {
        storePet(3);
        World w = WorldTest.start(new Intent(ctx, World.class), 1, 1);
        AnimationComponent animation = (AnimationComponent) w.getPlayer().get("animation");
        AnimatedSprite sprite = (AnimatedSprite) w.getPlayer().getSprite().getShape().getChildByIndex(0);
        animation.registerSegment("wave", new long[]{100, 100}, new int[]{5, 6}, false);
        animation.customSegment("wave");
        idle(1000);
        assertFalse(sprite.isAnimationRunning());
        assertEquals(6, sprite.getCurrentTileIndex());
    }

    // TMX loading: the World gets every tile with properties of world.tmx; a missing map fails.
    @Test
    public void tmxLoading() throws Exception {
        storePet(3);
        // The start tile is steered off the items, which the start would take.
        World w = WorldTest.start(new Intent(ctx, World.class), 1, 1);
        String tmx;
        try (InputStream in = ctx.getAssets().open("world.tmx")) {
            tmx = new String(in.readAllBytes(), "UTF-8");
        }
        String[] ids = tmx.substring(tmx.indexOf("csv\">") + 5, tmx.indexOf("</data>")).trim().split("[\\s,]+");
        int[] count = new int[256]; // global ids 2 collidable, 3 item, 4 sign, 5 exit
        for (String id : ids) {
            count[Integer.parseInt(id)]++;
        }
        assertEquals(count[2], w.collidables.size());
        assertEquals(count[3], w.items.size());
        assertEquals(count[4], w.signs.size());
        assertEquals(count[5], w.exits.size());
        for (int[] c : w.collidables) {
            assertTrue(w.isCollidable(c[0], c[1]));
        }
        for (int[] c : w.items) {
            assertTrue(w.item[c[0]][c[1]] >= 0);
            assertEquals(World.floorGUID, w.getMap().getTMXLayers().get(0).getTMXTile(c[0], c[1]).getGlobalTileID());
        }

        TMXLoader loader = new TMXLoader(w.getAssets(), w.getTextureManager(), TextureOptions.NEAREST_PREMULTIPLYALPHA,
                w.getVertexBufferObjectManager(), null);
        assertThrows(TMXLoadException.class, () -> loader.loadFromAsset("missing.tmx"));
    }

    /**
     * A die of six sides that rolls the given faces in turn.
     */
    private static Random dice(int... faces) {
        return new Random() {
            int n;

            @Override
            public int nextInt(int bound) {
                return faces[n++] - 1;
            }
        };
    }

    /**
     * Spins the Wheel by a tap on its middle, steered to stop at the given rotations, and returns
     * the result screen it opens.
     */
    private static Intent spin(Wheel w, float inner, float outer) {
        steerWheel(w, inner, outer);
        View v = content(w);
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
        idle(9000);
        return shadowOf(w).getNextStartedActivity();
    }
}
