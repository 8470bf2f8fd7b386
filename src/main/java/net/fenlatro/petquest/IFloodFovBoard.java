/*
 * Receives each column and row that FloodFov.flood reaches.
 */
package net.fenlatro.petquest;

public interface IFloodFovBoard {
    void visit(int col, int row);
}
