/*
 * Exercises the mod's skin, resource-pack and atlas mixin handlers without the game. Targets are
 * built with MixinApplier.create and each handler is invoked by name through MixinApplier.call,
 * with a CallbackInfo or CallbackInfoReturnable as an applied injection would pass, and the test
 * then checks the return value or cancellation. Before each test the game directory property
 * points at a new temp folder, a new client and FeatureManager are made, and the pack-folder
 * browse state is reset. This keeps features enabled, files written and folders entered in one
 * test from reaching the next. Folder browsing is driven through the capture, filter and release
 * handlers in that order, which shown reproduces.
 */
package bridaren.mixin;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bridaren.FeatureManager;
import bridaren.features.SkinHiderFeature;
import bridaren.packfolder.PackFolderBrowseState;
import bridaren.packfolder.PackFolderNavigationPack;
import bridaren.util.CustomSkins;
import bridaren.util.CustomSwordTextures;
import bridaren.util.VanillaResourcePackHolder;
import net.minecraft.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class PackMixinTest {
    @TempDir Path gameDir;
    class_310 client;

    @BeforeEach
    void setUp() {
        // Set first, ahead of the client and FeatureManager, so paths resolved from
        // bridaren.gameDir land under this test's own @TempDir, which JUnit creates anew per test
        // for this instance field.
        System.setProperty("bridaren.gameDir", gameDir.toString());
        client = new class_310();
        // The instance is not kept; the tests reach it through FeatureManager.getInstance(), so
        // feature settings start from their constructed state in every test.
        new FeatureManager();
        // PackFolderBrowseState is static, so a folder path entered by an earlier test would
        // otherwise still be current here.
        PackFolderBrowseState.reset();
    }

    /**
     * Calls a returning handler as an injection does: the CallbackInfoReturnable goes after the
     * handler's own arguments, seeded with initial, so a handler that sets nothing hands initial
     * back. For example ret(entry, "bridaren$folderRowClick", null, 1.0, 1.0, 1) calls the handler
     * with (1.0, 1.0, 1, cir) and returns null unless the handler set a value.
     */
    private static <T> T ret(Object target, String handler, T initial, Object... before) {
        CallbackInfoReturnable<T> cir = new CallbackInfoReturnable<>(handler, true, initial);
        Object[] args = new Object[before.length + 1];
        System.arraycopy(before, 0, args, 0, before.length);
        args[before.length] = cir;
        MixinApplier.call(target, handler, args);
        return cir.getReturnValue();
    }

    /**
     * Reads a private field declared on owner; owner is passed explicitly because getDeclaredField
     * looks only at that one class, not at superclasses of the object's runtime type.
     */
    private static Object field(Object o, Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    // ---- skins ----

    private class_2960 skinOf(Object player, class_8685 vanilla) {
        // Runs the skin handler with vanilla as the starting value and takes comp_1626 from
        // whichever class_8685 results, the part the assertions compare with texture identifiers.
        return ret(player, "crittified$overrideLocalSkinTexture", vanilla).comp_1626();
    }

    /**
     * Goes through the renderer path, where the handler sees only a render state whose field_53528
     * carries the entity id, so the result depends on that id and the starting identifier alone.
     */
    private class_2960 renderSkin(int entityId, class_2960 vanilla) {
        class_10055 state = new class_10055();
        state.field_53528 = entityId;
        Object renderer = MixinApplier.create(class_1007.class, PlayerEntityRendererSkinMixin.class, null);
        return ret(renderer, "crittified$overrideLocalPlayerSkin", vanilla, state);
    }

    @Test
    void skinHiderGivesOnlyTheLocalPlayerTheCustomSkin() {
        // Both players carry the same mixin; only me is stored in client.field_1724, and that is
        // what separates them in the assertions below.
        class_746 me = (class_746) MixinApplier.create(class_746.class, AbstractClientPlayerEntitySkinMixin.class, null, null, "Me");
        Object other = MixinApplier.create(class_742.class, AbstractClientPlayerEntitySkinMixin.class, null, null, "Other");
        client.field_1724 = me;
        class_2960 steve = class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png");
        class_8685 vanilla = new class_8685(steve, "url", null, null, class_8685.class_7920.field_41123, true);
        SkinHiderFeature skin = (SkinHiderFeature) FeatureManager.getInstance().getFeature("SkinHider");
        skin.setEnabled(true);
        skin.setSelectedSkinId("red");

        // Called directly rather than through skinOf so the whole record is compared: only the
        // texture identifier is replaced, while the url, the null fields, field_41123 and the true
        // flag carry over from vanilla.
        CallbackInfoReturnable<class_8685> cir = new CallbackInfoReturnable<>("getSkinTextures", true, vanilla);
        MixinApplier.call(me, "crittified$overrideLocalSkinTexture", cir);
        assertEquals(new class_8685(CustomSkins.getCustomSkinIdentifier(), "url", null, null, class_8685.class_7920.field_41123, true),
                cir.getReturnValue());
        assertEquals(steve, skinOf(other, vanilla));
        assertEquals(CustomSkins.getCustomSkinIdentifier(), renderSkin(me.method_5628(), steve));
        assertEquals(steve, renderSkin(((class_742) other).method_5628(), steve));
    }

    @Test
    void defaultSkinOrDisabledSkinHiderKeepsVanillaSkin() {
        class_746 me = (class_746) MixinApplier.create(class_746.class, AbstractClientPlayerEntitySkinMixin.class, null, null, "Me");
        client.field_1724 = me;
        class_2960 steve = class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png");
        class_8685 vanilla = new class_8685(steve, null, null, null, class_8685.class_7920.field_41123, false);
        SkinHiderFeature skin = (SkinHiderFeature) FeatureManager.getInstance().getFeature("SkinHider");
        skin.setEnabled(true);
        // Enabled with no skin selected still keeps steve, and below, a selected skin with the
        // feature disabled does too, so both conditions are needed for the override.
        assertEquals(steve, skinOf(me, vanilla));
        assertEquals(steve, renderSkin(me.method_5628(), steve));
        skin.setSelectedSkinId("red");
        skin.setEnabled(false);
        assertEquals(steve, skinOf(me, vanilla));
        assertEquals(steve, renderSkin(me.method_5628(), steve));
    }

    // ---- bundled packs ----

    @Test
    void skinAndTexturePacksAreAppendedAndServeTheirResources() throws Exception {
        // The cast to Object makes the empty class_3285 array a single constructor argument
        // instead of being taken as the varargs array itself.
        Object manager = MixinApplier.create(class_3283.class, ResourcePackManagerCrittifiedMixin.class, null, (Object) new class_3285[0]);
        class_3262 vanilla = new class_3259(new class_9224("vanilla", class_2561.method_43470("Vanilla"), class_5352.field_25347,
                java.util.Optional.empty()), gameDir.resolve("vanilla"));
        String handler = "addCrittifiedResourcePacks";
        // Before the skin and texture folders exist, the handler returns the list unchanged, yet
        // it still records the vanilla pack in VanillaResourcePackHolder.
        assertEquals(List.of(vanilla), ret(manager, handler, List.of(vanilla)));
        assertSame(vanilla, VanillaResourcePackHolder.get());

        CustomSkins.ensureFolderExists();
        CustomSwordTextures.ensureFolderExists();
        // With both folders created, the same call appends the two bundled packs after vanilla,
        // skins first.
        List<class_3262> packs = ret(manager, handler, List.of(vanilla));
        assertEquals(List.of("vanilla", "bridaren_skins", "bridaren_custom_textures"),
                packs.stream().map(class_3262::method_14409).toList());

        Path skinFile = CustomSkins.getPackRoot().resolve("assets/bridaren/textures/entity/player/custom_skin.png");
        Files.createDirectories(skinFile.getParent());
        // Three arbitrary bytes are enough to prove the identifier resolves to this exact file.
        Files.write(skinFile, new byte[] {1, 2, 3});
        class_3300 resources = client.method_1478();
        // The resource manager has to be reloaded with the new list before method_14486 can find
        // the skin; the lookup is then expected to come from bridaren_skins.
        resources.reload(packs);
        class_3298 found = resources.method_14486(CustomSkins.getCustomSkinIdentifier()).orElseThrow();
        assertEquals("bridaren_skins", found.method_45304().method_14409());
        try (var in = found.method_14482()) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }
    }

    // ---- pack folders ----

    private static class_5369.class_5371 pack(String name) {
        // A proxy row in which method_48276 and toString give the name, equality and hash are by
        // identity, and any other method gives null. For a primitive return type that null would
        // throw NullPointerException, so the handlers under test can rely on the name alone.
        return (class_5369.class_5371) Proxy.newProxyInstance(PackMixinTest.class.getClassLoader(),
                new Class<?>[] {class_5369.class_5371.class}, (p, m, a) -> switch (m.getName()) {
                    case "method_48276", "toString" -> name;
                    case "hashCode" -> System.identityHashCode(p);
                    case "equals" -> p == a[0];
                    default -> null;
                });
    }

    private void mkPack(String rel) throws Exception {
        Path dir = gameDir.resolve("resourcepacks").resolve(rel);
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("pack.mcmeta"), "{}");
    }

    @Test
    void nestedPackFoldersBecomeFileProfiles() throws Exception {
        // Expected profiles are file/Top, file/pvp/Blue and file/pvp/sub/Red. Top/Inner is left
        // out because it sits inside the pack Top, pvp and pvp/sub are plain folders without
        // pack.mcmeta, and empty has none either.
        for (String p : new String[] {"Top", "Top/Inner", "pvp/Blue", "pvp/sub/Red"}) mkPack(p);
        Files.createDirectories(gameDir.resolve("resourcepacks/empty"));
        Object provider = MixinApplier.create(class_3279.class, FileResourcePackProviderMixin.class, null,
                gameDir.resolve("resourcepacks"), class_3264.field_14188, class_5352.field_25347);
        List<class_3288> profiles = new ArrayList<>();
        ((class_3279) provider).method_14453(profiles::add);
        MixinApplier.call(provider, "bridaren$registerNestedPackProfiles",
                (java.util.function.Consumer<class_3288>) profiles::add, new CallbackInfo("register", true));
        assertEquals(List.of("file/Top", "file/pvp/Blue", "file/pvp/sub/Red"),
                profiles.stream().map(class_3288::method_14463).sorted().toList());
        class_3288 red = profiles.stream().filter(p -> p.method_14463().equals("file/pvp/sub/Red")).findFirst().orElseThrow();
        // The display name is only the last path segment, while the id and the pack's method_14409
        // keep the full relative path.
        assertEquals("Red", red.method_14457().getString());
        assertEquals("file/pvp/sub/Red", red.method_14458().method_14409());
    }

    /** Runs updatePackList's redirect for the given widget, as the applied mixin would. */
    private static List<class_5369.class_5371> shown(Object screen, class_521 widget, List<class_5369.class_5371> packs) {
        List<class_5369.class_5371> out = new ArrayList<>();
        CallbackInfo ci = new CallbackInfo("updatePackList", false);
        // Capture, filter and release run in the order updatePackList would reach them, and the
        // filter's output for this widget is collected in out.
        MixinApplier.call(screen, "bridaren$captureWidget", widget, packs.stream(), ci);
        MixinApplier.call(screen, "bridaren$filterAvailableStream", packs.stream(),
                (java.util.function.Consumer<class_5369.class_5371>) out::add);
        MixinApplier.call(screen, "bridaren$releaseWidget", widget, packs.stream(), ci);
        return out;
    }

    private static List<String> names(List<class_5369.class_5371> rows) {
        // Folder rows show as their display name in brackets, such as [pvp]; other rows show their
        // method_48276 id.
        return rows.stream().map(r -> r instanceof PackFolderNavigationPack ? "[" + r.method_29650().getString() + "]"
                : r.method_48276()).toList();
    }

    @Test
    void packScreenShowsFolderRowsThatOpenOnClick() throws Exception {
        List<class_5369.class_5371> packs = List.of(pack("vanilla"), pack("file/pvp/sub/Red"), pack("file/Zed"),
                pack("file/pvp/Blue"), pack("file/Alpha"), pack("file/Other/Green"));
        Object screen = MixinApplier.create(class_5375.class, PackScreenPackFolderMixin.class,
                new Class<?>[] {PackScreenRefreshInvoker.class}, packs);
        // field_25472 is the widget the filter narrows; a new class_521 gets all six rows back
        // unfiltered, as checked just below.
        class_521 available = (class_521) field(screen, class_5375.class, "field_25472");

        List<class_5369.class_5371> root = shown(screen, available, packs);
        // At the root, the folder rows for Other and pvp come first, then the top-level packs by
        // id; Red, Blue and Green are hidden inside their folders.
        assertEquals(List.of("[Other]", "[pvp]", "file/Alpha", "file/Zed", "vanilla"), names(root));
        assertEquals(6, shown(screen, new class_521(), packs).size());

        PackFolderNavigationPack pvp = (PackFolderNavigationPack) root.get(1);
        // The folder row's icon identifier must resolve to a file on the test classpath under
        // assets/<namespace>/<path>.
        assertNotNull(getClass().getClassLoader().getResource("assets/" + pvp.method_30286().method_12836()
                + "/" + pvp.method_30286().method_12832()));
        Object entry = MixinApplier.create(class_521.class_4271.class, PackListWidgetResourcePackEntryPackFolderMixin.class, null, pvp);
        // Button 1 leaves the return value null and the path unchanged; only button 0 opens the
        // folder, returns TRUE and asks the screen for one refresh.
        assertNull(ret(entry, "bridaren$folderRowClick", null, 1.0, 1.0, 1));
        assertEquals("", PackFolderBrowseState.getCurrentPath());
        assertEquals(Boolean.TRUE, ret(entry, "bridaren$folderRowClick", null, 1.0, 1.0, 0));
        assertEquals("pvp", PackFolderBrowseState.getCurrentPath());
        assertEquals(1, ((class_5375) screen).refreshes());

        List<class_5369.class_5371> inPvp = shown(screen, available, packs);
        // Inside pvp the up row comes first, then the sub folder, then pvp's own pack Blue; Red
        // stays one level deeper, under sub.
        assertEquals(List.of("[\u2191 ..]", "[sub]", "file/pvp/Blue"), names(inPvp));
        Object up = MixinApplier.create(class_521.class_4271.class, PackListWidgetResourcePackEntryPackFolderMixin.class, null, inPvp.get(0));
        CallbackInfo toggle = new CallbackInfo("toggle", true);
        // Toggling the up row cancels the normal toggle, so the row is not handled as a pack, and
        // instead returns to the root with a second refresh.
        MixinApplier.call(up, "bridaren$folderRowToggle", toggle);
        assertTrue(toggle.isCancelled());
        assertEquals("", PackFolderBrowseState.getCurrentPath());
        assertEquals(2, ((class_5375) screen).refreshes());
    }

    // ---- atlas null safety ----

    @Test
    void spriteAtlasAndGuiAtlasHandleMissingSprites() throws Exception {
        Object atlas = MixinApplier.create(class_1059.class, SpriteAtlasTextureMixin.class, null);
        // field_46207 holds the atlas's missing sprite, which the handler is expected to return
        // while the sprite map is still unset.
        class_1058 missing = (class_1058) field(atlas, class_1059.class, "field_46207");
        class_2960 id = class_2960.method_60655("minecraft", "block/stone");
        assertSame(missing, ret(atlas, "bridaren$missingSpriteBeforeUpload", null, id));
        Field sprites = class_1059.class.getDeclaredField("field_5280");
        sprites.setAccessible(true);
        // Once field_5280 holds a map, the handler stops stepping in: a lookup for an id absent
        // from the map, such as dirt, keeps the initial null.
        sprites.set(atlas, Map.of(id, new class_1058()));
        assertNull(ret(atlas, "bridaren$missingSpriteBeforeUpload", null, class_2960.method_60655("minecraft", "block/dirt")));

        Object gui = MixinApplier.create(class_8658.class, GuiAtlasManagerMixin.class, null);
        // (Object) null passes one null sprite argument instead of a null argument array. A null
        // sprite gets field_45649 and field_45645 as fallbacks, while a real sprite leaves both
        // results null.
        assertSame(class_8690.field_45649, ret(gui, "bridaren$scalingForNullSprite", null, (Object) null));
        assertSame(class_8689.field_45645, ret(gui, "bridaren$metadataForNullSprite", null, (Object) null));
        assertNull(ret(gui, "bridaren$scalingForNullSprite", null, new class_1058()));
        assertNull(ret(gui, "bridaren$metadataForNullSprite", null, new class_1058()));
    }
}
