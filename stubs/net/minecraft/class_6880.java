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

    /** A registered entry, matched by its key. */
    static <T> class_6880<T> of(class_5321<T> key, T value) {
        return new class_6880<>() {
            @Override
            public T comp_349() {
                return value;
            }

            @Override
            public boolean method_40225(class_5321<T> other) {
                return key.equals(other);
            }
        };
    }
}
