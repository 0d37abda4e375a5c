package bridaren.util;

import net.minecraft.class_3262;

/**
 * Remembers the vanilla resource pack, so textures can be read from it alone.
 */
public final class VanillaResourcePackHolder {
    private static class_3262 vanillaPack;

    private VanillaResourcePackHolder() {
    }

    public static void set(class_3262 pack) {
        vanillaPack = pack;
    }

    /**
     * Null until the resource pack list has been built once.
     */
    public static class_3262 get() {
        return vanillaPack;
    }
}
