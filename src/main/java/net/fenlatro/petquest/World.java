/*
 * Runs one tile-map level as an AndEngine activity where the player's pet walks to tapped tiles.
 * onCreateEngineOptions builds the camera, onCreateResources loads the textures and "world.tmx",
 * records the tiles flagged floor, collidable, item, sign or exit, and picks a start tile;
 * onCreateScene then builds the layers, the player object and the tap-to-path listener from that
 * state, so it must run after the other two. Each time the player's MoveComponent reports a new
 * tile, onTile handles exits, pet energy and food, item quests and signs in that order. onUpdate
 * re-sorts draw order by y and re-uploads map layer 0 when a tile animation has changed it.
 */
package net.fenlatro.petquest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.fenlatro.common.GameObject;
import net.fenlatro.common.GameObjectContext;
import net.fenlatro.common.component.AudioComponent;
import net.fenlatro.common.component.ShapeComponent;
import net.fenlatro.petquest.components.AnimationComponent;
import net.fenlatro.petquest.components.MoveComponent;
import net.fenlatro.petquest.components.MoveListener;
import net.fenlatro.petquest.components.PathComponent;
import net.fenlatro.petquest.components.PathFindingComponent;
import net.fenlatro.petquest.components.TargetTileComponent;

import org.andengine.engine.Engine;
import org.andengine.engine.FixedStepEngine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXProperties;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.extension.tmx.TMXTileProperty;
import org.andengine.extension.tmx.TMXTileSet;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.LoopModifier;

public class World extends GameObjectContext implements MoveListener {
    /**
     * Global tile id of plain floor: item and sign tiles are overwritten with it, and the start
     * tile must have it.
     */
    public static final int floorGUID = 74;
    /**
     * Tile id that isThreshold compares against.
     */
    public static final int thresholdGUID = 208;
    public static final int fireGUID = 139;
    float lastTouchX;
    float lastTouchY;
    Sprite moveCursor;
    TMXTiledMap map;
    TiledTextureRegion playerTexture;
    GameObject player;
    /**
     * Quest index per tile, indexed [column][row]; -1 means the tile holds no item.
     */
    int[][] item;
    /**
     * Blocking flag per tile, indexed [column][row], filled from the "collidable" property.
     */
    boolean[][] collidable;
    int playerstartx;
    int playerstarty;
    private boolean debugMode = false;
    Random random = new Random();
    /**
     * These four lists hold {column, row} pairs gathered while the map loads; a tile with several
     * properties appears in several lists.
     */
    List<int[]> items = new ArrayList<int[]>();
    List<int[]> signs = new ArrayList<int[]>();
    List<int[]> collidables = new ArrayList<int[]>();
    List<int[]> exits = new ArrayList<int[]>();
    /**
     * Holds floorGUID plus every tile id that carries a "floor" property.
     */
    Set<Integer> floorGuids = new HashSet<Integer>();
    Random r = new Random();
    TiledTextureRegion qoTexture;
    private boolean exitingLevel = false;
    /**
     * Bitmask of map layers changed by runTileAnimation since the last update; onUpdate clears it
     * each frame.
     */
    private int tileChanged = 0;
    BoundCamera camera;
    FloodFov floodFill = new FloodFov();

    public List<int[]> getExits() {
        return exits;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        // Only bit 1 (layer 0) triggers a resubmit, which uploads the changed tile ids so they are
        // drawn; other bits are cleared without effect.
        if ((tileChanged & 1) == 1) {
            (map.getTMXLayers().get(0)).submit();
        }
        tileChanged = 0;
        // make draw order match y position
        for (GameObject go : getGameObjectsIter()) {
            if (go.getSprite() != null && go.getSprite().getShape() != null) {
                go.getSprite().getShape().setZIndex((int) go.getSprite().getShape().getY());
            }
        }
        mainLayer.sortChildren();

    }

    @Override
    public GameObject getPlayer() {
        return player;
    }

    @Override
    public void logEvent(String message, GameObject go) {

    }

