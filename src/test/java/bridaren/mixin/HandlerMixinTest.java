/*
 * Tests render and event handlers for several visual features, each first with its feature off and
 * then on. A client, a world and a local player are built once and shared; the world is an
 * anonymous subclass whose method_8406 records CritParticleContext.isEnchantedHit() for every
 * particle it is asked to spawn. Handlers are called by name through MixinApplier on mixed-in
 * instances, or on the mixin class itself for static handlers, and cancels() reports whether a
 * handler cancelled its callback. Tests that pair handlers, such as apply and restore for the
 * hand, or enter and exit for armour, check that the second undoes what the first set.
 */
package bridaren.mixin;

import static bridaren.mixin.MixinApplier.call;
import static bridaren.mixin.MixinApplier.create;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bridaren.FeatureManager;
import bridaren.features.ArmorChangerFeature;
import bridaren.features.Feature;
import bridaren.features.HandTransformFeature;
import bridaren.features.HitColorFeature;
import bridaren.features.KillEffectsFeature;
import bridaren.features.NoAnnounceFeature;
import bridaren.features.ParticlesFeature;
import bridaren.features.ViewmodelFeature;
import bridaren.util.CritParticleContext;
import net.minecraft.class_10034;
import net.minecraft.class_10042;
import net.minecraft.class_10197;
import net.minecraft.class_1109;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1304;
import net.minecraft.class_1306;
import net.minecraft.class_1541;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2394;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_337;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_759;
import net.minecraft.class_970;
import net.minecraft.class_979;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The handlers that apply NoFire, HiddenElytra, StaticItems, OldAnimations, the hand transforms,
 *  ArmorChanger and HitColor on armour, the crit context, the boss bar and the kill-effect TNT. */
class HandlerMixinTest {
    @TempDir static Path gameDir;
    static class_310 client;
    static class_638 world;
    /**
     * One entry per particle spawned through the shared world, holding whether the enchanted-hit
     * flag was set at that moment; it is static and never cleared.
     */
    static final List<Boolean> enchantedAtSpawn = new ArrayList<>();

