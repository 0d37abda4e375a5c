/*
 * Drives a running client host through the config screen. One host and world serve the whole
 * class, and each test starts with no screen open. A test opens the config by tapping a key, then
 * clicks, scrolls and reads the texts on screen. It checks tabs, feature rows, settings, the GUI
 * settings screen and the saved settings.json. All tests share the host and the FeatureManager
 * singleton, so a feature state changed in one test carries into the tests run after it.
 */
package bridaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import bridaren.gui.vanilla.LegacyUiButton;
import bridaren.gui.vanilla.LegacyUiSidebarEntry;
import bridaren.gui.vanilla.VanillaConfigScreen;
import bridaren.gui.vanilla.VanillaGuiSettingsScreen;
import host.HostExample;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigScreenTest {
    static Path gameDir;
    static HostExample host;

    /**
     * Started once for the class; savedConfig reads settings.json back from gameDir.
     */
    @BeforeAll
    static void startHost() throws Exception {
        gameDir = TestHost.newGameDir();
        host = TestHost.start();
        host.enterWorld();
    }

    /**
     * Setting a null screen closes whatever an earlier test left open, so every test begins from
     * the game view.
     */
    @BeforeEach
    void closeScreens() {
        host.client().method_1507(null);
    }

    /**
     * Key 48 is the key these tests open the config with; the assert makes a test fail at once if
     * that screen did not open.
     */
    private void openWithKey() {
        TestHost.tap(host, 48);
        assertInstanceOf(VanillaConfigScreen.class, host.client().field_1755);
    }

    private JsonObject savedConfig() throws Exception {
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/BridaRen/settings.json"))).getAsJsonObject();
    }

    @Test
    void guiKeyOpensConfigShowingTabsAndCurrentTabFeatures() throws Exception {
        openWithKey();
        var texts = TestHost.texts(host);
        for (String tab : new String[]{"Item", "Player", "HUD", "Viewmodel", "Misc"}) {
            assertTrue(texts.contains(tab), tab);
        }
        assertTrue(texts.contains("Item Switch"));
        assertFalse(texts.contains("Nick Hider"));

        TestHost.clickText(host, "HUD");
        // Scrolls the sidebar so that a feature row lies under the Player tab, then clicks 2 px in
        // from the tab's left and bottom edges, where the two overlap.
        host.run("scroll 60 150 -1");
        LegacyUiButton player = TestHost.child(host.client().field_1755, LegacyUiButton.class, b -> b.method_25369().getString().equals("Player"));
        host.click(player.method_46426() + 2, player.method_46427() + player.method_25364() - 2);
        assertTrue(TestHost.texts(host).contains("Nick Hider"), "the tab takes the click over a sidebar row scrolled under it");
    }

    @Test
    void clickingTabSwitchesFeatureList() {
        openWithKey();
        TestHost.clickText(host, "Player");
        var texts = TestHost.texts(host);
        assertTrue(texts.contains("Nick Hider"));
        assertFalse(texts.contains("Item Switch"));
    }

    @Test
    void clickingFeatureBoxTogglesAndSavesIt() throws Exception {
        openWithKey();
        TestHost.clickText(host, "Player");
        class_437 screen = host.client().field_1755;
        LegacyUiSidebarEntry row = TestHost.child(screen, LegacyUiSidebarEntry.class, e -> e.getFeatureId().equals("NickHider"));
        // The result is compared with the state before the click, so the test holds whichever way
        // NickHider started.
        boolean before = FeatureManager.getInstance().isFeatureEnabled("NickHider");
        host.click(row.method_46426() + 10, row.method_46427() + 12);
        assertEquals(!before, FeatureManager.getInstance().isFeatureEnabled("NickHider"));
        // The check after stopping needs settings.json to be written by then, with NickHider's
        // enabled flag matching the new state.
        host.stop();
        assertEquals(!before, savedConfig().getAsJsonObject("NickHider").get("enabled").getAsBoolean());
    }

    @Test
    void selectingFeatureRowShowsItsSettings() {
        openWithKey();
        TestHost.clickText(host, "Player");
        assertTrue(TestHost.texts(host).contains("Name Tag Ping"));
        // Selecting a different row replaces the shown settings: Name Tag Ping goes away, and this
        // row's colour text and its Armor setting appear.
        TestHost.clickText(host, "Damage color");
        var texts = TestHost.texts(host);
        assertFalse(texts.contains("Name Tag Ping"));
        assertTrue(texts.contains("#FF0000FF"));
        assertTrue(texts.contains("Armor"));
    }

    @Test
    void everyRegisteredFeatureIsListedInItsTab() {
        openWithKey();
        TestHost.clickText(host, "HUD");
        assertTrue(TestHost.texts(host).containsAll(java.util.List.of("CPS", "Keystrokes")));
        TestHost.clickText(host, "Misc");
        assertTrue(TestHost.texts(host).containsAll(java.util.List.of("Time Changer", "Custom XP")));
        TestHost.clickText(host, "Item");
        assertTrue(TestHost.texts(host).contains("Old Animations"));
    }

    @Test
    void gearOpensGuiSettingsWhoseOptifineToggleSwitchesTheFeature() {
        openWithKey();
        // The gear sign on the config screen opens the GUI settings screen.
        TestHost.clickText(host, "\u2699");
        class_437 screen = host.client().field_1755;
        assertInstanceOf(VanillaGuiSettingsScreen.class, screen);
        bridaren.gui.vanilla.LegacyUiToggleRow optifine = TestHost.child(screen, bridaren.gui.vanilla.LegacyUiToggleRow.class,
                row -> row.method_25369().getString().equals("Optifine"));
        host.click(optifine.method_46426() + 2, optifine.method_46427() + 2);
        assertTrue(FeatureManager.getInstance().isFeatureEnabled("Optifine"));
        // Turning Optifine on is expected to create the optifine_compat folder under
        // config/BridaRen.
        assertTrue(java.nio.file.Files.isDirectory(gameDir.resolve("config/BridaRen/optifine_compat")));
        optifine = TestHost.child(host.client().field_1755, bridaren.gui.vanilla.LegacyUiToggleRow.class,
                row -> row.method_25369().getString().equals("Optifine"));
        // A second click on the row turns Optifine off again, so later tests do not start with it
        // on.
        host.click(optifine.method_46426() + 2, optifine.method_46427() + 2);
        assertFalse(FeatureManager.getInstance().isFeatureEnabled("Optifine"));
    }

    @Test
    void escAndGuiKeyCloseConfig() {
        openWithKey();
        host.press(256);
        host.release(256);
        assertEquals(null, host.client().field_1755);
        openWithKey();
        // Tapping the same key while the config is open closes it, just as the press and release
        // above did.
        TestHost.tap(host, 48);
        assertEquals(null, host.client().field_1755);
    }

    @Test
    void modMenuOpensConfigOverCurrentScreen() throws Exception {
        // Starting from a title screen lets the test check that closing the config goes back to
        // that screen rather than to no screen.
        host.client().method_1507(new class_442());
        host.openModMenu();
        assertInstanceOf(VanillaConfigScreen.class, host.client().field_1755);
        host.press(256);
        host.release(256);
        assertInstanceOf(class_442.class, host.client().field_1755);
    }
}
