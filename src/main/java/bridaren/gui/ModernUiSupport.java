/*
 * Caches for the rest of the run whether the "modernui" mod is loaded and MuiModApi.get returns a
 * non-null object. detectOnLaunch probes once; isAvailable probes lazily if no earlier call did.
 */
package bridaren.gui;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Checks once whether Modern UI is installed and its API can be obtained.
 */
public final class ModernUiSupport {
    /**
     * Boxed so that null means not yet probed.
     */
    private static Boolean available;

    private ModernUiSupport() {
    }

    public static void detectOnLaunch() {
        if (available != null) {
            return;
        }
        available = probeModernUi();
    }

    public static boolean isAvailable() {
        if (available == null) {
            detectOnLaunch();
        }
        return available;
    }

    private static boolean probeModernUi() {
        // The mod list is checked first, so no class lookup happens when the mod is absent.
        if (FabricLoader.getInstance().getModContainer("modernui").isEmpty()) {
            return false;
        }
        try {
            Class<?> apiClass = Class.forName("icyllis.modernui.mc.MuiModApi");
            Object api = apiClass.getMethod("get").invoke(null);
            return api != null;
        } catch (Throwable ignored) {
            // Any Throwable counts as unavailable.
            return false;
        }
    }
}
