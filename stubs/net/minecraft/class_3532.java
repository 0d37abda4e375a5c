// Stand-in for Minecraft's MathHelper (class_3532): clamps and trigonometry.
package net.minecraft;

/**
 * Sine here is exact Math.sin, not Minecraft's table lookup.
 */
public final class class_3532 {
    private class_3532() {
    }

    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double method_15350(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float method_15374(float radians) {
        return (float) Math.sin(radians);
    }

    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
