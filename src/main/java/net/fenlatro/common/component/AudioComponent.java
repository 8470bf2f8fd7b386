package net.fenlatro.common.component;

import java.util.ArrayList;
import java.util.List;

import net.fenlatro.common.Component;
import net.fenlatro.common.GameObject;

/**
 * The sounds a game object can play, as raw resource ids. Nothing plays them yet.
 */
public class AudioComponent extends Component {
    private final List<Integer> sounds = new ArrayList<Integer>();

    public AudioComponent(GameObject go) {
        super(go);
    }

    public void addSound(int rawResId) {
        sounds.add(rawResId);
    }
}
