package net.fenlatro.petquest.components;

import net.fenlatro.common.Component;
import net.fenlatro.common.GameObject;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Walks its object along a path of tiles, handing the object's "move" component the next tile
 * each time it has reached the previous one.
 */
public class PathComponent extends Component implements IUpdateHandler {

    /**
     * What to do once the last tile is reached.
     */
    public enum Behavior {
        STOP_ON_DONE
    }

    /**
     * How the paths given to this component were found.
     */
    public enum Method {
        ASTAR
    }

    private final Behavior behavior;
    private final Method method;
    private Integer[][] path;
    // index of the next tile to hand out
    private int next;

    public PathComponent(GameObject go, Behavior behavior, Method method) {
        super(go);
        this.behavior = behavior;
        this.method = method;
    }

    /**
     * Replaces the current path with tiles of {x, y}, starting with the first step. The first tile
     * is handed out at once, so a new path turns the object without waiting for the tile it was
     * heading to.
     */
    public void setPath(Integer[][] path) {
        this.path = path;
        next = 0;
        if (path.length > 0) {
            moveToNext();
        }
    }

    private void moveToNext() {
        ((MoveComponent) getGameObject().get("move")).moveTo(path[next][0], path[next][1]);
        next++;
    }

    @Override
    public void onUpdate(float seconds) {
        if (path == null || ((MoveComponent) getGameObject().get("move")).isMoving()) {
            return;
        }
        if (next < path.length) {
            moveToNext();
        } else if (behavior == Behavior.STOP_ON_DONE) {
            // Dropping the path leaves the move component without a target, so it stops.
            path = null;
        }
    }

    @Override
    public void reset() {
    }
}
