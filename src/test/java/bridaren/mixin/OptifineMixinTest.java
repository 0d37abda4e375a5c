/*
 * Checks the OptiFine compatibility paths: files are written into the compat pack's assets folder,
 * a pack reload is run through the resource-pack mixin, and the CIT and sky handlers are then
 * called directly through MixinApplier. The client, its world and the enabled Optifine feature are
 * set up once for the whole class, and written pack files stay in place between tests. Results are
 * read from the CallbackInfoReturnable each handler receives, from OptifineSkyRuntime, and from
 * the draw and texture records in class_286 and RenderSystem.
 */
package bridaren.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import bridaren.FeatureManager;
import bridaren.util.OptifineCompatResources;
import bridaren.util.OptifineSkyRuntime;
import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.class_1087;
import net.minecraft.class_1092;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_286;
import net.minecraft.class_3262;
import net.minecraft.class_3283;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_761;
import net.minecraft.class_918;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** OptiFine CIT and sky layers, read from the compat pack while the Optifine feature is on. */
class OptifineMixinTest {
    static class_310 client;
    static Path assets;

    @BeforeAll
    static void setUp() throws Exception {
        // Game data goes to a freshly created temp directory, set before the client and features
        // are built.
        System.setProperty("bridaren.gameDir", Files.createTempDirectory("bridaren-optifine").toString());
        client = new class_310();
        client.field_1687 = new class_638();
        new FeatureManager().getFeature("Optifine").setEnabled(true);
        // Every test writes its pack files below this folder.
        assets = OptifineCompatResources.getPackRoot().resolve("assets/minecraft");
    }

    private static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    private static void png(Path file, int width, int height) throws Exception {
        Files.createDirectories(file.getParent());
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file.toFile());
    }

    /** A pack reload through ResourcePackManagerCrittifiedMixin; the packs it returns. */
    private static List<class_3262> reloadPacks() {
        // The cast to Object makes the empty class_3285 array one constructor argument; without it
        // the varargs parameter would take the array as the argument list itself and look for a
        // no-argument constructor.
        Object manager = MixinApplier.create(class_3283.class, ResourcePackManagerCrittifiedMixin.class, null, (Object) new net.minecraft.class_3285[0]);
        // Starts from an empty list; the packs the handler adds are read back as the return value.
        CallbackInfoReturnable<List<class_3262>> packs = new CallbackInfoReturnable<>("createResourcePacks", true, List.of());
        MixinApplier.call(manager, "addCrittifiedResourcePacks", packs);
        return packs.getReturnValue();
    }

    @Test
    void citRuleGivesTheItemItsModelForMatchingStacks() throws Exception {
        // stackSize=1 limits this rule to single items, which the two-sword call below checks.
        write(assets.resolve("optifine/cit/blade.properties"), "type=item\nitems=diamond_sword\ntexture=blade\nstackSize=1\n");
        png(assets.resolve("optifine/cit/blade.png"), 16, 16);
        // The ~/ texture path is resolved against the optifine folder, which is where the png
        // below is written.
        write(assets.resolve("optifine/cit/tools/totem.properties"), "items=totem_of_undying\ntexture=~/shared/totem\n");
        png(assets.resolve("optifine/shared/totem.png"), 16, 16);
        // The reload makes the new rules visible before the renderer is asked for models.
        client.method_1478().reload(reloadPacks());

        Object renderer = MixinApplier.create(class_918.class, ItemRendererOptifineCITMixin.class, null);
        class_1087 vanilla = client.method_1554().method_4744();
        CallbackInfoReturnable<class_1087> single = new CallbackInfoReturnable<>("getModel", true, vanilla);
        MixinApplier.call(renderer, "bridaren$applyOptifineCitModel", new class_1799(class_1802.field_8802), null, null, 0, single);
        // The model picked for a matching stack has an optifine_cit id built from the item, ending
        // in _0 here and in _1 for the totem rule.
        assertEquals("minecraft:optifine_cit/diamond_sword_0", ((class_1092.LoadedModel) single.getReturnValue()).id().toString());

        CallbackInfoReturnable<class_1087> stack = new CallbackInfoReturnable<>("getModel", true, vanilla);
        MixinApplier.call(renderer, "bridaren$applyOptifineCitModel", new class_1799(class_1802.field_8802, 2), null, null, 0, stack);
        // A stack of two fails stackSize=1, so the vanilla model is left in place.
        assertSame(vanilla, stack.getReturnValue());

        CallbackInfoReturnable<class_1087> totem = new CallbackInfoReturnable<>("getModel", true, vanilla);
        MixinApplier.call(renderer, "bridaren$applyOptifineCitModel", new class_1799(class_1802.field_8288), null, null, 0, totem);
        assertEquals("minecraft:optifine_cit/totem_of_undying_1", ((class_1092.LoadedModel) totem.getReturnValue()).id().toString(),
                "a texture under ~/ is read from the optifine folder");
    }

    @Test
    void skyLayerIsReadOnAPackReloadFadesWithTimeOfDayAndIsDrawn() throws Exception {
        write(assets.resolve("optifine/sky/world0/sky1.properties"),
                "source=./night.png\nstartFadeIn=18:00\nendFadeIn=19:00\nendFadeOut=05:00\nblend=add\n");
        // A 6 by 4 image has the 3:2 shape that matches the CUBE_3X2 layout asserted below.
        png(assets.resolve("optifine/sky/world0/night.png"), 6, 4);
        class_638 world = client.field_1687;

        // The asserted alpha of 0.5 puts tick 12500 halfway through the 18:00 to 19:00 fade-in.
        world.method_8435(12500L);
        assertTrue(OptifineSkyRuntime.getActiveOverworldLayers(world).isEmpty(), "not read before a pack reload");
        reloadPacks();
        List<OptifineSkyRuntime.ActiveSkyLayer> layers = OptifineSkyRuntime.getActiveOverworldLayers(world);
        assertEquals(1, layers.size());
        assertEquals(0.5F, layers.get(0).alpha(), 0.01F);
        assertEquals(OptifineSkyRuntime.TextureLayout.CUBE_3X2, layers.get(0).textureLayout());

        Object worldRenderer = MixinApplier.create(class_761.class, WorldRendererOptifineSkyMixin.class, null);
        // Snapshot of the draw count, so the checks below see only the draw this call adds.
        int drawn = class_286.DRAWN.size();
        MixinApplier.call(worldRenderer, "bridaren$renderOptifineSky", new class_4587(), new Matrix4f(), 0.0F,
                new class_4184(), false, (Runnable) () -> { }, new CallbackInfo("renderSky", false));
        assertEquals(drawn + 1, class_286.DRAWN.size());
        assertEquals(24, class_286.DRAWN.get(drawn).vertexCount());
        assertEquals("minecraft:optifine/sky/world0/night.png", String.valueOf(RenderSystem.shaderTexture));

        // Tick 6000 falls outside the layer's time window, so no layer is active.
        world.method_8435(6000L);
        assertTrue(OptifineSkyRuntime.getActiveOverworldLayers(world).isEmpty());

        // After a reload with the feature off, even the tick that showed a layer before shows
        // none; the feature is switched back on because it is shared with the other test.
        FeatureManager.getInstance().getFeature("Optifine").setEnabled(false);
        reloadPacks();
        world.method_8435(12500L);
        assertTrue(OptifineSkyRuntime.getActiveOverworldLayers(world).isEmpty(), "no layers while Optifine is off");
        FeatureManager.getInstance().getFeature("Optifine").setEnabled(true);
    }
}
