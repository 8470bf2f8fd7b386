/*
 * Walks a TMX layer outward from a start cell using an explicit stack and reports each cell it
 * reaches to an IFloodFovBoard listener. Cells whose tile ID is in srcColor, and the start cell
 * itself, spread to all eight neighbours. Other cells are reported but stop the spread, so the
 * walk covers the open area plus the tiles that border it.
 */
package net.fenlatro.petquest;

import java.util.Set;
import java.util.Stack;

import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXTiledMap;

public class FloodFov {

    public void flood(TMXTiledMap map, TMXLayer layer, int column, int row, Set<Integer> srcColor, IFloodFovBoard listener, int width, int height) {
        Stack<Point> stack = new Stack<Point>();
        stack.add(new Point(column, row));
        // Indexed [col][row]. Bounds are checked against the layer, so width and height must be at
        // least the layer's column and row counts.
        boolean[][] mark = new boolean[width][height];
        while (!stack.isEmpty()) {
            Point p;
            p = stack.pop();
            if (p.row < 0 || p.col < 0 || p.row >= layer.getTileRows() || p.col >= layer.getTileColumns())
                continue;
            // The start cell skips this check, so it is reported and expanded again each time a
            // neighbour pushes it.
            if (mark[p.col][p.row] && (p.col!=column || p.row!=row) )
                continue;

            // Threshold tiles are never marked, so the listener can be called for them more than
            // once.
            mark[p.col][p.row] = layer.getTMXTile(p.col, p.row).getGlobalTileID()!=World.thresholdGUID;
            listener.visit(p.col, p.row);

            if (srcColor.contains(layer.getTMXTile(p.col, p.row).getGlobalTileID()) || (p.col==column && p.row==row)) {
                stack.push(new Point(p.col, p.row - 1));
                stack.push(new Point(p.col, p.row + 1));
                stack.push(new Point(p.col - 1, p.row));
                stack.push(new Point(p.col + 1, p.row));
                stack.push(new Point(p.col-1, p.row-1));
                stack.push(new Point(p.col+1, p.row+1));
                stack.push(new Point(p.col-1, p.row+1));
                stack.push(new Point(p.col+1, p.row-1));
            }
        }
    }

    /**
     * A column and row pair pushed onto the walk's stack.
     */
    class Point {
        int col;
        int row;
        public Point(int col, int row) {
            this.col=col; this.row=row;
        }
    }
}
