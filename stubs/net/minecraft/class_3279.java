// Stand-in for Minecraft's FileResourcePackProvider (class_3279): each folder with a pack.mcmeta
// directly under the packs folder is a pack.
package net.minecraft;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

public class class_3279 implements class_3285 {
    protected final Path field_14218;
    protected final class_3264 field_40045;
    protected final class_5352 field_25345;

    public class_3279(Path packsDir, class_3264 type, class_5352 source) {
        this.field_14218 = packsDir;
        this.field_40045 = type;
        this.field_25345 = source;
    }

    /** A factory for a folder pack, or null when the path is not a pack. */
    public static class_3288.class_7680 method_45269(Path path, boolean alwaysStable) {
        if (!Files.isDirectory(path) || !Files.isRegularFile(path.resolve("pack.mcmeta"))) {
            return null;
        }
        return info -> new class_3259(info, path);
    }

    @Override
    public void method_14453(Consumer<class_3288> profileAdder) {
        if (!Files.isDirectory(field_14218)) {
            return;
        }
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(field_14218)) {
            for (Path child : stream) {
                class_3288.class_7680 factory = method_45269(child, false);
                if (factory != null) {
                    String name = child.getFileName().toString();
                    profileAdder.accept(class_3288.method_45275("file/" + name, class_2561.method_43470(name), false,
                            factory, field_40045, class_3288.class_3289.field_14280, field_25345));
                }
            }
        } catch (IOException ignored) {
        }
    }
}
