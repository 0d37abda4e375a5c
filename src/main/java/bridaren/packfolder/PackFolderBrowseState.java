/*
 * Holds the one folder path shared by the pack screen's navigation as a static string, where an
 * empty string means the root and segments are joined with "/".
 */
package bridaren.packfolder;

/**
 * Folder cursor for the resource packs screen.
 */
public final class PackFolderBrowseState {
    private static String currentPath = "";

    private PackFolderBrowseState() {
    }

    public static void reset() {
        currentPath = "";
    }

    public static String getCurrentPath() {
        return currentPath;
    }

    public static void enterChild(String segment) {
        // Segments with separators are rejected, so each call adds exactly one level.
        if (segment == null || segment.isEmpty() || segment.contains("/") || segment.contains("\\")) {
            return;
        }
        if (currentPath.isEmpty()) {
            currentPath = segment;
        } else {
            currentPath = currentPath + "/" + segment;
        }
    }

    public static void goUp() {
        if (currentPath.isEmpty()) {
            return;
        }
        int i = currentPath.lastIndexOf('/');
        // "a/b" becomes "a", and "a" becomes the root.
        currentPath = i < 0 ? "" : currentPath.substring(0, i);
    }
}
