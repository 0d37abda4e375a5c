/*
 * Precomputes, per key width and height, the row-by-row shape of a growing ripple across twelve
 * animation steps. Each step holds the half-widths of an expanding ellipse, a narrower inner
 * ellipse, and a mix factor that fades the inner color. KeystrokesHudRender fetches a table per
 * key size with get, maps ripple progress to a step with progressToStep, and fills each row from
 * the arrays. Tables are built once per size and kept in a static map.
 */
package bridaren.util;

import java.util.HashMap;
import java.util.Map;

public final class KeystrokesRippleTables {
    static final int STEPS = 12;

    static final class Table {
        final short[][] outerHalfWidth;
        final short[][] innerHalfWidth;
        final byte[] centerMix;

        Table(short[][] outerHalfWidth, short[][] innerHalfWidth, byte[] centerMix) {
            this.outerHalfWidth = outerHalfWidth;
            this.innerHalfWidth = innerHalfWidth;
            this.centerMix = centerMix;
        }
    }

    /**
     * Entries are never removed, so one table is kept for every distinct key size ever requested.
     */
    private static final Map<Long, Table> CACHE = new HashMap<>();

    private KeystrokesRippleTables() {
    }

    static Table get(int w, int h) {
        if (w <= 0 || h <= 0) {
            // Degenerate sizes get a fresh, uncached table with zero rows.
            return new Table(new short[STEPS][0], new short[STEPS][0], new byte[STEPS]);
        }

        // width in the high 32 bits, height in the low 32 bits
        final long key = (((long) w) << 32) | (h & 0xFFFF_FFFFL);
        // A table is built only on the first request for a size and reused afterwards.
        return CACHE.computeIfAbsent(key, ignored -> build(w, h));
    }

    static int progressToStep(float progress) {
        if (progress <= 0f) {
            return 0;
        }
        if (progress >= 1f) {
            return STEPS - 1;
        }
        // Rounds down, so progress 0.5 gives (int) 5.5 = 5 and only progress 1 reaches step 11.
        return Math.min(STEPS - 1, (int) (progress * (STEPS - 1)));
    }

    static float stepToProgress(int step) {
        // Step 11 maps back to 1.0 and step 0 to 0.
        return step / (float) (STEPS - 1);
    }

    private static Table build(int w, int h) {
        final short[][] outer = new short[STEPS][h];
        final short[][] inner = new short[STEPS][h];
        final byte[] centerMix = new byte[STEPS];

        final float centerY = h / 2.0F;
        final float radiusX = w / 2.0F;
        final float radiusY = h / 2.0F;

        for (int step = 0; step < STEPS; step++) {
            // Step 0 has zero axes, so every row at that step has width 0.
            final float progress = step / (float) (STEPS - 1);
            final float outerAxisX = radiusX * progress;
            final float outerAxisY = radiusY * progress;
            final float fade = 1.0F - progress;

            // At step 0 the fade is 1, so 255 is stored; as a byte it reads back as -1, which is
            // why readers mask it with 0xFF.
            centerMix[step] = (byte) Math.max(0, Math.min(255, Math.round(fade * 255.0F)));

            for (int row = 0; row < h; row++) {
                // Rows are sampled at their pixel centers; with h = 18, row 0 has dy = -8.5.
                final float dy = (row + 0.5F) - centerY;
                final short outerHalf = halfWidth(dy, outerAxisY, outerAxisX);
                outer[step][row] = outerHalf;
                // The inner ellipse is the outer width scaled by the remaining fade, so it shrinks
                // to 0 at the last step.
                inner[step][row] = outerHalf <= 0
                    ? 0
                    : (short) Math.min(outerHalf, Math.round(outerHalf * fade));
            }
        }

        return new Table(outer, inner, centerMix);
    }

    private static short halfWidth(float dy, float axisY, float axisX) {
        // A near-zero axis yields no width, which avoids dividing by zero below.
        if (axisX <= 0.001F || axisY <= 0.001F) {
            return 0;
        }
        if (Math.abs(dy) > axisY) {
            return 0;
        }

        final float t = dy / axisY;
        // Half-width follows the ellipse equation axisX * sqrt(1 - (dy/axisY)^2). At the last step
        // of a 20x18 key, row 0 gives 10 * sqrt(1 - 0.944^2) = 3.29, which rounds to 3.
        return (short) Math.min(Short.MAX_VALUE, Math.round(axisX * (float) Math.sqrt(Math.max(0.0F, 1.0F - t * t))));
    }
}
