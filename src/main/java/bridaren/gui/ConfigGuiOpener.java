/*
 * Chooses between a Modern UI config screen and the vanilla fallback screens, and runs the save
 * and resource sync steps when the GUI closes. Each open path asks ModernUiSupport first, then
 * calls ModernUiGuiBridge by reflection through its class name. It builds a VanillaConfigScreen or
 * AdjustScreen only when Modern UI is unavailable or that call throws. The static nextOpenCategory
 * carries a requested category into the next main config screen. The vanilla path in
 * openMainConfig and the bridge both reset it to "Item" once used, so a category set with
 * setNextOpenCategory applies to one opening.
 */
package bridaren.gui;

import bridaren.ConfigManager;
import bridaren.FeatureManager;
import bridaren.features.CustomXpFeature;
import bridaren.features.Feature;
import bridaren.features.ItemSwitchFeature;
import bridaren.gui.vanilla.VanillaConfigScreen;
import bridaren.gui.vanilla.VanillaCustomItemsScreens;

import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ConfigGuiOpener {
    /**
     * Resolved with Class.forName at call time, so this class holds no direct link to
     * ModernUiGuiBridge; a missing or failing bridge surfaces as a caught Throwable.
     */
    private static final String MODERN_UI_BRIDGE = "bridaren.gui.ModernUiGuiBridge";

    /**
     * Category for the next main config opening; it starts as "Item" and returns to "Item" after
     * each use.
     */
    private static String nextOpenCategory = "Item";

    private ConfigGuiOpener() {
    }

    /**
     * Null or empty names are ignored, leaving any earlier request in place.
     */
    public static void setNextOpenCategory(String categoryName) {
        if (categoryName != null && !categoryName.isEmpty()) {
            nextOpenCategory = categoryName;
        }
    }

    /**
     * Read-and-reset: it returns the pending category and restores "Item", so a second call
     * without a new setNextOpenCategory returns "Item".
     */
    public static String consumeNextOpenCategory() {
        String category = nextOpenCategory;
        nextOpenCategory = "Item";
        return category;
    }

    public static void open() {
        class_310 mc = class_310.method_1551();
        if (mc == null) {
            return;
        }
        class_437 current = mc.field_1755;
        // When the current screen is a PositionModeScreen the parent becomes null, so the config
        // screen does not lead back into position mode; any other current screen, or null, is kept
        // as the parent.
        class_437 parent = current instanceof PositionModeScreen ? null : current;
        openMainConfig(parent);
    }

    public static void openMainConfig(class_437 parent) {
        class_310 mc = class_310.method_1551();
        if (mc == null) {
            return;
        }
        // Modern UI is tried first; when invokeModernUi reports failure, control falls through to
        // the vanilla screen.
        if (ModernUiSupport.isAvailable()) {
            if (invokeModernUi("openMainConfig", parent)) {
                return;
            }
        }
        // The vanilla path reads nextOpenCategory directly and then resets it, matching what
        // consumeNextOpenCategory does for the Modern UI path.
        mc.method_1507(new VanillaConfigScreen(parent, nextOpenCategory));
        nextOpenCategory = "Item";
    }

    /** Used by Mod Menu: returns the screen to show without opening it. */
    public static class_437 createModMenuScreen(class_437 parent) {
        // Unlike openMainConfig, the fallback here always starts on "Item" and leaves
        // nextOpenCategory untouched, while the Modern UI path still consumes it.
        if (ModernUiSupport.isAvailable()) {
            class_437 modern = invokeModernUiScreen("createMainConfigScreen", parent);
            if (modern != null) {
                return modern;
            }
        }
        return new VanillaConfigScreen(parent, "Item");
    }

    public static void openCustomItemsSettings() {
        class_310 mc = class_310.method_1551();
        if (mc == null) {
            return;
        }
        // The current screen becomes the parent without the PositionModeScreen check that open
        // applies.
        class_437 parent = mc.field_1755;
        if (ModernUiSupport.isAvailable()) {
            if (invokeModernUi("openCustomItemsSettings", parent)) {
                return;
            }
        }
        // Deferred through mc.execute rather than switched at once; the Modern UI bridge defers
        // its switch the same way.
        mc.execute(() -> mc.method_1507(new VanillaCustomItemsScreens.AdjustScreen(parent)));
    }

    /**
     * The config is saved first, then ItemSwitch and CustomXP resources are synced, in that order.
     */
    public static void onGuiClosed() {
        saveConfigAndSyncItemSwitch();
        syncCustomXpResourcesIfNeeded();
    }

    public static void saveConfigAndSyncItemSwitch() {
        ConfigManager.saveConfig();
        syncItemSwitchResourcesIfNeeded();
    }

    /**
     * Does nothing when "CustomXP" is not registered or is not a CustomXpFeature, because
     * instanceof is false for null.
     */
    private static void syncCustomXpResourcesIfNeeded() {
        Feature customXp = FeatureManager.getInstance().getFeature("CustomXP");
        if (customXp instanceof CustomXpFeature cxf) {
            cxf.syncResourcesIfNeeded();
        }
    }

    private static void syncItemSwitchResourcesIfNeeded() {
        Feature itemSwitch = FeatureManager.getInstance().getFeature("ItemSwitch");
        if (itemSwitch instanceof ItemSwitchFeature isf) {
            isf.syncItemSwitchResourcesIfNeeded();
        }
    }

    /**
     * Returns true only when the bridge method was found and invoked without throwing. Any
     * Throwable, whether a missing class, a missing method or an error inside the bridge, yields
     * false so the caller falls back.
     */
    private static boolean invokeModernUi(String methodName, class_437 parent) {
        try {
            Class<?> bridge = Class.forName(MODERN_UI_BRIDGE);
            bridge.getMethod(methodName, class_437.class).invoke(null, parent);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns null on any Throwable or when the bridge hands back something other than a
     * class_437, which sends createModMenuScreen to its vanilla fallback.
     */
    private static class_437 invokeModernUiScreen(String methodName, class_437 parent) {
        try {
            Class<?> bridge = Class.forName(MODERN_UI_BRIDGE);
            Object result = bridge.getMethod(methodName, class_437.class).invoke(null, parent);
            return result instanceof class_437 screen ? screen : null;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
