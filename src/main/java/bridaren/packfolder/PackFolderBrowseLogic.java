/*
 * Builds the rows shown for the current virtual folder from the resource pack list. Pack names
 * with a case-insensitive "file/" prefix are split on "/" into folder segments, and other packs
 * appear only at the root. Output order is a parent row when not at the root, then the folders,
 * then the packs in this folder.
 */
package bridaren.packfolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.class_5369;
import net.minecraft.class_5375;

/**
 * Filters and groups resource pack list rows by a virtual folder path derived from
 * {@link net.minecraft.class_5369.class_5371#method_48276()} profile names that use the
 * {@code file/} prefix.
 */
public final class PackFolderBrowseLogic {
    private static final String FILE_PREFIX = "file/";

    private PackFolderBrowseLogic() {
    }

    public static void forEachFiltered(
            class_5375 screen,
            Stream<class_5369.class_5371> stream,
            Consumer<class_5369.class_5371> consumer
    ) {
        // The whole stream is collected first, since folders and packs must be gathered and sorted
        // before any row is passed on.
        List<class_5369.class_5371> all = stream.toList();

        String current = PackFolderBrowseState.getCurrentPath().replace('\\', '/');

        // Safety: if the path looks weird, reset.
        if (current.startsWith("/") || current.contains("..")) {
            PackFolderBrowseState.reset();
            current = "";
        }

        String prefix = current.isEmpty() ? "" : (current + "/");

        // Case-insensitive set, so "Foo" and "foo" become one folder row spelled as first seen, in
        // sorted order.
        Set<String> folders = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        List<class_5369.class_5371> packsHere = new ArrayList<>();

        // Example at path "a": "file/A/b/x.zip" gives folder "b", "file/a/y.zip" lists y.zip here,
        // and "vanilla" is skipped.
        for (class_5369.class_5371 pack : all) {
            String rel = nameToRelativePath(pack.method_48276());
            if (rel == null) {
                // Packs without the file/ prefix are only visible at root.
                if (current.isEmpty()) {
                    packsHere.add(pack);
                }
                continue;
            }

            rel = rel.replace('\\', '/');

            if (!prefix.isEmpty()) {
                // Case-insensitive like the folder rows, so a merged "Foo" row also opens "foo".
                if (!rel.regionMatches(true, 0, prefix, 0, prefix.length())) {
                    continue;
                }
                rel = rel.substring(prefix.length());
            }

            // An entry naming exactly the current folder, such as "file/a/" at path "a", leaves
            // nothing and is skipped.
            if (rel.isEmpty()) {
                continue;
            }

            int slash = rel.indexOf('/');
            if (slash < 0) {
                packsHere.add(pack);
            } else {
                folders.add(rel.substring(0, slash));
            }
        }

        packsHere.sort((a, b) -> a.method_48276().compareToIgnoreCase(b.method_48276()));

        if (!current.isEmpty()) {
            consumer.accept(PackFolderNavigationPack.parentRow(screen));
        }

        for (String folder : folders) {
            consumer.accept(PackFolderNavigationPack.subfolder(folder, screen));
        }

        for (class_5369.class_5371 pack : packsHere) {
            consumer.accept(pack);
        }
    }

    /**
     * Returns the text after a case-insensitive "file/", so "FILE/x" gives "x"; null or any other
     * name gives null.
     */
    private static String nameToRelativePath(String profileName) {
        if (profileName == null) {
            return null;
        }
        if (profileName.regionMatches(true, 0, FILE_PREFIX, 0, FILE_PREFIX.length())) {
            return profileName.substring(FILE_PREFIX.length());
        }
        return null;
    }
}
