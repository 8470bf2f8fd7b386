package net.fenlatro.common;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fenlatro.common.component.ShapeComponent;

import org.andengine.entity.shape.IShape;

/**
 * Anything that lives in a GameObjectContext: a shape, a type and named components.
 */
public class GameObject {
    private final GameObjectContext context;
    private int type;
    private ShapeComponent sprite;
    private IShape collidableShape;
    // Kept in the order they were put, which is also the order they update in.
    final Map<String, Component> components = new LinkedHashMap<String, Component>();

    public GameObject(GameObjectContext context) {
        this.context = context;
    }

    public GameObjectContext getContext() {
        return context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setSprite(ShapeComponent sprite) {
        this.sprite = sprite;
    }

    public ShapeComponent getSprite() {
        return sprite;
    }

    public void put(String name, Component component) {
        components.put(name, component);
    }

    public Component get(String name) {
        return components.get(name);
    }

    /**
     * The shape used for collisions, which can be smaller than the sprite.
     */
    public void setCollidableShape(IShape collidableShape) {
        this.collidableShape = collidableShape;
    }
}
