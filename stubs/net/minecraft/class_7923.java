// Stand-in for Minecraft's Registries (class_7923): the item registry.
package net.minecraft;

public final class class_7923 {
    /**
     * Only the item registry is defined in this stub.
     */
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_2960.method_60655("minecraft", "air"));

    static {
        try {
            Class.forName("net.minecraft.class_1802");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private class_7923() {
    }
}
