/*
 * Starts a host on a settings file from an earlier run and checks four things in order on the same
 * file: the values come back, quitting writes them again, the GUI key code survives a reload, and
 * a truncated file changes nothing.
 */
package bridaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import bridaren.features.NickHiderFeature;
import host.HostExample;
import net.minecraft.class_442;

import org.junit.jupiter.api.Test;

class SavedSettingsTest {
    @Test
    void startsWithSettingsFromEarlierRunAndQuitWritesThem() throws Exception {
        Path gameDir = TestHost.newGameDir();
        Path settings = gameDir.resolve("config/BridaRen/settings.json");
        Files.createDirectories(settings.getParent());
        // The import prompt is switched off here, so 25 ticks later the host still shows
        // class_442.
        Files.writeString(settings, "{\"showLegacyConfigImportPrompt\": false,"
                + " \"NickHider\": {\"enabled\": true, \"stringSettings\": {\"customName\": \"Ghost\"}}}");

        HostExample host = TestHost.start();
        NickHiderFeature nick = (NickHiderFeature) FeatureManager.getInstance().getFeature("NickHider");
        assertTrue(nick.isEnabled());
        assertEquals("Ghost", nick.getCustomName());
        host.tick(25);
        assertInstanceOf(class_442.class, host.client().field_1755);

        nick.setCustomName("Shade");
        ConfigManager.setGuiKeyCode(71);
        // Deleting the file first proves that quit alone writes it.
        Files.delete(settings);
        host.run("quit");
        assertTrue(Files.readString(settings).contains("Shade"));

        // Setting the key back to 48 before loadConfig shows that 71 can only come from the file.
        ConfigManager.setGuiKeyCode(48);
        ConfigManager.loadConfig();
        assertEquals(71, ConfigManager.getGuiKeyCode(), "the rebound GUI key is read back on the next start");

        Files.writeString(settings, "{\"NickHider\": {\"enabled\": fal");
        ConfigManager.loadConfig();
        assertEquals("Shade", nick.getCustomName(), "a truncated file loads nothing and throws nothing");
    }
}
