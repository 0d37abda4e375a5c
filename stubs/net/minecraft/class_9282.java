// Stand-in for Minecraft's DyedColorComponent (class_9282): an item's dye colour, opaque ARGB.
package net.minecraft;

public final class class_9282 {
    private class_9282() {
    }

    public static int method_57470(class_1799 stack, int defaultColor) {
        Integer rgb = stack.dyedColor();
        return rgb != null ? 0xFF000000 | rgb : defaultColor;
    }
}
