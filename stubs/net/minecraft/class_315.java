// Stand-in for Minecraft's GameOptions (class_315): the options and key bindings the mod reads.
package net.minecraft;

/**
 * Options start at fixed defaults and are never loaded from or saved to an options file, as
 * Minecraft's GameOptions are.
 */
public class class_315 {
    private final class_7172<Double> chatOpacity = new class_7172<>(1.0);
    private final class_7172<Double> textBackgroundOpacity = new class_7172<>(0.5);
    public final class_304 field_1894 = new class_304("key.forward", class_3675.class_307.field_1668, 87, "key.categories.movement");
    public final class_304 field_1881 = new class_304("key.back", class_3675.class_307.field_1668, 83, "key.categories.movement");
    public final class_304 field_1913 = new class_304("key.left", class_3675.class_307.field_1668, 65, "key.categories.movement");
    public final class_304 field_1849 = new class_304("key.right", class_3675.class_307.field_1668, 68, "key.categories.movement");
    public final class_304 field_1903 = new class_304("key.jump", class_3675.class_307.field_1668, 32, "key.categories.movement");

    private final class_7172<Double> gamma = new class_7172<>(0.5);
    private class_5498 perspective = class_5498.field_26664;

    public class_7172<Double> method_42473() {
        return gamma;
    }

    public class_5498 method_31044() {
        return perspective;
    }

    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }

    public class_7172<Double> method_42542() {
        return chatOpacity;
    }

    public class_7172<Double> method_42550() {
        return textBackgroundOpacity;
    }
}
