/*
 * Checks the legacy import prompt on a fresh start. With both a legacy file and a current file
 * asking for the prompt, the host first loads the current values and shows class_442, then shows
 * the prompt after a delay. Answering Yes imports the legacy values and saves them to the current
 * file.
 */
package bridaren;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import bridaren.gui.LegacyConfigImportPromptScreen;
import host.HostExample;
import net.minecraft.class_442;

import org.junit.jupiter.api.Test;

/** Start-up jobs: each runs on a fresh game folder in this class's own JVM, once. */
class StartupTest {
    @Test
    void legacyPromptAppearsOverTitleAfterDelayAndYesImports() throws Exception {
        Path gameDir = TestHost.newGameDir();
        Path legacy = gameDir.resolve("config/crittified/settings.json");
        Files.createDirectories(legacy.getParent());
        Files.writeString(legacy, "{\"FPS\": {\"enabled\": true}, \"NickHider\": {\"enabled\": true,"
                + " \"stringSettings\": {\"customName\": \"Ghost\"}}}");
        Files.createDirectories(gameDir.resolve("config/BridaRen"));
        // The current file keeps FPS off and asks for the prompt, so FPS being on afterwards can
        // only come from the import.
        Files.writeString(gameDir.resolve("config/BridaRen/settings.json"),
                "{\"showLegacyConfigImportPrompt\": true, \"FPS\": {\"enabled\": false}}");

        HostExample host = TestHost.start();
        assertFalse(FeatureManager.getInstance().isFeatureEnabled("FPS"));
        // Nineteen ticks still show class_442 and two more show the prompt, so the prompt appears
        // on tick 20 or 21.
        host.tick(19);
        assertInstanceOf(class_442.class, host.client().field_1755);
        host.tick(2);
        assertInstanceOf(LegacyConfigImportPromptScreen.class, host.client().field_1755);

        // Yes closes the prompt back to class_442, turns FPS on from the legacy file and writes
        // Ghost into the current settings.
        TestHost.clickText(host, "Yes");
        assertInstanceOf(class_442.class, host.client().field_1755);
        assertTrue(FeatureManager.getInstance().isFeatureEnabled("FPS"));
        assertTrue(Files.readString(gameDir.resolve("config/BridaRen/settings.json")).contains("Ghost"));
    }
}
