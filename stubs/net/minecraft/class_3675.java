// Stand-in for Minecraft's InputUtil (class_3675): key state answered from the keys the host holds.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/**
 * Key state comes from a set the host fills through setKeyHeld, and the window argument is
 * ignored, where Minecraft asks GLFW.
 */
public final class class_3675 {
    private static final Set<Integer> HELD = new HashSet<>();

    private class_3675() {
    }

    /** Called by the host when a key goes down or up. */
    public static void setKeyHeld(int keyCode, boolean held) {
        if (held) {
            HELD.add(keyCode);
        } else {
            HELD.remove(keyCode);
        }
    }

    public static boolean method_15987(long window, int keyCode) {
        return HELD.contains(keyCode);
    }

    public static class_306 method_15985(int keyCode, int scanCode) {
        // Always makes a keyboard key from the key code. The scan code is ignored even for GLFW's
        // unknown key code, where Minecraft uses the scan code.
        return class_307.field_1668.method_1447(keyCode);
    }

    public enum class_307 {
        field_1668,
        field_1672;

        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }

    public static final class class_306 {
        private final class_307 type;
        private final int code;

        class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        public int method_1444() {
            return code;
        }

        public class_307 method_1442() {
            return type;
        }

        /** The key's name: a letter or digit as itself, other keys as "key.N". */
        public class_2561 method_27445() {
            if (type == class_307.field_1672) {
                return class_2561.method_43470("Button " + (code + 1));
            }
            if ((code >= 48 && code <= 57) || (code >= 65 && code <= 90)) {
                return class_2561.method_43470(String.valueOf((char) code));
            }
            return class_2561.method_43470("key." + code);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof class_306 k && k.type == type && k.code == code;
        }

        @Override
        public int hashCode() {
            return type.hashCode() * 31 + code;
        }
    }
}
