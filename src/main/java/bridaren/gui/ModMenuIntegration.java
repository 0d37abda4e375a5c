package bridaren.gui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {

    /**
     * ConfigGuiOpener picks the Modern UI screen when Modern UI is present, and the vanilla
     * config screen otherwise.
     */
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ConfigGuiOpener::createModMenuScreen;
    }
}
