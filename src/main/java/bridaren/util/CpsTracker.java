/*
 * Keeps one deque of press times per button, oldest first. Recording appends the current time and
 * drops presses that left the window; reading drops them too before returning the size, so a count
 * read after a quiet second is 0.
 */
package bridaren.util;

import java.util.ArrayDeque;

/**
 * Counts mouse presses per button over a sliding one-second window.
 */
public final class CpsTracker {
    private static final long WINDOW_MS = 1000L;

    /**
     * Times are appended in call order, so the oldest press is always at the front, which lets
     * prune stop at the first press still inside the window.
     */
    private static final ArrayDeque<Long> LEFT = new ArrayDeque<>();
    private static final ArrayDeque<Long> RIGHT = new ArrayDeque<>();

    private CpsTracker() {
    }

    public static void recordLeftClick() {
        record(LEFT);
    }

    public static void recordRightClick() {
        record(RIGHT);
    }

    public static int getLeftCps() {
        return count(LEFT);
    }

    public static int getRightCps() {
        return count(RIGHT);
    }

    private static void record(ArrayDeque<Long> presses) {
        long now = System.currentTimeMillis();
        presses.addLast(now);
        prune(presses, now);
    }

    private static int count(ArrayDeque<Long> presses) {
        prune(presses, System.currentTimeMillis());
        return presses.size();
    }

    /**
     * A press exactly one second old no longer counts.
     */
    private static void prune(ArrayDeque<Long> presses, long now) {
        // At now 5000, a press at 4000 is 1000 old and removed, while one at 4001 stays.
        while (!presses.isEmpty() && now - presses.peekFirst() >= WINDOW_MS) {
            presses.removeFirst();
        }
    }
}
