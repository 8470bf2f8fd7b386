package net.fenlatro.petquest.components;

/**
 * Told by a MoveComponent when its object turns, stops, or reaches a tile.
 */
public interface MoveListener {
    void steeredUp(MoveComponent mc);

    void steeredDown(MoveComponent mc);

    void steeredLeft(MoveComponent mc);

    void steeredRight(MoveComponent mc);

    void stopped(MoveComponent mc);

    void onTile(MoveComponent mc, int tileX, int tileY);
}
