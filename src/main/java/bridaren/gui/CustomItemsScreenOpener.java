/*
 * Opens the custom items settings UI by reflectively calling MuiModApi.get() and its createScreen
 * method with a new CustomItemsSettingsFragment, no callback and the title "Custom Items
 * Settings". The result goes to method_1507. Everything after the null check on method_1551() runs
 * later, inside the task handed to mc.execute, not during open() itself.
 */
package bridaren.gui;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.slf4j.LoggerFactory;

public class CustomItemsScreenOpener {

    public static void open() {
        class_310 mc = class_310.method_1551();
        if (mc == null) return;
        mc.execute(() -> {
            try {
                Class<?> muiModApiClass = Class.forName("icyllis.modernui.mc.MuiModApi");
                Object muiModApi = muiModApiClass.getMethod("get").invoke(null);
                CustomItemsSettingsFragment fragment = new CustomItemsSettingsFragment();
                // Read inside the task, so the parent is whatever screen is current when the task
                // runs.
                class_437 currentScreen = mc.field_1755;
                Object muiScreen = muiModApiClass.getMethod("createScreen",
                        Class.forName("icyllis.modernui.fragment.Fragment"),
                        Class.forName("icyllis.modernui.mc.ScreenCallback"),
                        class_437.class,
                        CharSequence.class
                ).invoke(muiModApi, fragment, null, currentScreen, "Custom Items Settings");
                mc.method_1507((class_437) muiScreen);
            } catch (ClassNotFoundException e) {
            } catch (Exception e) {
                LoggerFactory.getLogger("bridaren").warn("Could not open the custom items settings screen", e);
            }
        });
    }
}
