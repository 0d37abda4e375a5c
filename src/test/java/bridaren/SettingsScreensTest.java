/*
 * Drives the vanilla config screens of one host in a world through keys, clicks, scrolling and
 * typing, then checks the feature objects, settings.json and some rendered output. startHost
 * writes a legacy settings file in a separate config folder, which only the last test's import
 * prompt reads. Each test opens the config with key 48 and picks a tab by its text. Together they
 * cover rebinding the chat toggle and totem display keys, the chat exceptions list and its
 * scrolling, the hit colour picker and overlay, the gear page, position mode and the legacy
 * prompt.
 */
package bridaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import bridaren.features.ChatToggleFeature;
import bridaren.features.HitColorFeature;
import bridaren.features.TotemDisplayFeature;
import bridaren.gui.ChatToggleKeybindScreen;
import bridaren.gui.LegacyConfigImportPromptScreen;
import bridaren.gui.PositionModeScreen;
import bridaren.gui.TotemDisplayKeybindScreen;
import bridaren.gui.vanilla.LegacyUiTextField;
import bridaren.gui.vanilla.VanillaColorParser;
import bridaren.gui.vanilla.VanillaColorPickerScreen;
import bridaren.gui.vanilla.VanillaConfigScreen;
import bridaren.gui.vanilla.VanillaFeatureScreen;
import bridaren.gui.vanilla.VanillaGuiSettingsScreen;
import bridaren.util.PositionManager;
import host.HostExample;
import net.minecraft.class_1011;
import net.minecraft.class_1802;
import net.minecraft.class_332;
import net.minecraft.class_442;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SettingsScreensTest {
    static Path gameDir;
    static HostExample host;

    @BeforeAll
    static void startHost() throws Exception {
        gameDir = TestHost.newGameDir();
        // Because no test here imports this file, Ghost must never reach the current settings
        // file.
        Path legacy = gameDir.resolve("config/crittified/settings.json");
        Files.createDirectories(legacy.getParent());
        Files.writeString(legacy, "{\"NickHider\": {\"enabled\": true, \"stringSettings\": {\"customName\": \"Ghost\"}}}");
        host = TestHost.start();
        host.enterWorld();
    }

    @BeforeEach
    void closeScreens() {
        // Runs before every test on the shared host, the same call made mid-test before the
        // exceptions list is reopened.
        host.client().method_1507(null);
    }

    private static void openConfig(String tab) {
        TestHost.tap(host, 48);
        assertInstanceOf(VanillaConfigScreen.class, host.client().field_1755);
        TestHost.clickText(host, tab);
    }

    /**
     * Reads from disk, so assertions see what was written rather than in-memory state.
     */
    private static String saved() throws Exception {
        return Files.readString(gameDir.resolve("config/BridaRen/settings.json"));
    }

    private static <T> T feature(String id, Class<T> type) {
        // A feature of the wrong class fails here with ClassCastException rather than later in an
        // assertion.
        return type.cast(FeatureManager.getInstance().getFeature(id));
    }

    @Test
    void chatToggleKeyIsReboundAndThenTogglesChatInGame() throws Exception {
        openConfig("HUD");
        TestHost.clickText(host, "Change");
        assertInstanceOf(ChatToggleKeybindScreen.class, host.client().field_1755);
        // The keybind screen takes the next key, 75 here, and closes, leaving no screen open. The
        // same key tapped in the world then flips the chat toggle.
        host.press(75);
        host.release(75);
        ChatToggleFeature chat = feature("ChatToggle", ChatToggleFeature.class);
        assertEquals(null, host.client().field_1755);
        assertEquals(75, chat.getKeyCode());
        boolean before = chat.isEnabled();
        TestHost.tap(host, 75);
        assertEquals(!before, chat.isEnabled());
    }

    @Test
    void totemDisplayKeyIsBoundAndShowsFloatingTotemInWorld() throws Exception {
        openConfig("Misc");
        TestHost.clickText(host, "Totem Display");
        TestHost.clickText(host, "Change");
        assertInstanceOf(TotemDisplayKeybindScreen.class, host.client().field_1755);
        host.press(71);
        host.release(71);
        assertEquals(71, feature("TotemDisplay", TotemDisplayFeature.class).getDisplayKeyCode());
        // The new key is saved to disk at once, in a layout with a space after the colon.
        assertTrue(saved().contains("\"displayKeyCode\": 71"));
        TestHost.tap(host, 71);
        // Tapping 71 in the world makes class_1802.field_8288 the host's floating item.
        assertEquals(class_1802.field_8288, host.client().field_1773.floatingItem().method_7909());
    }

    @Test
    void chatExceptionsAreAddedAndRemoved() throws Exception {
        openConfig("HUD");
        TestHost.clickText(host, "Exceptions");
        LegacyUiTextField field = TestHost.child(host.client().field_1755, LegacyUiTextField.class, f -> true);
        // Focuses the only text field before typing. Add then stores the whole typed text as one
        // exception.
        host.click(field.method_46426() + 5, field.method_46427() + 5);
        host.run("type hello there");
        TestHost.clickText(host, "Add");
        ChatToggleFeature chat = feature("ChatToggle", ChatToggleFeature.class);
        assertEquals(List.of("hello there"), chat.getChatExceptions());
        // Each row reads the exception, two spaces and [Remove], and clicking the row removes that
        // exception.
        TestHost.clickText(host, "hello there  [Remove]");
        assertEquals(List.of(), chat.getChatExceptions());

        chat.setChatExceptions(List.of("e0", "e1", "e2", "e3", "e4", "e5", "e6", "e7", "e8", "e9"));
        // Reopening the config builds the list from the ten entries set just above.
        closeScreens();
        openConfig("HUD");
        TestHost.clickText(host, "Exceptions");
        // Ten notches down must reach the end, leaving row e9 drawn above the content bottom at
        // 216.
        for (int i = 0; i < 10; i++) {
            host.run("scroll 200 150 -1");
        }
        int lastY = host.render().texts().stream().filter(t -> t.text().equals("e9  [Remove]")).findFirst().orElseThrow().y();
        assertTrue(lastY < 216, "scrolling reaches the last row, above the content bottom at 216: " + lastY);
    }

    @Test
    void colorPickerApplyStoresColourAndBackDiscards() throws Exception {
        openConfig("Player");
        TestHost.clickText(host, "Damage color");
        HitColorFeature hit = feature("HitColor", HitColorFeature.class);
        Color before = hit.getHitColor();
        TestHost.clickText(host, "Hit Color");
        assertInstanceOf(VanillaColorPickerScreen.class, host.client().field_1755);
        // The click at 40,120 picks a colour in the picker. Back drops it, so the stored colour is
        // unchanged.
        host.click(40, 120);
        TestHost.clickText(host, "Back");
        assertEquals(before, hit.getHitColor());
        TestHost.clickText(host, "Hit Color");
        host.click(40, 120);
        // Apply stores the colour and returns to the config, which then shows the colour as hex
        // text.
        TestHost.clickText(host, "Apply");
        assertInstanceOf(VanillaConfigScreen.class, host.client().field_1755);
        Color after = hit.getHitColor();
        assertNotEquals(before, after);
        assertTrue(TestHost.texts(host).contains(VanillaColorParser.toHex(after)));
        class_332 drawn = host.render();
        class_332.DrawnText label = drawn.texts().stream().filter(t -> t.text().equals("Hit Color")).findFirst().orElseThrow();
        // The swatch is the fill drawn in exactly the stored RGB, and its left edge must start
        // more than 46 pixels right of the label.
        class_332.DrawnFill swatch = drawn.fills().stream().filter(f -> f.color() == after.getRGB()).findFirst().orElseThrow();
        assertTrue(swatch.x1() > label.x() + 46, "the swatch is drawn clear of the label");
    }

    @Test
    void hitColorPaintsTheHurtOverlayRowsOverVanillaRed() throws Exception {
        // The overlay image is fetched once and checked after the change, so the feature must
        // repaint this same image.
        class_1011 overlay = host.client().field_1773.method_22975().field_21445.method_4525();
        assertEquals(0xB2FF0000, overlay.method_61940(15, 7), "HitColor off at the start: vanilla red");
        HitColorFeature hit = feature("HitColor", HitColorFeature.class);
        hit.setEnabled(true);
        openConfig("Player");
        TestHost.clickText(host, "Damage color");
        TestHost.clickText(host, "Hit Color");
        host.click(40, 120);
        TestHost.clickText(host, "Apply");
        assertEquals(hit.getHitColor().getRGB(), overlay.method_61940(15, 7));
        // Pixel (15,7) takes the hit colour while (0,8) keeps its value 0.
        assertEquals(0, overlay.method_61940(0, 8), "the flash rows stay as they are");
    }

    @Test
    void gearTogglesHiddenElytraAndOpensItsSettings() throws Exception {
        openConfig("HUD");
        // The gear leads to a page with a Hidden Elytra toggle. Escape from that feature's
        // Settings screen returns there as VanillaGuiSettingsScreen.
        TestHost.clickText(host, "\u2699");
        boolean before = FeatureManager.getInstance().isFeatureEnabled("HiddenElytra");
        TestHost.clickText(host, "Hidden Elytra");
        assertEquals(!before, FeatureManager.getInstance().isFeatureEnabled("HiddenElytra"));
        TestHost.clickText(host, "Settings");
        assertInstanceOf(VanillaFeatureScreen.class, host.client().field_1755);
        host.press(256);
        host.release(256);
        assertInstanceOf(VanillaGuiSettingsScreen.class, host.client().field_1755);
    }

    @Test
    void positionsRowStartsPositionModeAndEscReturnsToHudTab() throws Exception {
        openConfig("HUD");
        // Ten notches at 60,150 bring the Positions row into view.
        host.run("scroll 60 150 -10");
        TestHost.clickText(host, "Positions");
        assertInstanceOf(PositionModeScreen.class, host.client().field_1755);
        assertTrue(PositionManager.getInstance().isPositionMode());
        host.press(256);
        host.release(256);
        // Escape ends position mode and reopens the config on the HUD tab, where Chat Toggle is
        // listed.
        assertFalse(PositionManager.getInstance().isPositionMode());
        assertInstanceOf(VanillaConfigScreen.class, host.client().field_1755);
        assertTrue(TestHost.texts(host).contains("Chat Toggle"));
    }

    @Test
    void legacyPromptNoWithShowAgainUntickedImportsNothingAndStopsAsking() throws Exception {
        // The prompt shows over class_442 only after a delay, and 21 ticks is enough for it to
        // appear.
        host.client().method_1507(new class_442());
        host.tick(21);
        assertInstanceOf(LegacyConfigImportPromptScreen.class, host.client().field_1755);
        // Unticking the box and answering No saves the prompt as off and imports nothing, so Ghost
        // from the legacy file is absent.
        TestHost.clickText(host, "[x] Show this message again");
        TestHost.clickText(host, "No");
        assertInstanceOf(class_442.class, host.client().field_1755);
        assertTrue(saved().contains("\"showLegacyConfigImportPrompt\": false"));
        assertFalse(saved().contains("Ghost"));
    }
}
