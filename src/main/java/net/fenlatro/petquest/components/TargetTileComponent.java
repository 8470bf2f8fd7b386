package net.fenlatro.petquest.components;

import net.fenlatro.common.Component;
import net.fenlatro.common.GameObject;

/**
 * Marks an object that can be sent to a tile. It holds nothing yet; the path components do the
 * work.
 */
public class TargetTileComponent extends Component {

    public TargetTileComponent(GameObject go) {
        super(go);
    }
}
