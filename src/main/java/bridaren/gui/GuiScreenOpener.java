/*
 * Builds a ModGuiFragment and passes it to createScreen on the MuiModApi instance returned by
 * get(), with no callback and the title "Client Config". The resulting screen goes to method_1507.
 * All of this runs on the calling thread during open(). Failures other than a missing class are
 * logged as warnings with their stack trace.
 */
package bridaren.gui;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.slf4j.LoggerFactory;

// Opens the modernui config screen through reflection; does nothing if modernui is missing.
public class GuiScreenOpener {

    public static void open() {
        class_310 mc = class_310.method_1551();
        if (mc == null) return;

        try {
            Class<?> muiModApiClass = Class.forName("icyllis.modernui.mc.MuiModApi");
            Object muiModApi = muiModApiClass.getMethod("get").invoke(null);

            ModGuiFragment fragment = new ModGuiFragment();

            class_437 currentScreen = mc.field_1755;
            // A PositionModeScreen is never passed as the parent; null goes to createScreen in its
            // place, while any other current screen, or none, is passed as is.
            class_437 parentScreen = currentScreen instanceof PositionModeScreen ? null : currentScreen;

            Object muiScreen = muiModApiClass.getMethod("createScreen",
                    Class.forName("icyllis.modernui.fragment.Fragment"),
                    Class.forName("icyllis.modernui.mc.ScreenCallback"),
                    class_437.class,
                    CharSequence.class
            ).invoke(muiModApi, fragment, null, parentScreen, "Client Config");

            mc.method_1507((class_437) muiScreen);
        } catch (ClassNotFoundException e) {
            // mui isnt installed
        } catch (Exception e) {
            LoggerFactory.getLogger("bridaren").warn("Could not open the config screen", e);
        }
    }
}
