/*
 * Tests the entity-side mixins for time of day, hand swing duration, the attack cooldown shown
 * while rendering, kill effects and the held sword's attack speed modifiers. Each test gets a new
 * FeatureManager and a client with a new world, builds game objects through MixinApplier.create
 * with the mixin under test applied, and calls handlers by name with hand-built callback objects.
 * Results are read either from a cancelled CallbackInfoReturnable or from what the world, client
 * and particle manager recorded. Some checks depend on call order, such as entering the render
 * frame before the HUD handlers so the cooldown is rescaled, and noting damage before the death
 * status.
 */
package bridaren.mixin;

import static bridaren.mixin.MixinApplier.call;
import static bridaren.mixin.MixinApplier.create;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import bridaren.FeatureManager;
import bridaren.features.*;
import net.minecraft.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class EntityMixinTest {
    /**
     * JUnit fills this static folder once for the class, and gameDir() hands it to the
     * bridaren.gameDir property.
     */
    @TempDir static Path gameDir;
    class_310 client;
    class_638 world;

    /** A player whose full attack cooldown is 10 ticks, as with a slower weapon. */
    public static class SlowPlayer extends class_746 {
        public SlowPlayer(class_638 world, String name) { super(world, name); }
        /**
         * The 10-tick full cooldown is what swingFixRescalesCooldownOnlyWhileRendering halves to 5
         * ticks while rendering.
         */
        @Override public float method_7279() { return 10.0F; }
    }

    @BeforeAll
    static void gameDir() { System.setProperty("bridaren.gameDir", gameDir.toString()); }

    @BeforeEach
    void fresh() {
        // A new manager, client and world per test, so feature flags, the local player and spawned
        // entities do not carry between tests.
        new FeatureManager();
        client = new class_310();
        client.field_1687 = world = new class_638();
    }

    @SuppressWarnings("unchecked")
    static <T extends Feature> T feature(String name) { return (T) FeatureManager.getInstance().getFeature(name); }

    static CallbackInfo ci() { return new CallbackInfo("handler", true); }

    @Test
    void timeChangerRewritesTimeOfDayKeepingTheDay() {
        TimeChangerFeature tc = feature("TimeChanger");
        Object props = create(class_638.class_5271.class, ClientWorldPropertiesTimeChangerMixin.class, null);
        // With TimeChanger still off, the handler returns the stored time unchanged.
        assertEquals(30500L, call(props, "bridaren$rewriteStoredTimeOfDay", 30500L));
        tc.setTimeSlider(500);
        world.method_8435(30500L);
        // With slider 500, enabling sets the open world's 30500 to 36000: the day that starts at
        // 24000 is kept and the time of day becomes 12000.
        tc.setEnabled(true);
        assertEquals(36000L, world.method_8532(), "enabling applies the time to the open world");
        assertEquals(36000L, call(props, "bridaren$rewriteStoredTimeOfDay", 30500L));
        tc.setTimeSlider(0);
        // Slider 0 gives 18000 ticks into the day; -100 falls in the day starting at -24000, so
        // the result is -24000 + 18000 = -6000.
        assertEquals(-24000L + 18000L, call(props, "bridaren$rewriteStoredTimeOfDay", -100L));
    }

    /**
     * The returnable starts at 6; the return value is read only when the handler cancelled it, and
     * -1 means the vanilla duration was left in place.
     */
    int swing(Object entity) {
        CallbackInfoReturnable<Integer> cir = new CallbackInfoReturnable<>("getHandSwingDuration", true, 6);
        call(entity, "onHandSwingDuration", cir);
        return cir.isCancelled() ? cir.getReturnValue() : -1;
    }

    @Test
    void swingDurationFromViewmodelOrSwingSpeedForLocalPlayerOnly() {
        // The local player is built with LivingEntityMixin and stored in field_1724, while other
        // is a class_1657 that is not the client's player, so the two cases can be compared.
        client.field_1724 = (class_746) create(class_746.class, LivingEntityMixin.class, null, world, "me");
        Object other = create(class_1657.class, LivingEntityMixin.class, null, world, "other");
        SwingSpeedFeature speed = feature("SwingSpeed");
        ViewmodelFeature vm = feature("Viewmodel");
        assertEquals(-1, swing(client.field_1724), "all off: vanilla duration");
        speed.setEnabled(true);
        speed.setSwingSpeed(10.0);
        assertEquals(10, swing(client.field_1724));
        // SwingSpeed changes the duration only for the local player; the other entity keeps the
        // vanilla value.
        assertEquals(-1, swing(other));
        feature("SwingFix").setEnabled(true);
        assertEquals(12, swing(client.field_1724), "SwingFix scales against vanilla 6 ticks");
        vm.setEnabled(true);
        vm.setHandSpeedSwing(4.7);
        // Viewmodel's hand speed 4.7 gives 6 and overrides SwingSpeed and SwingFix; turning on
        // noHandSwingV2 gives 0.
        assertEquals(6, swing(client.field_1724), "Viewmodel takes precedence");
        vm.setNoHandSwingV2(true);
        assertEquals(0, swing(client.field_1724));
    }

    /**
     * The handler is given 0.5F and a returnable that starts at 0.3F; its value is read whether or
     * not the handler changed it.
     */
    float cooldown(Object player) {
        CallbackInfoReturnable<Float> cir = new CallbackInfoReturnable<>("getAttackCooldownProgress", true, 0.3F);
        call(player, "crittified$swingFixVisualCooldown", 0.5F, cir);
        return cir.getReturnValue();
    }

    @Test
    void swingFixRescalesCooldownOnlyWhileRendering() {
        Object me = create(SlowPlayer.class, PlayerEntityMixin.class, null, world, "me");
        client.field_1724 = (class_746) me;
        feature("SwingFix").setEnabled(true);
        Object frame = create(class_757.class, GameRendererMixin.class, null);
        Object hud = create(class_329.class, InGameHudMixin.class, null, client);
        assertEquals(0.3F, cooldown(me), 1e-6F, "game logic keeps the real cooldown");
        // Order matters: the frame is entered, then the HUD's swing-fix enter handler runs, then
        // the FPS render, and only inside that frame does 0.3 read as 0.6; leaving the frame
        // brings back 0.3.
        call(frame, "bridaren$enterFrame", null, true, ci());
        call(hud, "crittified$swingFixEnterRender", null, null, ci());
        call(hud, "renderFPS", new class_332(427, 240), null, ci());
        assertEquals(0.6F, cooldown(me), 1e-6F, "10-tick cooldown shown as 5 ticks, still inside the frame");
        call(frame, "bridaren$exitFrame", null, true, ci());
        assertEquals(0.3F, cooldown(me), 1e-6F);
    }

    @Test
    void localPlayersKillPlaysTotemPopThenTnt() {
        class_746 me = client.field_1724 = new class_746(world, "me");
        KillEffectsFeature kills = feature("KillEffects");
        kills.setEnabled(true);
        Object victim = create(class_1657.class, LivingEntityMixin.class, null, world, "victim");
        // A death status for a victim the local player never damaged leaves no floating item.
        call(victim, "bridaren$killEffectsOnDeathStatus", (byte) 3, ci());
        assertNull(client.field_1773.floatingItem(), "a death the local player had no part in plays nothing");

        // Noting damage whose source is the local player first makes the same death status play
        // the totem item, a particle emitter and a sound.
        call(victim, "bridaren$killEffectsNoteDamage", null, new class_1282(me, me), 4.0F,
                new CallbackInfoReturnable<>("damage", false, true));
        call(victim, "bridaren$killEffectsOnDeathStatus", (byte) 3, ci());
        assertTrue(client.field_1773.floatingItem().method_31574(class_1802.field_8288));
        assertTrue(client.field_1713.emitters().contains(class_2398.field_11220));
        assertTrue(world.sounds.contains(class_3417.field_14931));

        for (int i = 0; i < 6; i++) KillEffectsFeature.tick();
        // The second kill uses the TNT style and goes through killEffectsOnDeath directly with a
        // damage source from the local player.
        kills.setKillEffectStyleTnt();
        Object victim2 = create(class_1657.class, LivingEntityMixin.class, null, world, "victim2");
        ((class_1297) victim2).method_5814(4, 70, 4);
        call(victim2, "bridaren$killEffectsOnDeath", new class_1282(me, me), ci());
        class_1541 tnt = (class_1541) world.entities().stream().filter(e -> e instanceof class_1541).findFirst().orElseThrow();
        // The victim stood at y 70 and the TNT appears at y 72.
        assertEquals(72.0, tnt.method_23318());
        assertTrue(world.sounds.contains(class_3417.field_15079));
    }

    @Test
    void swingFixSwapsVanillaAttackSpeedForItsBonusOnHeldNetheriteSword() {
        class_746 me = client.field_1724 = new class_746(world, "me");
        class_1799 sword = (class_1799) create(class_1799.class, ItemStackAttributeMixin.class, null, class_1802.field_22022);
        me.setMainHandStack(sword);
        List<class_1322> got = new ArrayList<>();
        BiConsumer<class_6880<class_1320>, class_1322> sink = (attr, mod) -> got.add(mod);
        // With SwingFix off, wrapConsumer returns the very sink it was given.
        assertSame(sink, call(sword, "bridaren$wrapConsumer", sink, class_1304.field_6173, sink), "SwingFix off: untouched");

        SwingFixFeature fix = feature("SwingFix");
        fix.setEnabled(true);
        fix.setDoubleSetting("attackSpeed", 2.5);
        @SuppressWarnings("unchecked")
        BiConsumer<class_6880<class_1320>, class_1322> wrapped = (BiConsumer<class_6880<class_1320>, class_1322>)
                call(sword, "bridaren$wrapConsumer", sink, class_1304.field_6173, sink);
        class_1322 vanilla = new class_1322(class_2960.method_60655("minecraft", "base_attack_speed"), -2.4, class_1322.class_1323.field_6328);
        class_1322 damage = new class_1322(class_2960.method_60655("minecraft", "base_attack_damage"), 7.0, class_1322.class_1323.field_6328);
        // Through the wrapped consumer the vanilla base_attack_speed modifier is dropped while the
        // damage modifier passes on; appendAttackSpeed then adds the bridaren modifier whose value
        // 2.5 comes from the attackSpeed setting, giving two entries in all.
        wrapped.accept(class_5134.field_23723, vanilla);
        wrapped.accept(class_6880.method_40223(new class_1320("attack_damage")), damage);
        call(sword, "bridaren$appendAttackSpeed", class_1304.field_6173, wrapped, ci());
        assertEquals(2, got.size(), got.toString());
        assertSame(damage, got.get(0));
        assertEquals(class_2960.method_60655("bridaren", "fast_netherite_sword_speed"), got.get(1).comp_2447());
        assertEquals(2.5, got.get(1).comp_2449());
    }
}
