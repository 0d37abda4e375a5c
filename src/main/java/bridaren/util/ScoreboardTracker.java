package bridaren.util;

/**
 * What the last sidebar render drew, in vanilla coordinates: ScoreboardMixin records each fill
 * before shifting it to the custom position, and HudDragBounds reads it back.
 */
public final class ScoreboardTracker {
    private static int topY;
    private static int trackedWidth;
    private static int scoreboardX;
    private static int scoreboardWidth;
    private static int minY = Integer.MAX_VALUE;
    private static int maxY = Integer.MIN_VALUE;

    private ScoreboardTracker() {
    }

    /**
     * Called at the start of every sidebar render. Until a fill is recorded again, hasBounds() is
     * false, so a sidebar that is hidden or has nothing to show has no bounds.
     */
    public static void reset() {
        topY = 0;
        trackedWidth = 0;
        scoreboardX = 0;
        scoreboardWidth = 0;
        minY = Integer.MAX_VALUE;
        maxY = Integer.MIN_VALUE;
    }

    /** Top y of the first fill in this render; 0 counts as unset, as in ScoreboardMixin. */
    public static void setTopY(int y) {
        topY = y;
    }

    /** Width of the widest fill so far in this render. */
    public static void setTrackedWidth(int width) {
        trackedWidth = width;
    }

    /** Left x of the topmost fill. */
    public static void setScoreboardX(int x) {
        scoreboardX = x;
    }

    /** Width of the topmost fill. */
    public static void setScoreboardWidth(int width) {
        scoreboardWidth = width;
    }

    public static void setMinY(int y) {
        minY = y;
    }

    public static void setMaxY(int y) {
        maxY = y;
    }

    public static int getTopY() {
        return topY;
    }

    public static int getTrackedWidth() {
        return trackedWidth;
    }

    public static int getScoreboardX() {
        return scoreboardX;
    }

    public static int getScoreboardWidth() {
        return scoreboardWidth;
    }

    public static int getMinY() {
        return minY;
    }

    public static int getMaxY() {
        return maxY;
    }

    /**
     * True once a fill with some area has been recorded since the last reset.
     */
    public static boolean hasBounds() {
        return minY != Integer.MAX_VALUE && maxY > minY && scoreboardWidth > 0;
    }
}
