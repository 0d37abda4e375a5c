// Stand-in for Minecraft's SoundEvents (class_3417): the sounds the mod plays.
package net.minecraft;

/**
 * Bare sound ids; nothing is registered as in Minecraft.
 */
public final class class_3417 {
    public static final class_3414 field_14931 = of("item.totem.use");
    public static final class_3414 field_15079 = of("entity.tnt.primed");
    public static final class_6880<class_3414> field_15152 = class_6880.method_40223(of("entity.generic.explode"));

    private class_3417() {
    }

    private static class_3414 of(String path) {
        return new class_3414(class_2960.method_60655("minecraft", path));
    }
}
