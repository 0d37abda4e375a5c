package bridaren.gui.vanilla;

import java.awt.Color;

/**
 * HSV helpers for the colour picker. Hue is in degrees (0..360), saturation and value in 0..1,
 * channels and alpha in 0..255.
 */
public final class LegacyUiColorUtils {
    private LegacyUiColorUtils() {
    }

    /**
     * Writes hue, saturation and value into hsv[0..2] and the alpha into alpha[0].
     */
    public static void fromColor(Color color, float[] hsv, int[] alpha) {
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        hsv[0] = hsb[0] * 360f;
        hsv[1] = hsb[1];
        hsv[2] = hsb[2];
        alpha[0] = color.getAlpha();
    }

    public static Color toColor(float hue, float saturation, float value, int alpha) {
        int[] rgb = hsvToRgb(hue, saturation, value);
        return new Color(rgb[0], rgb[1], rgb[2], clamp(alpha));
    }

    /** Returns {r, g, b}. */
    public static int[] hsvToRgb(float hue, float saturation, float value) {
        int packed = hsvToRgbPacked(hue, saturation, value);
        return new int[] {(packed >> 16) & 0xFF, (packed >> 8) & 0xFF, packed & 0xFF};
    }

    /**
     * Returns 0xRRGGBB with no alpha. Hue wraps, so 360 gives the same colour as 0.
     */
    public static int hsvToRgbPacked(float hue, float saturation, float value) {
        float s = Math.max(0f, Math.min(1f, saturation));
        float v = Math.max(0f, Math.min(1f, value));
        return Color.HSBtoRGB(hue / 360f, s, v) & 0xFFFFFF;
    }

    /** Fully saturated, full-value colour for the hue, as 0xRRGGBB. */
    public static int hueToRgbPacked(int hue) {
        return hsvToRgbPacked(hue, 1f, 1f);
    }

    /** Channels outside 0..255 are clamped. */
    public static int argb(int r, int g, int b, int a) {
        return (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(int channel) {
        return Math.max(0, Math.min(255, channel));
    }
}
