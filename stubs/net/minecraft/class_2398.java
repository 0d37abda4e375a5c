// Stand-in for Minecraft's ParticleTypes (class_2398): the particles the mod names.
package net.minecraft;

public final class class_2398 {
    public static final class_2400 field_11208 = new class_2400("enchanted_hit");
    public static final class_2400 field_11220 = new class_2400("totem_of_undying");

    private class_2398() {
    }
}
