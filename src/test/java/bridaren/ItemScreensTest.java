/*
 * Drives the item screens of a running host through clicks, scrolls and typed text, then checks
 * the feature state and the files those screens write. startHost builds one game folder with a
 * resource pack holding a netherite sword model, registers extra items, hands the pack id to the
 * client, reloads and enters a world. Every test shares that host, and closeScreens runs before
 * each one. The three tests cover the item switch texture, model and state pages, drop settings
 * custom items with their scale slider, and the skin picker, and each checks that a grid cell
 * scrolled under the search field does not take the click.
 */
package bridaren;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import bridaren.features.DropSettingsFeature;
import bridaren.features.ItemSwitchFeature;
import bridaren.gui.vanilla.LegacyUiSlider;
import bridaren.gui.vanilla.LegacyUiTextField;
import bridaren.gui.vanilla.VanillaConfigScreen;
import bridaren.gui.vanilla.VanillaItemSwitchModelPickerScreen;
import bridaren.gui.vanilla.VanillaItemSwitchTexturePickerScreen;
import bridaren.gui.vanilla.VanillaSkinPickerScreen;
import bridaren.util.CustomSkins;
import bridaren.util.CustomSwordTextures;
import host.HostExample;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ItemScreensTest {
    /**
     * Model JSON placed in the test pack. Choosing netherite_sword in the model picker must copy
     * it unchanged into the item switch pack, since the test compares the whole file with this
     * string.
     */
    static final String NETHERITE_MODEL = "{\"parent\":\"item/handheld\",\"textures\":{\"layer0\":\"item/netherite_sword\"}}";
    static HostExample host;

    @BeforeAll
    static void startHost() throws Exception {
        Path gameDir = TestHost.newGameDir();
        Path vanilla = gameDir.resolve("resourcepacks/vanilla");
        Files.createDirectories(vanilla.resolve("assets/minecraft/models/item"));
        // The pack needs a pack.mcmeta beside its assets. The model file sits at the path for
        // netherite_sword, which the pickers later list as netherite_..
        Files.writeString(vanilla.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":46,\"description\":\"v\"}}");
        Files.writeString(vanilla.resolve("assets/minecraft/models/item/netherite_sword.json"), NETHERITE_MODEL);
        // More items than the item grids show at once, so they scroll.
        for (int i = 0; i < 12; i++) {
            class_7923.field_41178.register(class_2960.method_60655("minecraft", "zz_block_" + i), new class_1792());
        }
        // The host starts only after the pack folder and the extra items exist, so the client
        // finds both from the start.
        host = TestHost.start();
        host.client().method_1520().method_14445();
        // The id file/vanilla matches the resourcepacks/vanilla folder written above. These calls
        // run before enterWorld, so the pack is in place for every test.
        host.client().method_1520().method_14447(List.of("file/vanilla"));
        host.client().method_1521();
        host.enterWorld();
    }

    @BeforeEach
    void closeScreens() {
        // Runs before every test on the shared host, so a screen left open by an earlier test
        // cannot change where the next test's clicks land.
        host.client().method_1507(null);
    }

    /**
     * Opens the config with key 48 and checks that the vanilla config screen came up. The tab and
     * the row are matched against drawn text, so they must be spelled exactly as the screen shows
     * them.
     */
    private static void openConfig(String tab, String row) {
        TestHost.tap(host, 48);
        assertInstanceOf(VanillaConfigScreen.class, host.client().field_1755);
        TestHost.clickText(host, tab);
        TestHost.clickText(host, row);
    }

    /** Scrolls the list one notch down and clicks the search field, which the first row now lies under. */
    private static void scrollAndClickSearch() throws Exception {
        // A negative amount is the downward notch the javadoc describes. Tests that need the top
        // rows again scroll back with a positive notch at the same point.
        host.run("scroll 200 150 -1");
        // The predicate accepts any text field, so this relies on the picker having only one. The
        // click lands 5 and 10 pixels inside the field's corner.
        LegacyUiTextField search = TestHost.child(host.client().field_1755, LegacyUiTextField.class, f -> true);
        host.click(search.method_46426() + 5, search.method_46427() + 10);
    }

    /**
     * Writes a 16 by 16 PNG with one opaque pixel at (3,4). That makes a real image whose bytes
     * the tests can compare after the code copies it.
     */
    private static void png(Path file) throws Exception {
        Files.createDirectories(file.getParent());
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(3, 4, 0xFFFF0000);
        ImageIO.write(image, "png", file.toFile());
    }

    /**
     * Walks diamond_sword through every item switch page in a fixed order: add it, give it the
     * fire texture, switch it to the netherite model, toggle its states, then remove it. Each step
     * checks both the feature's maps and diamond_sword.json in the item switch pack, and each step
     * depends on the one before.
     */
    @Test
    void itemSwitchItemGetsTextureModelStatesAndIsRemoved() throws Exception {
        png(CustomSwordTextures.getVariantsDir().resolve("fire.png"));
        // Six variants besides fire make the texture list long enough to scroll, which
        // scrollAndClickSearch needs.
        for (int i = 0; i < 6; i++) {
            png(CustomSwordTextures.getVariantsDir().resolve("ash_" + i + ".png"));
        }
        Path pack = CustomSwordTextures.getPackRoot().resolve("assets/minecraft");
        Path model = pack.resolve("models/item/diamond_sword.json");
        ItemSwitchFeature feature = (ItemSwitchFeature) FeatureManager.getInstance().getFeature("ItemSwitch");
        openConfig("Item", "Item Switch");
        TestHost.clickText(host, "Enabled");
        assertTrue(feature.isEnabled());

        TestHost.clickText(host, "Add items");
        // Grid labels are cut to ten characters plus .., so diamond_sword shows as diamond_sw.. A
        // freshly added item maps to the texture default.
        TestHost.clickText(host, "diamond_sw..");
        assertEquals(Map.of("diamond_sword", "default"), feature.getItemTextureOverrides());
        TestHost.clickText(host, "Back");

        TestHost.clickText(host, "Configure textures");
        TestHost.clickText(host, "Change texture");
        // The click on the search field must neither close the picker nor pick a texture, so the
        // texture is still default afterwards.
        scrollAndClickSearch();
        assertInstanceOf(VanillaItemSwitchTexturePickerScreen.class, host.client().field_1755, "the search field takes its click");
        assertEquals("default", feature.getItemTexture("diamond_sword"));
        // Typing narrows the list so the fire cell can be found by its text.
        host.run("type fire");
        TestHost.clickText(host, "fire");
        assertEquals("fire", feature.getItemTexture("diamond_sword"));
        // Applying a texture copies the variant PNG into the pack under the item's name and points
        // the model's layer0 at that copy.
        assertArrayEquals(Files.readAllBytes(CustomSwordTextures.getVariantsDir().resolve("fire.png")),
                Files.readAllBytes(pack.resolve("textures/item/item_switch/diamond_sword.png")));
        assertTrue(Files.readString(model).contains("\"layer0\":\"minecraft:item/item_switch/diamond_sword\""));
        TestHost.clickText(host, "Back");

        TestHost.clickText(host, "Configure models");
        TestHost.clickText(host, "Change model: same item");
        scrollAndClickSearch();
        assertInstanceOf(VanillaItemSwitchModelPickerScreen.class, host.client().field_1755, "the search field takes its click");
        // Undoes the notch taken by scrollAndClickSearch so the netherite_.. cell is in view
        // again.
        host.run("scroll 200 150 1");
        TestHost.clickText(host, "netherite_..");
        assertTrue(feature.isItemUsingModelMode("diamond_sword"));
        // In model mode the pack model becomes the chosen item's model JSON verbatim, and the
        // button text then names the chosen item.
        assertEquals(NETHERITE_MODEL, Files.readString(model));
        assertTrue(TestHost.texts(host).contains("Change model: netherite_sword"));
        TestHost.clickText(host, "Back");

        TestHost.clickText(host, "Configure states");
        // Turning model mode off brings back a model that refers to the item switch texture.
        // Disabling the item then deletes the model file, and enabling it writes the file again.
        TestHost.clickText(host, "Model mode: true");
        assertTrue(Files.readString(model).contains("item_switch/diamond_sword"));
        TestHost.clickText(host, "Enabled: true");
        assertFalse(Files.exists(model));
        TestHost.clickText(host, "Enabled: false");
        assertTrue(Files.exists(model));
        // Removing the item clears its override and deletes its model file.
        TestHost.clickText(host, "Remove diamond_sword");
        assertEquals(Map.of(), feature.getItemTextureOverrides());
        assertFalse(Files.exists(model));
    }

    /**
     * Adds netherite_sword as a custom drop item and checks that it starts at the feature's
     * current scale. It then drives the scale to 100 with the slider and removes the item.
     */
    @Test
    void dropSettingsCustomItemIsAddedScaledAndRemoved() throws Exception {
        DropSettingsFeature feature = (DropSettingsFeature) FeatureManager.getInstance().getFeature("Drop settings");
        openConfig("Item", "Drop Settings");
        TestHost.clickText(host, "Add custom items");
        // Nothing may be added here, because the cell scrolled under the search field must not
        // take the click.
        scrollAndClickSearch();
        assertEquals(Map.of(), feature.getCustomItems(), "a cell scrolled under the search field is not added");
        host.run("scroll 200 150 1");
        TestHost.clickText(host, "netherite_..");
        assertEquals(Map.of("netherite_sword", feature.getScaleInt()), feature.getCustomItems());
        TestHost.clickText(host, "Back");

        TestHost.clickText(host, "Adjust custom settings");
        LegacyUiSlider slider = TestHost.child(host.client().field_1755, LegacyUiSlider.class, s -> true);
        // Renders into a fresh class_332 of the host's size with the mouse five pixels inside the
        // slider, then looks for the hover fill colour 0x22000000 among the recorded fills.
        class_332 drawn = new class_332(HostExample.WIDTH, HostExample.HEIGHT);
        host.client().field_1755.method_25394(drawn, slider.method_46426() + 5, slider.method_46427() + 5, 0.0F);
        assertTrue(drawn.fills().stream().anyMatch(f -> f.color() == 0x22000000), "the slider under the mouse is highlighted");
        // A click two pixels before the slider's far end sets the top value, which the map then
        // holds as 100.
        host.click(slider.method_46426() + slider.method_25368() - 2, slider.method_46427() + 5);
        assertEquals(Map.of("netherite_sword", 100), feature.getCustomItems());
        TestHost.clickText(host, "Remove");
        assertEquals(Map.of(), feature.getCustomItems());
    }

    /**
     * Checks four things about the skin picker: picking red copies it byte for byte into the
     * active pack and returns to the config; Default (server skin) deletes that copy; the first
     * row is hidden while it lies under the search field; typing blue finds Blue.PNG, listed as
     * Blue, and applies it.
     */
    @Test
    void skinPickerCopiesSkinIntoPackAndDefaultRemovesIt() throws Exception {
        Path variant = CustomSkins.getVariantsDir().resolve("red.png");
        png(variant);
        openConfig("Player", "Skin Changer");
        TestHost.clickText(host, "Enabled");
        TestHost.clickText(host, "Select skin");
        TestHost.clickText(host, "red");
        assertInstanceOf(VanillaConfigScreen.class, host.client().field_1755);
        assertArrayEquals(Files.readAllBytes(variant), Files.readAllBytes(CustomSkins.getActivePackSkinPath()));
        TestHost.clickText(host, "Select skin");
        TestHost.clickText(host, "Default (server skin)");
        assertFalse(Files.exists(CustomSkins.getActivePackSkinPath()));

        png(CustomSkins.getVariantsDir().resolve("Blue.PNG"));
        // Extra variants make the skin list long enough to scroll under the search field.
        for (int i = 0; i < 6; i++) {
            png(CustomSkins.getVariantsDir().resolve("s_" + i + ".png"));
        }
        TestHost.clickText(host, "Select skin");
        scrollAndClickSearch();
        assertInstanceOf(VanillaSkinPickerScreen.class, host.client().field_1755, "the search field takes its click");
        // Blue is expected as the first row, so one notch down puts it under the search field,
        // where it must not be drawn.
        assertFalse(TestHost.texts(host).contains("Blue"), "the first row is not drawn over the search field");
        host.run("type blue");
        TestHost.clickText(host, "Blue");
        assertTrue(Files.exists(CustomSkins.getActivePackSkinPath()), "a variant whose extension is upper case is applied");
    }
}
