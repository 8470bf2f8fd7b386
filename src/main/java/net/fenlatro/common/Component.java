package net.fenlatro.common;

/**
 * A part of a game object, kept under a name by GameObject.put. Components that are also
 * IUpdateHandlers update each frame once their object is added to the context.
 */
public abstract class Component {
    private final GameObject gameObject;

    public Component(GameObject gameObject) {
        this.gameObject = gameObject;
    }

    public GameObject getGameObject() {
        return gameObject;
    }

    /**
     * Ends the component's work. Nothing to end here; components override it.
     */
    public void kill() {
    }
}
