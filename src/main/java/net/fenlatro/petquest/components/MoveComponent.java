package net.fenlatro.petquest.components;

import java.util.ArrayList;
import java.util.List;

import net.fenlatro.common.Component;
import net.fenlatro.common.GameObject;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.shape.IShape;

/**
 * Moves its object's shape toward a target tile at a fixed speed. A tile's position is its top
 * left corner, tile * tile size. Listeners hear each new direction, each tile the shape lands on,
 * and the stop when no target follows.
 */
public class MoveComponent extends Component implements IUpdateHandler {

    enum Direction {
        UP, DOWN, LEFT, RIGHT
    }

    private final float speed;
    private final int tileWidth;
    private final int tileHeight;
    private final boolean snapToGrid;
    private final List<MoveListener> listeners = new ArrayList<MoveListener>();
    private boolean hasTarget = false;
    private int targetX;
    private int targetY;
    // null while standing still
    private Direction direction;

    /**
     * @param speed in pixels per second
     * @param snapToGrid move along one axis at a time, so the shape stays on the grid lines
     */
    public MoveComponent(GameObject go, float speed, int tileWidth, int tileHeight, boolean snapToGrid) {
        super(go);
        this.speed = speed;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.snapToGrid = snapToGrid;
    }

    public void addListener(MoveListener l) {
        listeners.add(l);
    }

    /**
     * Heads for the given tile, replacing any target not yet reached.
     */
    public void moveTo(int tileX, int tileY) {
        targetX = tileX;
        targetY = tileY;
        hasTarget = true;
    }

    public boolean isMoving() {
        return hasTarget;
    }

    @Override
    public void onUpdate(float seconds) {
        if (!hasTarget) {
            // A frame with no new target after moving means the walk is over.
            if (direction != null) {
                direction = null;
                for (MoveListener l : listeners) {
                    l.stopped(this);
                }
            }
            return;
        }
        IShape shape = getGameObject().getSprite().getShape();
        float goalX = targetX * tileWidth;
        float goalY = targetY * tileHeight;
        float dx = goalX - shape.getX();
        float dy = goalY - shape.getY();
        if (snapToGrid) {
            // Finish the axis the shape is off the grid on first; x goes first when both are free.
            if (dx != 0 && shape.getY() % tileHeight == 0) {
                dy = 0;
            } else {
                dx = 0;
            }
        }
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        if (dist > 0) {
            steer(Math.abs(dx) >= Math.abs(dy) ? (dx > 0 ? Direction.RIGHT : Direction.LEFT) : (dy > 0 ? Direction.DOWN : Direction.UP));
        }
        float step = speed * seconds;
        if (step < dist) {
            shape.setPosition(shape.getX() + dx * step / dist, shape.getY() + dy * step / dist);
            return;
        }
        // Never overshoot: land exactly on the target, or on its row or column when moving one
        // axis at a time. The rest of this frame's step is dropped.
        shape.setPosition(dx != 0 ? goalX : shape.getX(), dy != 0 ? goalY : shape.getY());
        if (shape.getX() == goalX && shape.getY() == goalY) {
            hasTarget = false;
        }
        if (shape.getX() % tileWidth == 0 && shape.getY() % tileHeight == 0) {
            int tileX = (int) shape.getX() / tileWidth;
            int tileY = (int) shape.getY() / tileHeight;
            for (MoveListener l : listeners) {
                l.onTile(this, tileX, tileY);
            }
        }
    }

    private void steer(Direction d) {
        if (d == direction) {
            return;
        }
        direction = d;
        for (MoveListener l : listeners) {
            switch (d) {
                case UP:
                    l.steeredUp(this);
                    break;
                case DOWN:
                    l.steeredDown(this);
                    break;
                case LEFT:
                    l.steeredLeft(this);
                    break;
                case RIGHT:
                    l.steeredRight(this);
                    break;
            }
        }
    }

    @Override
    public void reset() {
    }
}
