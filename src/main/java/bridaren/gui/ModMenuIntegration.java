package bridaren.gui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.class_437;

public class ModMenuIntegration implements ModMenuApi {

    /**
     * Modern UI is reached through reflection. Any failure, including its absence, yields null
     * instead of a screen.
     */
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> {
            try {
                Class<?> muiModApiClass = Class.forName("icyllis.modernui.mc.MuiModApi");
                Object muiModApi = muiModApiClass.getMethod("get").invoke(null);
                ModGuiFragment fragment = new ModGuiFragment();
                Object muiScreen = muiModApiClass.getMethod("createScreen",
                        Class.forName("icyllis.modernui.fragment.Fragment"),
                        Class.forName("icyllis.modernui.mc.ScreenCallback"),
                        class_437.class,
                        CharSequence.class
                ).invoke(muiModApi, fragment, null, parent, "Client Config");
                return (class_437) muiScreen;
            } catch (Exception e) {
                return null;
            }
        };
    }
}
