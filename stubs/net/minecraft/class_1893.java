// Stand-in for Minecraft's Enchantments (class_1893): the enchantment keys the mod names.
package net.minecraft;

public final class class_1893 {
    public static final class_5321<class_1887> field_9118 = new class_5321<>();

    private class_1893() {
    }
}
