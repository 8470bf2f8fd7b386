package net.fenlatro.common.component;

import net.fenlatro.common.Component;
import net.fenlatro.common.GameObject;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.IShape;

/**
 * The shape that places a game object in the scene.
 */
public class ShapeComponent extends Component {
    private final IShape shape;

    public ShapeComponent(GameObject go, IShape shape) {
        super(go);
        this.shape = shape;
    }

    public IShape getShape() {
        return shape;
    }

    /**
     * The same shape, as the entity that sits in the scene graph.
     */
    public IEntity getEntity() {
        return shape;
    }
}
