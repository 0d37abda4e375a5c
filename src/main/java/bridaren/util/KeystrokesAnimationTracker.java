/*
 * Keeps per-key pressed state and ripple start times for the keystrokes HUD in two static arrays
 * indexed by enum ordinal. Each update adds a ripple when a key goes from released to pressed,
 * keeps at most two ripples per key, and drops ripples whose progress has reached 1. The renderer
 * then reads the ripple lists and the held and visible flags to decide what to draw. A null
 * feature or disabled animation clears all state.
 */
package bridaren.util;

import bridaren.features.KeystrokesFeature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class KeystrokesAnimationTracker {
    private static final int MAX_RIPPLES_PER_KEY = 2;

    public enum Key {
        W, A, S, D, LMB, RMB, SPACE
    }

    public static final class Ripple {
        final long startMs;

        Ripple(long startMs) {
            this.startMs = startMs;
        }
    }

    /**
     * Pressed state from the previous update, used to detect the press edge.
     */
    private static final boolean[] LAST_PRESSED = new boolean[Key.values().length];
    private static final List<Ripple>[] RIPPLES = new List[Key.values().length];

    static {
        for (int i = 0; i < RIPPLES.length; i++) {
            RIPPLES[i] = new ArrayList<>();
        }
    }

    private KeystrokesAnimationTracker() {
    }

    public static void update(KeystrokesFeature feature, boolean w, boolean a, boolean s, boolean d, boolean lmb, boolean rmb, boolean space) {
        if (feature == null || !feature.isAnimation()) {
            reset();
            return;
        }

        final long now = System.currentTimeMillis();
        final long durationMs = feature.getAnimationDurationMs();
        updateKey(Key.W, w, now, durationMs);
        updateKey(Key.A, a, now, durationMs);
        updateKey(Key.S, s, now, durationMs);
        updateKey(Key.D, d, now, durationMs);
        updateKey(Key.LMB, lmb, now, durationMs);
        updateKey(Key.RMB, rmb, now, durationMs);
        updateKey(Key.SPACE, space, now, durationMs);
    }

    private static void updateKey(Key key, boolean pressed, long now, long durationMs) {
        final int index = key.ordinal();
        // Only a released-to-pressed transition starts a ripple, so a held key adds one ripple
        // rather than one per frame. The oldest ripple is evicted first to respect the cap.
        if (pressed && !LAST_PRESSED[index]) {
            List<Ripple> ripples = RIPPLES[index];
            while (ripples.size() >= MAX_RIPPLES_PER_KEY) {
                ripples.remove(0);
            }
            ripples.add(new Ripple(now));
        }

        LAST_PRESSED[index] = pressed;
        // Expiry runs on every update, even when no key changed, so finished ripples vanish once
        // durationMs has passed. A zero or negative duration removes a new ripple in the same
        // call.
        Iterator<Ripple> iterator = RIPPLES[index].iterator();
        while (iterator.hasNext()) {
            Ripple ripple = iterator.next();
            if (getRippleProgress(ripple, durationMs, now) >= 1f) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the live list rather than a copy; it changes on the next update.
     */
    public static List<Ripple> getRipples(Key key) {
        return RIPPLES[key.ordinal()];
    }

    public static float getRippleProgress(Ripple ripple, long durationMs, long now) {
        if (ripple == null) {
            return 0f;
        }
        if (durationMs <= 0L) {
            return 1f;
        }
        // For example, 150 ms elapsed of a 300 ms duration gives 0.5; a clock that moves backwards
        // clamps to 0.
        return Math.min(1f, Math.max(0f, (float) (now - ripple.startMs) / (float) durationMs));
    }

    /**
     * The solid held fill appears only after every ripple of the current press has expired.
     */
    public static boolean shouldShowHeldFill(Key key) {
        final int index = key.ordinal();
        return LAST_PRESSED[index] && RIPPLES[index].isEmpty();
    }

    public static boolean hasVisiblePress(Key key) {
        final int index = key.ordinal();
        // The key counts as visibly pressed while held, and also after release until its last
        // ripple ends.
        return LAST_PRESSED[index] || !RIPPLES[index].isEmpty();
    }

    public static void reset() {
        for (int i = 0; i < Key.values().length; i++) {
            LAST_PRESSED[i] = false;
            RIPPLES[i].clear();
        }
    }
}
