package bridaren.gui;

/**
 * Static state of the Modern UI config fragment. The fragment's view is not built here yet, so it
 * is never active.
 */
public class ModGuiFragment {
    private static boolean active;
    private static boolean helpOverlayVisible;
    private static String nextOpenCategory;

    public ModGuiFragment() {
    }

    public static boolean isActive() {
        return active;
    }

    public static void toggleHelpOverlay() {
        helpOverlayVisible = !helpOverlayVisible;
    }

    /**
     * Kept for the fragment's next opening. Null or empty names are ignored, like
     * ConfigGuiOpener.setNextOpenCategory.
     */
    public static void setNextOpenCategory(String categoryName) {
        if (categoryName != null && !categoryName.isEmpty()) {
            nextOpenCategory = categoryName;
        }
    }
}