    @Override
    public Engine onCreateEngine(EngineOptions pEngineOptions) {
        // Runs game updates at a fixed 60 steps per second.
        return new FixedStepEngine(pEngineOptions, 60);
    }

    BuildableBitmapTextureAtlas atlas;

    /**
     * Packs the player sheet (8x10 frames, chosen by the stored pet's type) and the quest object
     * sheet (4x12 frames) into one 512x512 atlas, then loads the map and builds the tile grids
     * from the properties the loader reported.
     */
    @Override
    protected void onCreateResources() {
        PetEngine engine = new PetEngine(getFilesDir());
        // load tiles
        atlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA);
        Pet p = engine.getPet(this.getSharedPreferences("petquest", Context.MODE_PRIVATE));
        playerTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, this, PetAnimationIndex.getSpritePath(p.getType()), 8, 10);
        qoTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, this, "quest_objects.png", 4, 12);
        try {
            // Zero spacing and padding; if the sheets do not fit, the build error ends startup as
            // a RuntimeException.
            atlas.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
        } catch (ITextureAtlasBuilder.TextureAtlasBuilderException tabe) {
            tabe.printStackTrace();
            throw new RuntimeException(tabe);
        }
        atlas.load();
        this.mEngine.registerUpdateHandler(new FPSLogger());
        floorGuids.add(floorGUID);
        // The listener runs for each tile that has properties while loadFromAsset reads the map,
        // so every list is complete once that call returns.
        TMXLoader loader = new TMXLoader(this.getAssets(), this.getTextureManager(), TextureOptions.NEAREST_PREMULTIPLYALPHA, this.getVertexBufferObjectManager(), new TMXLoader.ITMXTilePropertiesListener() {
            @Override
            public void onTMXTileWithPropertiesCreated(final TMXTiledMap pTMXTiledMap, final TMXLayer pTMXLayer, final TMXTile pTMXTile,
                                                       final TMXProperties<TMXTileProperty> pTMXTileProperties) {
                for (TMXTileProperty p : pTMXTileProperties) {
                    if (p.getName().equals("floor")) {
                        floorGuids.add(pTMXTile.getGlobalTileID());
                    }
                    if (p.getName().equals("collidable")) {
                        collidables.add(new int[]{pTMXTile.getTileColumn(), pTMXTile.getTileRow()});
                    }
                    if (p.getName().equals("item")) {
                        items.add(new int[]{pTMXTile.getTileColumn(), pTMXTile.getTileRow()});
                    }
                    if (p.getName().equals("sign")) {
                        signs.add(new int[]{pTMXTile.getTileColumn(), pTMXTile.getTileRow()});
                    }
                    if (p.getName().equals("exit")) {
                        exits.add(new int[]{pTMXTile.getTileColumn(), pTMXTile.getTileRow()});
                    }
                }
            }
        });
        try {
            this.getSharedPreferences("petquest", Context.MODE_PRIVATE);
            QuestEngine questEngine = new QuestEngine(this);
            map = loader.loadFromAsset("world.tmx");
            // Grids are sized columns by rows, so the first index is x and the second is y.
            collidable = new boolean[map.getTileColumns()][map.getTileRows()];
            item = new int[map.getTileColumns()][map.getTileRows()];
            for (int i = 0; i < collidable.length; i++) {
                for (int j = 0; j < collidable[i].length; j++) {
                    collidable[i][j] = false;
                    // An int array starts at 0, which would read as a valid quest index, so every
                    // cell is set to -1 first.
                    item[i][j] = -1;
                }
            }
            for (int[] c : collidables) {
                collidable[c[0]][c[1]] = true;
            }
            // Each item tile gets its own quest index and is painted as floor; the item is drawn
            // as a separate sprite in onCreateScene.
            for (int[] c : items) {
                item[c[0]][c[1]] = questEngine.produceIndex();
                (map.getTMXLayers().get(0)).getTMXTile(c[0], c[1]).setGlobalTileID(map, (map.getTMXLayers().get(0)), floorGUID);
            }
            // Retries random tiles until one is not collidable and has exactly floorGUID, so the
            // map must contain at least one such tile.
            playerstartx = -1;
            while (playerstartx == -1) {
                int tryx = random.nextInt(collidable.length);
                int tryy = random.nextInt(collidable[0].length);
                if (!collidable[tryx][tryy] && (map.getTMXLayers().get(0)).getTMXTile(tryx, tryy).getGlobalTileID() == floorGUID) {
                    playerstartx = tryx;
                    playerstarty = tryy;
                }
            }
            if (exits.isEmpty()) {
                exitingLevel = false;
            } else {
                exitingLevel = true;
            }
        } catch (final TMXLoadException e) {
            throw new RuntimeException(e);
        } finally {
            // Closes the pet engine whether the map loads or not.
            engine.close();
        }

    }

    /**
     * Null until onCreateEngineOptions has run.
     */
    public BoundCamera getCamera() {
        return camera;
    }

    @Override
    public int getTileSize() {
        return 16;
    }

    /**
     * The cast binds to pix before the division, which truncates toward zero: 47.9 becomes 47,
     * then 2; -5 gives 0.
     */
    public static int toTiles(float pix) {
        return (int) pix / 16;
    }

    /**
     * Tiles outside the grid count as not collidable; isObstacle is the check that also rejects
     * off-map tiles.
     */
    public boolean isCollidable(int tilex, int tiley) {
        if (tilex < 0 || tilex >= (collidable.length)) {
            return false;
        }
        if (tiley < 0 || tiley >= (collidable[tilex].length)) {
            return false;
        }
        return (collidable[tilex][tiley]);
    }

    @Override
    public synchronized void onWindowFocusChanged(final boolean pHasWindowFocus) {
        if (pHasWindowFocus) {
            this.hideSystemUI();
            this.getEngine().start();
        } else {
            this.getEngine().stop();
        }
        super.onWindowFocusChanged(pHasWindowFocus);
    }

    @Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
        boolean consumed = false;
        switch (pEvent.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (pKeyCode) {
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_HOME:
                        if (mEngine.isRunning()) {
                            mEngine.stop();
                            this.finish();
                        } else {
                            mEngine.start();
                        }
                        consumed = true;
                        break;
                }
                break;
        }
        if (consumed) {
            return true;
        } else {
            return super.onKeyDown(pKeyCode, pEvent);
        }
    }

    @Override
    protected Scene onCreateScene() {
        this.scene = new Scene();
        this.scene.setBackground(new org.andengine.entity.scene.background.Background(Color.BLACK));

        this.scene.setBackground(new org.andengine.entity.scene.background.Background(Color.BLACK));
        this.sceneryLayer = new Entity();
        this.mainLayer = new Entity();
        this.scene.attachChild(this.sceneryLayer);
        this.scene.attachChild(this.mainLayer);
        this.sceneryLayer.attachChild(map.getTMXLayers().get(0));
        // don't let the camera move off the map
        camera.setBounds(0, 0, (map.getTMXLayers().get(0)).getTileColumns() * getTileSize(), (map.getTMXLayers().get(0)).getTileRows() * getTileSize());
        camera.setBoundsEnabled(true);
        // Start tile (3, 5) becomes pixel position (48, 80); the camera then follows the player's
        // invisible base rectangle.
        player = makePlayer(playerstartx * getTileSize(), playerstarty * getTileSize());
        this.getSharedPreferences("bitrebel", Context.MODE_PRIVATE);
        camera.setChaseEntity(player.getSprite().getShape());
        addGameObject(player);
        ((AudioComponent) player.get("audio")).addSound(R.raw.error);

        // Registers this world so onUpdate runs on every scene update.
        scene.registerUpdateHandler(this);
        HUD hudr = new HUD();
        camera.setHUD(hudr);

        for (int i = 0; i < item.length; i++) {
            for (int j = 0; j < item[i].length; j++) {
                if (item[i][j] >= 0) {

                    // Each item is resolved through a new QuestEngine to find its sprite frame in
                    // the quest object sheet.
                    int frame = QuestObject.getQuestObjectFrame(new QuestEngine(this).produce(item[i][j]).getNameResource());
                    // Shifted 4 px left and 8 px up from the tile corner and scaled to about two
                    // thirds; tile (3, 5) puts it at (44, 72).
                    AnimatedSprite qo = new AnimatedSprite(i * getTileSize() - 4, j * getTileSize() - 8, qoTexture, this.getVertexBufferObjectManager());
                    qo.setScaleCenter(0.5f, 0.5f);
                    qo.setScale(0.6666f);
                    // One frame held for 1000 ms keeps the sprite fixed on its item's frame.
                    qo.animate(new long[]{1000}, new int[]{frame});
                    mainLayer.attachChild(qo);
                }
            }
        }
        IOnSceneTouchListener tapMoveModel = new IOnSceneTouchListener() {

            @Override
            public boolean onSceneTouchEvent(Scene scene, TouchEvent te) {
                // Only the release of a touch starts a move, so dragging does nothing until the
                // finger lifts.
                if (!te.isActionDown() && !te.isActionMove() && te.isActionUp()) {

                    // Scene pixels divide into tiles: a tap at (37, 70) targets tile (2, 4).
                    int tx = (int) te.getX() / getTileSize();
                    int ty = (int) te.getY() / getTileSize();
                    // Any tile inside the map is accepted as a target, column 0 and row 0 too.
                    if (tx >= 0 && tx < map.getTileColumns() && ty >= 0 && ty < map.getTileRows()) {
                        // The path starts at the player's current tile; an empty or null result
                        // leaves any path already in progress untouched.
                        Integer[][] path = ((PathFindingComponent) player.get("pathfinding")).getPath(tx(player), ty(player), tx, ty);
                        if (path != null && path.length > 0) {
                            ((PathComponent) player.get("path")).setPath(path);
                        }
                    }
                }
                // Every touch is reported as handled, including those outside the map.
                return true;
            }
        };

        scene.setOnSceneTouchListener(tapMoveModel);
        scene.setTouchAreaBindingOnActionDownEnabled(true);
        // Runs the tile events for the start tile at once, so an item, sign or exit there acts
        // before the first move.
        this.onTile((MoveComponent) player.get("move"), tx(player), ty(player));
        return scene;
    }

    /**
     * convenience function for determining the player's tile position.
     */
    public static int tx(GameObject go) {
        // Adding half a tile before the shift by 4 picks the tile under the centre: x = 24 gives
        // 32 >> 4 = 2, while x = 23 gives 31 >> 4 = 1.
        return ((int) go.getSprite().getShape().getX() + 8) >> 4;
    }

    public static int ty(GameObject go) {
        return ((int) go.getSprite().getShape().getY() + 8) >> 4;
    }

    public static int tx(GameObject go, int w) {
        // The tile under the object's centre: x=32, w=16 gives (32+8)>>4 = 2.
        return ((int) go.getSprite().getShape().getX() + w / 2) >> 4;
    }

    public static int ty(GameObject go, int h) {
        return ((int) go.getSprite().getShape().getY() + h / 2) >> 4;
    }

    /**
     * Same rounding for a raw pixel coordinate assuming a 16 px object: x = 40 gives 48 >> 4 = 3.
     */
    public static int tx(float x) {
        return ((int) x + 16 / 2) >> 4;
    }

    public static int ty(float y) {
        return ((int) y + 16 / 2) >> 4;
    }

    public int getHeightTiles() {
        return map.getTileRows();
    }

    public int getWidthTiles() {
        return map.getTileColumns();
    }

    private static DisplayMetrics getDisplayMetrics(final Context pContext) {
        return pContext.getResources().getDisplayMetrics();
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        final DisplayMetrics dm = getDisplayMetrics(this);
        // half the screen resolution, so every pixel is drawn 2x
        camera = new BoundCamera(0, 0, dm.widthPixels / 2, dm.heightPixels / 2);
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new FillResolutionPolicy(), camera);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getTouchOptions().setNeedsMultiTouch(true);
        return engineOptions;
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUI() {
        this.getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @SuppressLint("InlinedApi")
    private void showSystemUI() {
        this.getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void reset() {
    }

    /**
     * An object matches when any corner of a tile-sized box at its scene top-left falls in the
     * tile, and its type equals the given value exactly; a shape at (20, 30) matches tiles (1,1),
     * (2,1), (2,2) and (1,2).
     */
    public List<GameObject> getObjectsInTile(int tilex, int tiley, int type) {
        ArrayList<GameObject> l = new ArrayList<GameObject>(3);
        for (GameObject go : getGameObjectsIter()) {
            if (go.getSprite() != null && go.getType() == type) {

                float[] s = go.getSprite().getShape().convertLocalToSceneCoordinates(0, 0);
                int sx = (int) s[0];
                int sy = (int) s[1];
                // top left
                if (sx >> 4 == tilex && sy >> 4 == tiley) {
                    l.add(go);
                } else if ((sx + getTileSize()) >> 4 == tilex && sy >> 4 == tiley) {
                    l.add(go);
                } else if ((sx + getTileSize()) >> 4 == tilex && (sy + getTileSize()) >> 4 == tiley) {
                    l.add(go);
                } else if (sx >> 4 == tilex && (sy + getTileSize()) >> 4 == tiley) {
                    l.add(go);
                }

            }
        }
        return l;
    }

    /**
     * Matches any object sharing at least one bit with the mask, with no position test.
     */
    public List<GameObject> getObjectsFromMask(int mask) {
        ArrayList<GameObject> l = new ArrayList<GameObject>(3);
        for (GameObject go : getGameObjectsIter()) {
            if (go.getSprite() != null && (go.getType() & mask) != 0) {
                l.add(go);
            }
        }
        return l;
    }

    /**
     * Same four-corner test as above, but type selection uses a bit mask instead of equality.
     */
    public List<GameObject> getObjectsInTileFromMask(int tilex, int tiley, int mask) {
        ArrayList<GameObject> l = new ArrayList<GameObject>(3);
        for (GameObject go : getGameObjectsIter()) {
            if (go.getSprite() != null && (go.getType() & mask) != 0) {

                float[] s = go.getSprite().getShape().convertLocalToSceneCoordinates(0, 0);
                int sx = (int) s[0];
                int sy = (int) s[1];
                // top left
                if (sx >> 4 == tilex && sy >> 4 == tiley) {
                    l.add(go);
                } else if ((sx + getTileSize()) >> 4 == tilex && sy >> 4 == tiley) {
                    l.add(go);
                } else if ((sx + getTileSize()) >> 4 == tilex && (sy + getTileSize()) >> 4 == tiley) {
                    l.add(go);
                } else if (sx >> 4 == tilex && (sy + getTileSize()) >> 4 == tiley) {
                    l.add(go);
                }

            }
        }
        return l;
    }

    /**
     * Returns a list of GameObjects that have a corner in the tile.
     */
    public List<GameObject> getObjectsInTile(int tilex, int tiley) {

        ArrayList<GameObject> l = new ArrayList<GameObject>(3);
        for (GameObject go : gameObjects) {
            if (go.getSprite() != null) {


                float[] s = go.getSprite().getShape().convertLocalToSceneCoordinates(0, 0);
                int sx = (int) s[0];
                int sy = (int) s[1];
                // top left
                if (sx >> 4 == tilex && sy >> 4 == tiley) {
                    l.add(go);
                } else if ((sx + getTileSize()) >> 4 == tilex && sy >> 4 == tiley) {
                    l.add(go);
                } else if ((sx + getTileSize()) >> 4 == tilex && (sy + getTileSize()) >> 4 == tiley) {
                    l.add(go);
                } else if (sx >> 4 == tilex && (sy + getTileSize()) >> 4 == tiley) {
                    l.add(go);
                }

            }
        }
        return l;
    }

    @Override
    public void onDestroyResources() throws Exception {
        // Frees the tileset textures that the map loader created.
        for (TMXTileSet ts : map.getTMXTileSets()) {
            ts.getTexture().unload();
        }
    }

    public boolean contains(int x, int y) {
        return x >= 0 && x < map.getTileColumns() && y >= 0 && y < map.getTileRows();
    }

    public Set<Integer> getFloorGuids() {
        return floorGuids;
    }

    public TMXTiledMap getMap() {
        return map;
    }

    /**
     * Off-map tiles count as obstacles, so a path can never leave the grid.
     */
    public boolean isObstacle(int x, int y) {
        return (!this.contains(x, y) || this.isCollidable(x, y));
    }

    /**
     * Has no range check, so callers must pass a tile inside the map.
     */
    public boolean isThreshold(int tx, int ty) {

        return (map.getTMXLayers().get(0)).getTMXTile(tx, ty).getGlobalTileID() == thresholdGUID;
    }

    /**
     * Cycles a map tile through the given tile ids, one per frame, and then
     * restores the original tile.
     */
    public void runTileAnimation(final String key, final float frameDur, final List<Integer> guids, final int tilex, final int tiley,
                                 final TMXLayer layer, int layerChangeMask) {
        if (this.contains(tilex, tiley)) {
            // Captured before any change, so the restore puts back the tile as it was when this
            // animation began.
            final int origTileId = layer.getTMXTile(tilex, tiley).getGlobalTileID();
            player.getSprite().getShape().registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {

                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    layer.getTMXTile(tilex, tiley).setGlobalTileID(map, layer, origTileId);
                    // Each change marks the layer so the next onUpdate uploads it.
                    tileChanged = tileChanged | layerChangeMask;
                }
            }, new LoopEntityModifier(// loop
                    // for
                    // each
                    // frame
                    new DelayModifier(frameDur), guids.size(), new LoopEntityModifier.ILoopEntityModifierListener() {

                @Override
                public void onLoopStarted(LoopModifier<IEntity> pLoopModifier, int pLoop, int pLoopCount) {

                }

                @Override
                public void onLoopFinished(LoopModifier<IEntity> pLoopModifier, int pLoop, int pLoopCount) {
                    layer.getTMXTile(tilex, tiley).setGlobalTileID(map, layer, guids.get(pLoop));
                    tileChanged = tileChanged | layerChangeMask;
                }
            })));
        }
    }

    public static enum GameState {
        INIT_WORLD, ATTACK, CONTINUE
    }

    public void exit() {
        // Commits an empty edit of the preferences, then closes the level.
        SharedPreferences sharedPref = this.getSharedPreferences("bitrebel", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.commit();
        this.finish();
    }


    @Override
    public void onTile(MoveComponent mc, int x, int y) {
        // finish() does not return, so the energy and food checks below still run for this
        // tile; a closing map then returns before any item or sign is handled.
        for (int[] e : exits) {
            if (e[0] == x && e[1] == y) {
                exit();
            }
        }
        PetEngine engine = new PetEngine(this.getFilesDir());
        Pet pet = engine.getPet(this.getSharedPreferences("petquest", Context.MODE_PRIVATE));
        engine.close();
        if (pet.getEnergy() == 0) {
            this.toastOnUIThread(this.getString(R.string.notenoughenergy), Toast.LENGTH_SHORT);
            this.finish();
        }
        if (pet.getFood() == 0) {
            this.toastOnUIThread(this.getString(R.string.nofood), Toast.LENGTH_SHORT);
            this.finish();
        }
        // Once any check above has closed the activity, item and sign handling are skipped.
        if (this.isFinishing()) return;
        // Launches the quest for this tile's item and clears the grid entry so stepping here again
        // does nothing.
        if (item[x][y] >= 0) {
            Intent i = new Intent(this, Quest.class);
            i.putExtra("item", item[x][y]);
            this.startActivity(i);
            item[x][y] = -1;
            // hide the quest object sprite on this tile
            for (int qoi = 0; qoi < mainLayer.getChildCount(); qoi++) {
                if (mainLayer.getChildByIndex(qoi) != player.getSprite().getEntity()) {
                    if (((AnimatedSprite) mainLayer.getChildByIndex(qoi)).contains(x * getTileSize() + getTileSize() / 2, y * getTileSize() + getTileSize() / 2)) {
                        mainLayer.getChildByIndex(qoi).setVisible(false);
                        break;
                    }
                }
            }
        }

        // A sign shows a random proverb, turns its tile into floor, uploads the layer at once, and
        // sets its entry to -1 so no in-map tile can match it again.
        for (int[] sign : signs) {
            if (sign[0] == x && sign[1] == y) {
                this.toastOnUIThread(this.getResources().getStringArray(R.array.proverbs)[random.nextInt(this.getResources().getStringArray(R.array.proverbs).length)], Toast.LENGTH_LONG);

                (map.getTMXLayers().get(0)).getTMXTile(x, y).setGlobalTileID(map, (map.getTMXLayers().get(0)), floorGUID);
                (map.getTMXLayers().get(0)).submit();
                sign[0] = -1;
                sign[1] = -1;
            }
        }
    }

    /**
     * Builds the player: an invisible 16x16 rectangle carries position and movement, with the
     * animated sprite and a hidden 14x16 collision rectangle attached as children.
     */
    public GameObject makePlayer(float x, float y) {
        GameObject p = new GameObject(this);
        p.setType(0);
        p.setSprite(new ShapeComponent(p, new Rectangle(x, y, getTileSize(), getTileSize(), this.getVertexBufferObjectManager())));
        p.getSprite().getShape().setAlpha(0);

        p.put("audio", new AudioComponent(p));
        // Centres a 30 px frame on the 16 px tile: margin = (30 - 16) / 2 = 7, so the sprite sits
        // at (-7, -11).
        float margin = (30 - this.getTileSize()) / 2f;
        AnimatedSprite as = new AnimatedSprite(-margin, -margin - 4, playerTexture, this.getVertexBufferObjectManager());
        p.getSprite().getShape().attachChild(as);
        Rectangle r = new Rectangle(1, -3, 14, 16, this.getVertexBufferObjectManager());
        r.setVisible(false);
        p.getSprite().getShape().attachChild(r);
        p.setCollidableShape(r);
        as.setAlpha(1);
        p.put("move", new MoveComponent(p, 30, getTileSize(), getTileSize(), true));

        AnimationComponent wac = new AnimationComponent(p, 175L, 0, new int[]{0}, new int[]{73, 72, 73, 72}, new int[]{75, 74, 75, 74}, new int[]{50, 49, 50, 48},
                new int[]{1, 2, 1, 3}, 1, 3, 7, 5, 13, as, 20, 1);
        ((MoveComponent) p.get("move"))
                .addListener(wac);
        p.put("animation", wac);
        p.put("targettile", new TargetTileComponent(p));
        p.put("pathfinding", new PathFindingComponent(p));
        // Paths are computed with A* and the player stops when the path ends.
        p.put("path", new PathComponent(p, PathComponent.Behavior.STOP_ON_DONE, PathComponent.Method.ASTAR));

        ((MoveComponent) p.get("move")).addListener(this);
        return p;
    }

    Swipe swipe = Swipe.NONE;

    /**
     * The steering and stop callbacks are no-ops; only onTile acts on movement.
     */
    @Override
    public void steeredDown(MoveComponent mc) {
    }

    @Override
    public void steeredLeft(MoveComponent mc) {
    }

    @Override
    public void steeredRight(MoveComponent mc) {
    }

    @Override
    public void steeredUp(MoveComponent mc) {
    }

    @Override
    public void stopped(MoveComponent mc) {
    }


    enum Swipe {
        NONE, N, E, S, W
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {

    }

}
