// Stand-in for Minecraft's Items (class_1802): the items the mod names, registered under their ids.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air");
    public static final class_1792 field_8288 = register("totem_of_undying");
    public static final class_1792 field_22022 = register("netherite_sword");
    public static final class_1792 field_8802 = register("diamond_sword");

    private class_1802() {
    }

    private static class_1792 register(String path) {
        class_1792 item = new class_1792();
        class_7923.field_41178.register(class_2960.method_60655("minecraft", path), item);
        return item;
    }
}
