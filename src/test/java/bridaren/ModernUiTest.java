/*
 * Registers the mod id modernui before the host starts, then runs every test on one host in one
 * world, with each test starting from method_1507(null). The tests open the config with key 48 or
 * through the mod menu, and click either by drawn text or by a label's row via clickInRow. Each
 * test checks the feature objects, settings.json read fresh from disk, ModGuiFragment.isActive,
 * and which screen Escape returns to.
 */
package bridaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import bridaren.features.DropSettingsFeature;
import bridaren.features.Feature;
import bridaren.gui.ModGuiFragment;
import bridaren.gui.PositionModeScreen;
import bridaren.gui.vanilla.VanillaFeatureScreen;
import host.HostExample;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_332;
import net.minecraft.class_442;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** With Modern UI present, the config and the custom-items settings open as fragment screens. */
class ModernUiTest {
    static Path gameDir;
    static HostExample host;

    @BeforeAll
    static void startHost() throws Exception {
        // This must come before TestHost.start so the mod counts as present when the host starts.
        FabricLoader.getInstance().addMod("modernui");
        gameDir = TestHost.newGameDir();
        host = TestHost.start();
        host.enterWorld();
    }

    @BeforeEach
    void closeScreens() {
        host.client().method_1507(null);
    }

    private static String openWithKey() {
        TestHost.tap(host, 48);
        // Returns the open screen's title text, which the tests compare with Client Config or
        // Custom Items Settings.
        return host.client().field_1755.method_25440().getString();
    }

    private static void esc() {
        // Presses and releases key 256. The tests use it as Escape to leave the current screen.
        host.press(256);
        host.release(256);
    }

    private static JsonObject saved(String feature) throws Exception {
        // Reads the file from disk on every call, so assertions see what was saved rather than
        // in-memory state. If the feature key is absent, Gson returns null and the caller's next
        // call fails.
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/BridaRen/settings.json")))
                .getAsJsonObject().getAsJsonObject(feature);
    }

    /** Clicks the text drawn on the same line as the label. */
    private static void clickInRow(String label, String text) {
        // Renders once, takes the first text equal to the label as the row, and needs the target
        // on exactly the same y. The click lands one pixel inside the target, and a missing target
        // fails with every drawn text listed.
        List<class_332.DrawnText> drawn = host.render().texts();
        int y = drawn.stream().filter(t -> t.text().equals(label)).findFirst().orElseThrow().y();
        class_332.DrawnText target = drawn.stream().filter(t -> t.y() == y && t.text().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError(text + " not in row " + label + ": " + TestHost.texts(host)));
        host.click(target.x() + 1, target.y() + 1);
    }

    /**
     * The key opens the fragment on the Item category. Pressing Escape closes it and writes FPS's
     * enabled flag to disk. Opened from the mod menu over a class_442 screen, Escape returns to
     * that class_442 screen.
     */
    @Test
    void guiKeyAndModMenuOpenFragmentScreenWhoseEscSavesAndReturns() throws Exception {
        assertEquals("Client Config", openWithKey());
        assertTrue(ModGuiFragment.isActive());
        assertTrue(TestHost.texts(host).containsAll(List.of("[Item]", "Item Switch", "Drop Settings")));
        FeatureManager.getInstance().getFeature("FPS").setEnabled(true);
        esc();
        assertFalse(ModGuiFragment.isActive());
        assertTrue(saved("FPS").get("enabled").getAsBoolean());

        host.client().method_1507(new class_442());
        host.openModMenu();
        assertEquals("Client Config", host.client().field_1755.method_25440().getString());
        esc();
        assertInstanceOf(class_442.class, host.client().field_1755);
    }

    @Test
    void toggleSavesFeatureAndSettingsOpensItsVanillaScreen() throws Exception {
        openWithKey();
        TestHost.clickText(host, "Player");
        Feature nickHider = FeatureManager.getInstance().getFeature("NickHider");
        boolean before = nickHider.isEnabled();
        // The row's button reads On or Off after the current state, so the label to click is
        // chosen from it. One click flips the state and saves it at once.
        clickInRow("Nick Hider", before ? "On" : "Off");
        assertEquals(!before, nickHider.isEnabled());
        assertEquals(!before, saved("NickHider").get("enabled").getAsBoolean());

        clickInRow("Nick Hider", "Settings");
        // Settings leaves the fragment for the vanilla feature screen. Escape from there brings
        // the fragment back on the Player category.
        assertInstanceOf(VanillaFeatureScreen.class, host.client().field_1755);
        assertFalse(ModGuiFragment.isActive());
        esc();
        assertTrue(ModGuiFragment.isActive());
        assertTrue(TestHost.texts(host).contains("[Player]"));
    }

    @Test
    void positionModeReturnsToFragmentOnPendingHudCategory() {
        openWithKey();
        TestHost.clickText(host, "HUD");
        // Escape from position mode returns to the fragment with HUD still the selected category.
        clickInRow("Positions", "Settings");
        assertInstanceOf(PositionModeScreen.class, host.client().field_1755);
        esc();
        assertEquals("Client Config", host.client().field_1755.method_25440().getString());
        assertTrue(TestHost.texts(host).contains("[HUD]"));
    }

    @Test
    void rightCtrlTogglesHelpOnlyWhileFragmentIsShown() {
        String help = "Right Ctrl: show or hide this help";
        // A tap before the fragment opens must not toggle the help, so the help is still hidden
        // once the fragment is shown. Later taps show it and then hide it.
        TestHost.tap(host, 345);
        openWithKey();
        assertFalse(TestHost.texts(host).contains(help));
        TestHost.tap(host, 345);
        assertTrue(TestHost.texts(host).contains(help));
        TestHost.tap(host, 345);
        assertFalse(TestHost.texts(host).contains(help));
    }

    @Test
    void dropSettingsCustomItemsFragmentChangesScaleAndRemovesItem() throws Exception {
        DropSettingsFeature drop = (DropSettingsFeature) FeatureManager.getInstance().getFeature("Drop settings");
        // The row shows 40 as Scale 4, and after one + click shows 50 as Scale 5.
        drop.setCustomItemScale("diamond_sword", 40);
        drop.setCustomItemScale("Old Sword", 30);
        openWithKey();
        clickInRow("Drop Settings", "Settings");
        TestHost.clickText(host, "Adjust custom settings");
        assertEquals("Custom Items Settings", host.client().field_1755.method_25440().getString());
        assertTrue(TestHost.texts(host).contains("Scale 4"));
        // An item name containing a space is removed through its row like any other.
        clickInRow("Old Sword", "Remove");

        clickInRow("diamond_sword", "+");
        assertEquals(Map.of("diamond_sword", 50), drop.getCustomItems());
        assertTrue(TestHost.texts(host).contains("Scale 5"));
        clickInRow("diamond_sword", "Remove");
        assertEquals(Map.of(), drop.getCustomItems());
        // customItems is saved as a JSON string inside stringSettings, so an empty map is stored
        // as the text {}.
        assertEquals("{}", saved("Drop settings").getAsJsonObject("stringSettings").get("customItems").getAsString());
        // Escape from the custom items fragment returns to the vanilla feature screen it was
        // opened from.
        esc();
        assertInstanceOf(VanillaFeatureScreen.class, host.client().field_1755);
    }
}
