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
        Files.writeString(settings, "{\"showLegacyConfigImportPrompt\": false,"
                + " \"NickHider\": {\"enabled\": true, \"stringSettings\": {\"customName\": \"Ghost\"}}}");

        HostExample host = TestHost.start();
        NickHiderFeature nick = (NickHiderFeature) FeatureManager.getInstance().getFeature("NickHider");
        assertTrue(nick.isEnabled());
        assertEquals("Ghost", nick.getCustomName());
        host.tick(25);
        assertInstanceOf(class_442.class, host.client().field_1755);

        nick.setCustomName("Shade");
        Files.delete(settings);
        host.run("quit");
        assertTrue(Files.readString(settings).contains("Shade"));
    }
}
