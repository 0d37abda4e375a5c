/*
 * Builds Modern UI screens by reflection and falls back to the vanilla screens when a step throws
 * an Exception. Each method obtains the MuiModApi object through its static get, wraps a fragment
 * from this package with createScreen, and casts the result to class_437. openMainConfig and
 * createMainConfigScreen first consume ConfigGuiOpener's pending category and hand it to
 * ModGuiFragment, so the request reaches the Modern UI screen. ConfigGuiOpener reaches this class
 * only by name.
 */
package bridaren.gui;

import bridaren.gui.vanilla.VanillaConfigScreen;
import bridaren.gui.vanilla.VanillaCustomItemsScreens;

import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ModernUiGuiBridge {
    private ModernUiGuiBridge() {
    }

    public static void openMainConfig(class_437 parent) {
        class_310 mc = class_310.method_1551();
        if (mc == null) {
            return;
        }
        try {
            Class<?> muiModApiClass = Class.forName("icyllis.modernui.mc.MuiModApi");
            Object muiModApi = muiModApiClass.getMethod("get").invoke(null);
            ModGuiFragment fragment = new ModGuiFragment();
            // Consuming resets ConfigGuiOpener's category to "Item" even if createScreen fails
            // afterwards, and the fallback below opens on "Item" rather than the requested
            // category.
            String category = ConfigGuiOpener.consumeNextOpenCategory();
            if (category != null) {
                ModGuiFragment.setNextOpenCategory(category);
            }
            // createScreen is resolved by its exact parameter types (Fragment, ScreenCallback,
            // class_437, CharSequence); null is passed for the callback and the last argument is
            // the title.
            Object muiScreen = muiModApiClass
                    .getMethod("createScreen",
                            Class.forName("icyllis.modernui.fragment.Fragment"),
                            Class.forName("icyllis.modernui.mc.ScreenCallback"),
                            class_437.class,
                            CharSequence.class)
                    .invoke(muiModApi, fragment, null, parent, "Client Config");
            mc.method_1507((class_437) muiScreen);
        } catch (Exception ignored) {
            mc.method_1507(new VanillaConfigScreen(parent, "Item"));
        }
    }

    /**
     * Same steps as openMainConfig, but the screen is returned instead of passed to method_1507,
     * so no class_310 instance is needed.
     */
    public static class_437 createMainConfigScreen(class_437 parent) {
        try {
            Class<?> muiModApiClass = Class.forName("icyllis.modernui.mc.MuiModApi");
            Object muiModApi = muiModApiClass.getMethod("get").invoke(null);
            ModGuiFragment fragment = new ModGuiFragment();
            String category = ConfigGuiOpener.consumeNextOpenCategory();
            if (category != null) {
                ModGuiFragment.setNextOpenCategory(category);
            }
            Object muiScreen = muiModApiClass
                    .getMethod("createScreen",
                            Class.forName("icyllis.modernui.fragment.Fragment"),
                            Class.forName("icyllis.modernui.mc.ScreenCallback"),
                            class_437.class,
                            CharSequence.class)
                    .invoke(muiModApi, fragment, null, parent, "Client Config");
            return (class_437) muiScreen;
        } catch (Exception e) {
            return new VanillaConfigScreen(parent, "Item");
        }
    }

    public static void openCustomItemsSettings(class_437 parent) {
        class_310 mc = class_310.method_1551();
        if (mc == null) {
            return;
        }
        // All lookups and the screen switch run inside mc.execute, so this method returns before
        // any of it happens. invokeModernUi in ConfigGuiOpener therefore reports success even when
        // the AdjustScreen fallback is used later.
        mc.execute(() -> {
            try {
                Class<?> muiModApiClass = Class.forName("icyllis.modernui.mc.MuiModApi");
                Object muiModApi = muiModApiClass.getMethod("get").invoke(null);
                CustomItemsSettingsFragment fragment = new CustomItemsSettingsFragment();
                Object muiScreen = muiModApiClass
                        .getMethod("createScreen",
                                Class.forName("icyllis.modernui.fragment.Fragment"),
                                Class.forName("icyllis.modernui.mc.ScreenCallback"),
                                class_437.class,
                                CharSequence.class)
                        .invoke(muiModApi, fragment, null, parent, "Custom Items Settings");
                mc.method_1507((class_437) muiScreen);
            } catch (Exception ignored) {
                mc.method_1507(new VanillaCustomItemsScreens.AdjustScreen(parent));
            }
        });
    }
}
