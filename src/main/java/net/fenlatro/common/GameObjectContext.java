package net.fenlatro.common;

import android.widget.Toast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IShape;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * A game activity holding game objects. The subclass builds the scene and its two layers:
 * sceneryLayer for the map, mainLayer for the objects.
 */
public abstract class GameObjectContext extends SimpleBaseGameActivity implements IUpdateHandler {
    protected Scene scene;
    protected Entity sceneryLayer;
    protected Entity mainLayer;
    // Iterating works on a snapshot, so objects can be added while the list is walked.
    protected List<GameObject> gameObjects = new CopyOnWriteArrayList<GameObject>();

    public Iterable<GameObject> getGameObjectsIter() {
        return gameObjects;
    }

    /**
     * The object's shape joins mainLayer, and its updating components are run by the shape each
     * frame, in the order they were put.
     */
    public void addGameObject(GameObject go) {
        gameObjects.add(go);
        IShape shape = go.getSprite().getShape();
        mainLayer.attachChild(shape);
        for (Component c : go.components.values()) {
            if (c instanceof IUpdateHandler) {
                shape.registerUpdateHandler((IUpdateHandler) c);
            }
        }
    }

    /**
     * Game code runs on the update thread, so toasts are passed to the UI thread.
     */
    public void toastOnUIThread(final String text, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GameObjectContext.this, text, duration).show();
            }
        });
    }

    public abstract GameObject getPlayer();

    public abstract void logEvent(String message, GameObject go);

    public abstract int getTileSize();
}
