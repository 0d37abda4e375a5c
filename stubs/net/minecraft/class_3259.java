// Stand-in for Minecraft's DirectoryResourcePack (class_3259): a pack that is a folder, with its
// resources under assets/<namespace>/<path>.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

/**
 * Reads a folder pack straight from disk, with a directory walk that lists files in sorted path
 * order.
 */
public class class_3259 implements class_3262 {
    private final class_9224 info;
    private final Path root;

    public class_3259(class_9224 info, Path root) {
        this.info = info;
        this.root = root;
    }

    private Path resolve(class_3264 type, String namespace, String path) {
        return root.resolve(type.method_14413()).resolve(namespace).resolve(path);
    }

    @Override
    public class_7367<InputStream> method_14405(class_3264 type, class_2960 id) {
        Path file = resolve(type, id.method_12836(), id.method_12832());
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }

    @Override
    public void method_14408(class_3264 type, String namespace, String prefix, class_7664 consumer) {
        Path base = root.resolve(type.method_14413()).resolve(namespace);
        Path dir = base.resolve(prefix);
        if (!Files.isDirectory(dir)) {
            return;
        }
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir)) {
            files = walk.filter(Files::isRegularFile).sorted().toList();
        } catch (IOException e) {
            return;
        }
        for (Path file : files) {
            String rel = base.relativize(file).toString().replace('\\', '/');
            consumer.accept(class_2960.method_60655(namespace, rel), () -> Files.newInputStream(file));
        }
    }

    @Override
    public String method_14409() {
        return info.comp_2329();
    }
}
