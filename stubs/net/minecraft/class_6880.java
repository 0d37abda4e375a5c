// Stand-in for Minecraft's RegistryEntry (class_6880): a value, with its key when registered.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();

    default boolean method_40225(class_5321<T> key) {
        return false;
    }

    static <T> class_6880<T> method_40223(T value) {
        return () -> value;
    }
}
