// Stand-in for Minecraft's KeyBinding (class_304): a bound key, pressed while the host holds it.
package net.minecraft;

public class class_304 {
    private class_3675.class_306 boundKey;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.boundKey = type.method_1447(code);
    }

    public boolean method_1434() {
        return boundKey.method_1442() == class_3675.class_307.field_1668
                && class_3675.method_15987(1L, boundKey.method_1444());
    }

    public void method_1422(class_3675.class_306 key) {
        this.boundKey = key;
    }
}