    @BeforeAll
    static void setUp() {
        System.setProperty("bridaren.gameDir", gameDir.toString());
        client = new class_310();
        // Overriding method_8406 lets the sharpness test see the crit context at the moment each
        // particle is spawned.
        client.field_1687 = world = new class_638() {
            @Override
            public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
                enchantedAtSpawn.add(CritParticleContext.isEnchantedHit());
            }
        };
        client.field_1724 = new class_746(world, "me");
    }

    @BeforeEach
    void freshFeatures() {
        new FeatureManager();
    }

    @SuppressWarnings("unchecked")
    static <T extends Feature> T on(String id) {
        T feature = (T) FeatureManager.getInstance().getFeature(id);
        feature.setEnabled(true);
        return feature;
    }

    static CallbackInfo ci() {
        return new CallbackInfo("handler", true);
    }

    /**
     * Copies the arguments into an array one slot longer and puts a fresh CallbackInfo last, as
     * the handlers take the callback last; two arguments give an array of three. Returns whether
     * the handler cancelled that callback.
     */
    static boolean cancels(Object target, String handler, Object... argsBeforeCi) {
        Object[] args = java.util.Arrays.copyOf(argsBeforeCi, argsBeforeCi.length + 1);
        CallbackInfo ci = ci();
        args[argsBeforeCi.length] = ci;
        call(target, handler, args);
        return ci.isCancelled();
    }

    @Test
    void noFireAndHiddenElytraCancelTheirLayersOnlyWhenOn() {
        Object elytra = create(class_979.class, HiddenElytraMixin.class, null);
        // This handler is called on the mixin class rather than an instance, while the elytra
        // handler runs on a class_979 with HiddenElytraMixin applied.
        assertFalse(cancels(NoFireOverlayMixin.class, "bridaren$hideFireOverlay", new class_4587(), null));
        assertFalse(cancels(elytra, "bridaren$hideElytra", new class_4587(), null, 0, new class_10034(), 0F, 0F));
        on("NoFire");
        on("HiddenElytra");
        assertTrue(cancels(NoFireOverlayMixin.class, "bridaren$hideFireOverlay", new class_4587(), null));
        assertTrue(cancels(elytra, "bridaren$hideElytra", new class_4587(), null, 0, new class_10034(), 0F, 0F));
    }

    @Test
    void staticItemsRemovesSwayAndOldAnimationsSkipsCooldownReequip() {
        class_746 player = client.field_1724;
        player.pitch = 30F;
        // Pitch 30 and both sway fields at 10, so a handler that removes sway shows up as both
        // fields becoming 30.
        player.field_3914 = player.field_3916 = 10F;
        player.resetLastAttackedTicks();
        Object sway = create(class_759.class, StaticItemsMixin.class, null);
        Object reequip = create(class_759.class, OldAnimationsMixin.class, null);

        // With StaticItems off, field_3916 keeps 10, and the reequip handler hands back its 0
        // input.
        call(sway, "bridaren$removeItemSway", 1F, new class_4587(), null, player, 0, ci());
        assertEquals(10F, player.field_3916);
        assertEquals(0F, (float) call(reequip, "bridaren$ignoreCooldownReequip", player, 0F));

        on("StaticItems");
        on("OldAnimations");
        // With both features on, both sway fields take the pitch 30 and the reequip handler
        // returns 1 instead of 0.
        call(sway, "bridaren$removeItemSway", 1F, new class_4587(), null, player, 0, ci());
        assertEquals(30F, player.field_3914);
        assertEquals(30F, player.field_3916);
        assertEquals(1F, (float) call(reequip, "bridaren$ignoreCooldownReequip", player, 0F));
    }

    @Test
    void handTransformAppliesViewmodelThenHandTransformAndHidesHandsAndEating() {
        Object renderer = create(class_759.class, HeldItemTransformMixin.class, null);
        class_4587 matrices = new class_4587();
        // The same argument array, and so the same matrices, is used for apply and restore so
        // their effects can be compared.
        Object[] args = {client.field_1724, 0F, 0F, class_1268.field_5808, 0F, class_1799.field_8037, 0F, matrices, null, 0, ci()};
        call(renderer, "bridaren$applyHandTransform", args);
        assertEquals(new Vector3f(), position(matrices));

        ViewmodelFeature viewmodel = on("Viewmodel");
        viewmodel.setMainPositionX(1F);
        viewmodel.setMainHandScale(2F);
        HandTransformFeature hand = on("HandTransform");
        hand.setHandY(0.5F);
        call(renderer, "bridaren$applyHandTransform", args);
        // Viewmodel moves x by 1 and HandTransform moves y by 0.5; the 0.5 is scaled by the
        // viewmodel scale 2, giving (1, 1, 0).
        assertEquals(new Vector3f(1F, 1F, 0F), position(matrices), "the hand offset is scaled by the viewmodel scale");
        // Restore brings the matrices back to the origin, so apply and restore have to run as a
        // pair.
        call(renderer, "bridaren$restoreHandTransform", args);
        assertEquals(new Vector3f(), position(matrices));

        assertFalse(cancels(renderer, "bridaren$hideBareHand", matrices, null, 0, 0F, 0F, class_1306.field_6183));
        viewmodel.setNoHandRender(true);
        viewmodel.setNoFoodSwing(true);
        // The bare hand and the eating animation are both skipped once noHandRender and
        // noFoodSwing are set.
        assertTrue(cancels(renderer, "bridaren$hideBareHand", matrices, null, 0, 0F, 0F, class_1306.field_6183));
        assertTrue(cancels(renderer, "bridaren$skipEatingAnimation", matrices, 0F, class_1306.field_6183, class_1799.field_8037, null));
    }

    static Vector3f position(class_4587 matrices) {
        // Transforming the origin through the top matrix gives the current translation.
        return matrices.method_23760().method_23761().transformPosition(new Vector3f());
    }

    @Test
    void armourRenderSetsTheSlotForArmorChangerDyeAndTheHitTint() {
        ArmorChangerFeature armor = on("ArmorChanger");
        // Maps the leather colour 0xA06540 to 0x112233 on the boots tab.
        armor.setColorMappingsForTab(ArmorChangerFeature.TAB_BOOTS, Map.of(0xA06540, 0x112233));
        HitColorFeature hit = on("HitColor");
        hit.setArmorTintEnabled(true);
        hit.setHitColor(new Color(255, 0, 0, 255));
        Object armorLayer = create(class_970.class, ArmorFeatureRendererMixin.class, null);
        Object equipment = create(class_10197.class, EquipmentRendererArmorChangerMixin.class, null);
        class_1799 boots = new class_1799(class_1802.field_8802);
        boots.setDyedColor(0xA06540);
        class_10042 hurt = new class_10042();
        hurt.field_53460 = true;
        Object[] renderArgs = {new class_4587(), null, boots, class_1304.field_6166, 0, null, ci()};

        // Outside an armour render the dyed colour passes through with a full alpha byte, and the
        // hurt tint stays white.
        assertEquals(0xFFA06540, call(equipment, "bridaren$overrideLeatherColor", boots, 0));
        assertEquals(0xFFFFFFFF, tint(hurt));
        // Between enterArmor and exitArmor the boots slot is current, so the mapping applies and
        // the hurt tint turns red; after exit the original colour returns.
        call(armorLayer, "bridaren$enterArmor", renderArgs);
        assertEquals(0xFF112233, call(equipment, "bridaren$overrideLeatherColor", boots, 0));
        assertEquals(0xFFFF0000, tint(hurt));
        call(armorLayer, "bridaren$exitArmor", renderArgs);
        assertEquals(0xFFA06540, call(equipment, "bridaren$overrideLeatherColor", boots, 0));
    }

    static Object tint(class_10042 state) {
        // Static handler on FeatureRendererMixin, starting from white with the hurt render state.
        return call(FeatureRendererMixin.class, "bridaren$tintArmorDamageColor", 0xFFFFFFFF, null, null, null, null, 0, state);
    }

    @Test
    void sharpnessParticlesSpawnAsEnchantedHits() {
        ParticlesFeature particles = on("Particles");
        particles.setAlwaysShowSharpnessParticleEnabled(true);
        Object manager = create(net.minecraft.class_636.class, ClientPlayerInteractionManagerSharpnessParticleMixin.class, null);
        call(manager, "bridaren$alwaysShowSharpnessParticle", client.field_1724, new class_1657(world, "target"), ci());
        // The handler spawns 14 particles, all while the enchanted-hit flag is set, and the flag
        // is cleared again afterwards.
        assertEquals(14, enchantedAtSpawn.size());
        assertTrue(enchantedAtSpawn.stream().allMatch(b -> b));
        assertFalse(CritParticleContext.isEnchantedHit());
    }

    @Test
    void noBossBarHidesTheBossBarWhileNoAnnounceIsOn() {
        Object bossBar = create(class_337.class, BossBarHudMixin.class, null);
        // Taken without on(), so setting noBossBar alone, with the feature disabled, does not
        // cancel the boss bar.
        NoAnnounceFeature noAnnounce = (NoAnnounceFeature) FeatureManager.getInstance().getFeature("NoAnnounce");
        noAnnounce.setNoBossBar(true);
        assertFalse(cancels(bossBar, "bridaren$hideBossBar", (Object) null));
        noAnnounce.setEnabled(true);
        assertTrue(cancels(bossBar, "bridaren$hideBossBar", (Object) null));
    }

    @Test
    void killEffectTntPlaysItsExplosionWhenTheFuseEnds() {
        KillEffectsFeature kills = on("KillEffects");
        kills.setKillEffectStyleTnt();
        class_746 me = client.field_1724;
        class_1657 victim = new class_1657(world, "victim");
        // Noting damage from the local player before the death is what lets the TNT style spawn a
        // TNT into the world.
        KillEffectsFeature.noteOutgoingDamageIfFromLocalPlayer(victim, new class_1282(me, me));
        KillEffectsFeature.tryPlayOnClientDeath(victim, new class_1282(me, me));
        class_1541 spawned = (class_1541) world.entities().stream().filter(e -> e instanceof class_1541).findFirst().orElseThrow();

        // A separate TNT carrying the mixin; its id decides whether it counts as the kill effect's
        // TNT.
        Object tnt = create(class_1541.class, TntEntityKillEffectsMixin.class, null, world, 0.0, 0.0, 0.0, null);
        ((class_1541) tnt).method_5838(spawned.method_5628() + 1);
        call(tnt, "bridaren$playKillEffectExplosion", ci());
        // An id one higher than the spawned TNT's plays nothing.
        assertEquals(null, client.method_1483().lastPlayed(), "a TNT the kill effect did not spawn stays silent");
        ((class_1541) tnt).method_5838(spawned.method_5628());
        // Once the id matches the spawned TNT, the explosion sound plays at volume 4 with a pitch
        // between 0.55 and 0.85.
        call(tnt, "bridaren$playKillEffectExplosion", ci());
        class_1109 played = (class_1109) client.method_1483().lastPlayed();
        assertEquals(class_3417.field_15152.comp_349(), played.sound());
        assertEquals(4.0F, played.volume());
        assertTrue(played.pitch() > 0.55F && played.pitch() < 0.85F, "pitch " + played.pitch());
    }
}
