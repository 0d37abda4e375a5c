// Stand-in for Minecraft's ResourcePack (class_3262): opens and lists resources by id.
package net.minecraft;

import java.io.InputStream;

public interface class_3262 extends AutoCloseable {
    class_7367<InputStream> method_14405(class_3264 type, class_2960 id);

    void method_14408(class_3264 type, String namespace, String prefix, class_7664 consumer);

    String method_14409();

    @Override
    default void close() {
    }

    /** Stand-in for ResourcePack.ResultConsumer (class_7664). */
    @FunctionalInterface
    interface class_7664 {
        void accept(class_2960 id, class_7367<InputStream> supplier);
    }
}
