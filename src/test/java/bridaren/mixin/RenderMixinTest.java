/*
 * Checks the mod's render-side mixin handlers by building mixed targets with create and running
 * each handler through call with a CallbackInfo or CallbackInfoReturnable. Each test then reads
 * back the cancellation, the return value or what the handler drew. Most tests first check that a
 * handler leaves the call alone while its feature is off, then enable and configure the feature
 * through FeatureManager and check the change. A shared temp game directory is set once for the
 * class, while each test gets a new FeatureManager and a client holding a fresh class_638 world
 * and a class_746 player named me.
 */
package bridaren.mixin;

import static bridaren.mixin.MixinApplier.call;
import static bridaren.mixin.MixinApplier.create;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import bridaren.FeatureManager;
import bridaren.features.*;
import bridaren.util.CritParticleContext;
import bridaren.util.ItemStackEntityRenderStateCache;
import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.*;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class RenderMixinTest {
    @TempDir static Path gameDir;
    class_310 client;
    class_638 world;

    @BeforeAll
    static void gameDir() { System.setProperty("bridaren.gameDir", gameDir.toString()); }

    @BeforeEach
    void fresh() {
        // A new FeatureManager per test, so settings made in one test do not carry over into the
        // next.
        new FeatureManager();
        client = new class_310();
        client.field_1687 = world = new class_638();
        client.field_1724 = new class_746(world, "me");
    }

    @SuppressWarnings("unchecked")
    static <T extends Feature> T feature(String name) { return (T) FeatureManager.getInstance().getFeature(name); }

    /**
     * Cancellable, so a handler may cancel it; tests read isCancelled to see whether the vanilla
     * method would have been skipped.
     */
    static CallbackInfo ci() { return new CallbackInfo("handler", true); }

    @Test
    void fullBrightRaisesOnlyTheGammaOption() throws Exception {
        // Both options carry the mixin, but only gamma is placed in the client's options below, so
        // the handler has to tell them apart by which one that field holds.
        Object gamma = create(class_7172.class, SimpleOptionGammaMixin.class, null, 0.5);
        Object other = create(class_7172.class, SimpleOptionGammaMixin.class, null, 0.5);
        Field f = class_315.class.getDeclaredField("gamma"); // the game's gamma option carries the mixin too
        f.setAccessible(true);
        f.set(client.field_1690, gamma);
        CallbackInfoReturnable<Object> off = new CallbackInfoReturnable<>("getValue", true);
        // With FullBright disabled, getValue is left alone; once enabled, only the stored gamma
        // option is overridden to 10000.0, and other stays untouched.
        call(gamma, "crittified$fullBrightGamma", off);
        assertFalse(off.isCancelled());
        feature("FullBright").setEnabled(true);
        CallbackInfoReturnable<Object> on = new CallbackInfoReturnable<>("getValue", true);
        call(gamma, "crittified$fullBrightGamma", on);
        assertEquals(10000.0, on.getReturnValue());
        CallbackInfoReturnable<Object> untouched = new CallbackInfoReturnable<>("getValue", true);
        call(other, "crittified$fullBrightGamma", untouched);
        assertFalse(untouched.isCancelled());
    }

    static float lineWidth() {
        // Seeds the result with RenderSystem's current width and calls the static handler on the
        // mixin class, so the value returned is the override while hitboxes are being drawn and
        // the plain width otherwise.
        CallbackInfoReturnable<Float> cir = new CallbackInfoReturnable<>("getShaderLineWidth", true, RenderSystem.getShaderLineWidth());
        call(RenderSystemHitboxLineWidthMixin.class, "bridaren$overrideHitboxLineWidth", cir);
        return cir.getReturnValue();
    }

    @Test
    void hitboxesDrawPlayerBoxInFeatureColourWithWiderLines() {
        HitboxesFeature hitboxes = feature("Hitboxes");
        hitboxes.setHitboxColor(new Color(255, 0, 0, 51));
        hitboxes.setLineWidth(2.0);
        List<Float> widths = new ArrayList<>();
        // Every vertex the handler emits records the line width in force at that moment, so widths
        // shows what was used during drawing.
        class_4588 lines = new class_4588() {
            public class_4588 method_22918(Matrix4f m, float x, float y, float z) { widths.add(lineWidth()); return this; }
            public class_4588 method_22913(float u, float v) { return this; }
            public void method_1344() {}
        };
        class_1657 target = new class_1657(world, "target");
        target.method_5814(10, 64, 10);
        CallbackInfo off = ci();
        // While the feature is disabled, the call is not cancelled and nothing is drawn, so
        // vanilla hitbox drawing would go ahead.
        call(EntityRenderDispatcherHitboxesMixin.class, "crittified$renderCustomHitboxes", new class_4587(), lines, target, 0F, 1F, 1F, 1F, off);
        assertFalse(off.isCancelled());
        assertTrue(widths.isEmpty());

        hitboxes.setEnabled(true);
        CallbackInfo on = ci();
        call(EntityRenderDispatcherHitboxesMixin.class, "crittified$renderCustomHitboxes", new class_4587(), lines, target, 0F, 1F, 1F, 1F, on);
        assertTrue(on.isCancelled());
        assertArrayEquals(new float[] {1F, 0F, 0F, 0.2F}, class_9974.lastBoxColor, 1e-6F);
        assertFalse(widths.isEmpty());
        widths.forEach(w -> assertEquals(3.6F, w, 1e-6F));
        // Once the box is drawn the override no longer applies, so other lines keep RenderSystem's
        // own width.
        assertEquals(RenderSystem.getShaderLineWidth(), lineWidth(), "other lines keep their width afterwards");
    }

    @Test
    void dropSettings2DRendersCachedStackFlatAtItsUserScale() {
        class_10039 state = (class_10039) create(class_10039.class, ItemStackEntityRenderStateMixin.class, null);
        // A field_55311 of 2 is expected to give two flat copies in the render below.
        state.field_55311 = 2;
        // Caches the stack for this state; clearStackCache removes that entry after rendering,
        // which the last check confirms.
        call(state, "bridaren$cacheStackForRender", null, new class_1799(class_1802.field_8802, 2), null, ci());
        Object renderer = create(class_916.class, ItemEntityRenderer2DMixin.class, null);
        List<Float> scales = new ArrayList<>();
        class_4587 matrices = new class_4587() {
            @Override public void method_22905(float x, float y, float z) { scales.add(x); super.method_22905(x, y, z); }
        };
        CallbackInfo off = ci();
        call(renderer, "bridaren$renderFlat2D", state, matrices, null, 0xF000F0, off);
        assertFalse(off.isCancelled());

        DropSettingsFeature drops = feature("Drop settings");
        drops.setEnabled(true);
        drops.set2DEnabled(true);
        // With 2D on, a custom scale of 25 for diamond_sword shows up as a single method_22905
        // call of 2.5, and the vanilla render is cancelled.
        drops.setCustomItemScale("diamond_sword", 25);
        CallbackInfo on = ci();
        call(renderer, "bridaren$renderFlat2D", state, matrices, null, 0xF000F0, on);
        assertTrue(on.isCancelled());
        assertEquals(2, state.field_55310.renders(), "one flat copy per rendered item");
        assertEquals(List.of(2.5F), scales);
        call(renderer, "bridaren$clearStackCache", state, matrices, null, 0xF000F0, on);
        assertNull(ItemStackEntityRenderStateCache.get(state));
    }

    static class_703 particle(Class<?> target, Class<?> mixin, String handler, class_638 world) {
        // Each particle also implements ParticleAlphaAccessor and is built with the world and a
        // zero position before its handler runs once.
        Object p = create(target, mixin, new Class<?>[] {ParticleAlphaAccessor.class}, world, 0.0, 0.0, 0.0);
        call(p, handler, ci());
        return (class_703) p;
    }

    @Test
    void particleSettingsColourCritSweepAndTotemParticles() {
        ParticlesFeature pf = feature("Particles");
        pf.setCritEnabled(true);
        pf.setCritColor(255, 0, 0, 255);
        pf.setCritSecondaryColor(0, 0, 255, 51);
        pf.setCritScaleFactorPercent(200);
        String crit = "bridaren$applyCritParticlesSettings";
        // Crit settings alone change nothing while the Particles feature itself is off, so the
        // particle keeps white at full alpha.
        assertArrayEquals(new float[] {1, 1, 1, 1}, particle(class_657.class, CritDamageParticleMixin.class, crit, world).colorAndAlpha());

        pf.setEnabled(true);
        class_703 plain = particle(class_657.class, CritDamageParticleMixin.class, crit, world);
        // With no CritParticleContext set, a crit particle takes the secondary colour, blue with
        // alpha 51/255 = 0.2, and the 200 percent factor gives scale 2.0.
        assertArrayEquals(new float[] {0, 0, 1, 0.2F}, plain.colorAndAlpha(), 1e-6F);
        assertEquals(2.0F, plain.scale());
        // With class_2398.field_11208 as the context, the primary colour red is used instead;
        // clearing it in finally keeps the context from reaching the sweep particle made next.
        CritParticleContext.set(class_2398.field_11208);
        try {
            assertArrayEquals(new float[] {1, 0, 0, 1}, particle(class_657.class, CritDamageParticleMixin.class, crit, world).colorAndAlpha());
        } finally {
            CritParticleContext.clear();
        }
        class_703 sweep = particle(class_645.class, CritSweepAttackParticleMixin.class, "bridaren$applySweepParticlesSettings", world);
        // Sweep particles take the same secondary colour as a plain crit.
        assertArrayEquals(new float[] {0, 0, 1, 0.2F}, sweep.colorAndAlpha(), 1e-6F);

        pf.setTotemEnabled(true);
        pf.setTotemColor(255, 0, 0, 255);
        pf.setTotemSecondaryColor(0, 255, 0, 255);
        pf.setTotemScaleFactorPercent(50);
        class_703 totem = particle(class_734.class, TotemParticleBridarenMixin.class, "bridaren$applyCustomTotemSettings", world);
        float[] c = totem.colorAndAlpha();
        // The handler picks one of its two totem colours, so either red or green is accepted; the
        // 50 percent factor gives scale 0.5.
        assertTrue(c[0] == 1 && c[1] == 0 || c[0] == 0 && c[1] == 1, "one of the two totem colours");
        assertEquals(0, c[2]);
        assertEquals(0.5F, totem.scale());
    }

    @Test
    void totemDisplayHidesOrScalesTheFloatingTotem() {
        class_757 renderer = (class_757) create(class_757.class, GameRendererMixin.class, null);
        renderer.method_3189(new class_1799(class_1802.field_8288));
        TotemDisplayFeature totem = feature("TotemDisplay");
        totem.setEnabled(true);
        totem.setScalePercent(50);
        class_4587 m = new class_4587();
        // At 50 percent the x and y factors of 2 are halved but z stays at 2, giving a matrix
        // scale of (1, 1, 2).
        call(renderer, "bridaren$scaleTotemFloatingItem", m, 2F, 2F, 2F);
        assertEquals(new Vector3f(1, 1, 2), m.method_23760().method_23761().getScale(new Vector3f()));

        CallbackInfo shown = ci();
        call(renderer, "bridaren$hideTotemFloatingItem", null, 0F, shown);
        assertFalse(shown.isCancelled());
        // Hiding cancels only once totemHidden is set, and even then a pop started by
        // KillEffectsFeature.playKillTotemPop is let through.
        totem.setTotemHidden(true);
        CallbackInfo hidden = ci();
        call(renderer, "bridaren$hideTotemFloatingItem", null, 0F, hidden);
        assertTrue(hidden.isCancelled());

        KillEffectsFeature.playKillTotemPop(client);
        CallbackInfo killEffect = ci();
        call(renderer, "bridaren$hideTotemFloatingItem", null, 0F, killEffect);
        assertFalse(killEffect.isCancelled(), "a kill-effect totem pop is never hidden");
    }

    @Test
    void movedViewmodelTurnsWaterSubmersionToNone() {
        Object camera = create(class_4184.class, CameraMixin.class, null);
        ViewmodelFeature vm = feature("Viewmodel");
        vm.setEnabled(true);
        // With the feature enabled but positions at their defaults, the handler leaves field_27886
        // alone; after setMainPositionX(0.5F) it returns field_27888 instead.
        CallbackInfoReturnable<class_5636> atDefaults = new CallbackInfoReturnable<>("getSubmersionType", true, class_5636.field_27886);
        call(camera, "crittified$viewmodelWaterFix", atDefaults);
        assertFalse(atDefaults.isCancelled());
        vm.setMainPositionX(0.5F);
        CallbackInfoReturnable<class_5636> moved = new CallbackInfoReturnable<>("getSubmersionType", true, class_5636.field_27886);
        call(camera, "crittified$viewmodelWaterFix", moved);
        assertEquals(class_5636.field_27888, moved.getReturnValue());
    }
}
