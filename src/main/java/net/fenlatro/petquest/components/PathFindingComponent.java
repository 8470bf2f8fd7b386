package net.fenlatro.petquest.components;

import java.util.Arrays;
import java.util.PriorityQueue;

import net.fenlatro.common.Component;
import net.fenlatro.common.GameObject;
import net.fenlatro.petquest.World;

/**
 * Finds paths over the tiles of the object's World with A*, stepping up, down, left and right and
 * avoiding obstacle tiles.
 */
public class PathFindingComponent extends Component {

    private static final int[][] STEPS = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};

    public PathFindingComponent(GameObject go) {
        super(go);
    }

    /**
     * Returns the tiles as {x, y} from the first step after the start to the target inclusive; an
     * empty array when already there, or null when the target is an obstacle or can't be reached.
     * Every path found is a shortest one.
     */
    public Integer[][] getPath(int fromX, int fromY, int toX, int toY) {
        World world = (World) getGameObject().getContext();
        if (world.isObstacle(toX, toY)) {
            return null;
        }
        int w = world.getWidthTiles();
        // Tiles are numbered y * w + x. cost is the steps from the start, cameFrom the tile before.
        int[] cost = new int[w * world.getHeightTiles()];
        int[] cameFrom = new int[cost.length];
        Arrays.fill(cost, Integer.MAX_VALUE);
        int start = fromY * w + fromX;
        int goal = toY * w + toX;
        cost[start] = 0;
        // Entries are {cost + Manhattan distance to the target, tile}, lowest first. The Manhattan
        // distance never overestimates on this grid, so the target's first pop is a shortest path.
        PriorityQueue<int[]> open = new PriorityQueue<int[]>((a, b) -> Integer.compare(a[0], b[0]));
        open.add(new int[]{Math.abs(toX - fromX) + Math.abs(toY - fromY), start});
        while (!open.isEmpty()) {
            int[] e = open.poll();
            int tile = e[1];
            int x = tile % w;
            int y = tile / w;
            if (tile == goal) {
                Integer[][] path = new Integer[cost[goal]][];
                for (int i = path.length - 1; i >= 0; i--) {
                    path[i] = new Integer[]{tile % w, tile / w};
                    tile = cameFrom[tile];
                }
                return path;
            }
            if (e[0] > cost[tile] + Math.abs(toX - x) + Math.abs(toY - y)) {
                // a cheaper way to this tile was queued after this entry
                continue;
            }
            for (int[] s : STEPS) {
                int nx = x + s[0];
                int ny = y + s[1];
                if (world.isObstacle(nx, ny)) {
                    continue;
                }
                int n = ny * w + nx;
                if (cost[tile] + 1 < cost[n]) {
                    cost[n] = cost[tile] + 1;
                    cameFrom[n] = tile;
                    open.add(new int[]{cost[n] + Math.abs(toX - nx) + Math.abs(toY - ny), n});
                }
            }
        }
        return null;
    }
}
