/*
 * Shows a client-only kill effect when a class_1657 victim's death is credited to
 * client.field_1724. Damage and swing hooks record the victim's world time by UUID in two maps;
 * tryPlayOnClientDeath consumes those entries, also checks the damage source and method_6065, then
 * plays the totem pop or spawns a class_1541 depending on the style setting. Spawned TNT gets a
 * negative id from a decrementing counter and is remembered in a set, so
 * playExplosionSoundIfKillEffectClientTnt can recognise it and play the sound and optional dust
 * burst. Static counters lowered only by tick() give a short replay cooldown and a totem bypass
 * window.
 */
package bridaren.features;

import bridaren.FeatureManager;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_1109;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1541;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side kill effect (totem pop or falling TNT) shown when the local player kills another
 * player. Only the local player sees it.
 */
public class KillEffectsFeature extends Feature {

    /**
     * Both maps hold method_8510 values keyed by victim UUID; the note methods write them and
     * tryPlayOnClientDeath removes entries, including for non-class_1657 victims.
     */
    private static final Map<UUID, Long> KILL_CREDIT_WORLD_TIME = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> MELEE_SWING_WORLD_TIME = new ConcurrentHashMap<>();
    /**
     * A damage record counts if at most 100 ticks old, a swing record if at most 40; damage noted
     * at 1000 credits a death at 1100 but not at 1101.
     */
    private static final long KILL_CREDIT_WINDOW_TICKS = 100L;
    private static final long MELEE_KILL_CREDIT_TICKS = 40L;

    /**
     * Starts at -2 and counts down, so each kill-effect TNT gets a distinct negative id (-2, -3,
     * ...), which the explosion hook relies on.
     */
    private static final AtomicInteger NEXT_CLIENT_ONLY_ENTITY_ID = new AtomicInteger(-2);
    /** Fuse for client-only kill-effect TNT. */
    private static final int KILL_EFFECT_TNT_FUSE_TICKS = 40;
    /**
     * An id leaves this set when its explosion sound plays, so each TNT triggers it once.
     */
    private static final Set<Integer> KILL_EFFECT_CLIENT_TNT_IDS = ConcurrentHashMap.newKeySet();

    /** Red dust used for the kill-effect TNT burst. */
    private static final class_2390 KILL_EFFECT_TNT_DUST =
            new class_2390(0xFF1F1F, 1.35f);

    /** Extra red dust particles for kill-effect TNT. */
    private static final int TNT_KILL_BURST_PARTICLE_COUNT = 72;

    /** Outer radius (blocks) of the ball the burst particles are scattered in. */
    private static final double TNT_KILL_BURST_RADIUS = 2.75;

    private static final String NAME = "KillEffects";

    private static final String SETTING_EFFECT_STYLE = "killEffectStyle";
    private static final String SETTING_TNT_PARTICLES = "tntExplosionParticles";
    public static final String STYLE_TOTEM = "totem";
    public static final String STYLE_TNT = "tnt";

    /**
     * Both counters are static, shared by all instances, and decrease only in tick(); either
     * effect sets playCooldownTicks to 6, blocking the other effect too until it reaches 0.
     */
    private static int totemPopBypassTicksRemaining;
    // Prevent stacked rapid duplicate triggers from multiple death callbacks in the same moment.
    private static int playCooldownTicks;

    public KillEffectsFeature() {
        super(NAME, "Totem pop or TNT fall on player kill (client-side, only you see it)");
        // The style is stored as a string; getKillEffectStyle maps anything other than tnt to
        // totem.
        setStringSetting(SETTING_EFFECT_STYLE, STYLE_TOTEM);
        setBooleanSetting(SETTING_TNT_PARTICLES, false);
    }

    public String getKillEffectStyle() {
        // " TNT " reads as tnt while "fire" or "" reads as totem, so only the two constants are
        // returned.
        String s = getStringSetting(SETTING_EFFECT_STYLE).trim().toLowerCase();
        return STYLE_TNT.equals(s) ? STYLE_TNT : STYLE_TOTEM;
    }

    public void setKillEffectStyleTotem() {
        setStringSetting(SETTING_EFFECT_STYLE, STYLE_TOTEM);
    }

    public void setKillEffectStyleTnt() {
        setStringSetting(SETTING_EFFECT_STYLE, STYLE_TNT);
    }

    public boolean isTntKillEffect() {
        return STYLE_TNT.equals(getKillEffectStyle());
    }

    public boolean isTntExplosionParticles() {
        return getBooleanSetting(SETTING_TNT_PARTICLES);
    }

    public void setTntExplosionParticles(boolean enabled) {
        setBooleanSetting(SETTING_TNT_PARTICLES, enabled);
    }

    /** True for a short while after a totem-style kill effect was triggered. */
    public static boolean isTotemPopBypassActive() {
        return totemPopBypassTicksRemaining > 0;
    }

    /**
     * Both stop at zero; at one call per tick the totem bypass lasts 100 calls and the cooldown 6.
     */
    public static void tick() {
        if (totemPopBypassTicksRemaining > 0) {
            totemPopBypassTicksRemaining--;
        }
        if (playCooldownTicks > 0) {
            playCooldownTicks--;
        }
    }

    /**
     * Records the world time when the local player damaged another player, so a later death can be
     * credited to the local player.
     */
    public static void noteOutgoingDamageIfFromLocalPlayer(class_1309 victim, class_1282 source) {
        // Checks the enabled flag through FeatureManager by name, so nothing is recorded while the
        // feature is off.
        if (!isKillEffectsEnabled()) {
            return;
        }
        // Records only on worlds where method_8608 is true, for class_1657 victims other than
        // field_1724.
        if (victim == null || victim.method_37908() == null || !victim.method_37908().method_8608()) {
            return;
        }
        if (!(victim instanceof class_1657)) {
            return;
        }
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || victim == client.field_1724) {
            return;
        }
        // Only sources that resolve to field_1724, directly or via a class_1676 owner, are
        // recorded; the new time overwrites any older one.
        if (!isKillAttributedToLocalPlayer(source, client)) {
            return;
        }
        KILL_CREDIT_WORLD_TIME.put(victim.method_5667(), victim.method_37908().method_8510());
    }

    /**
     * Records a local melee swing on another player; used as fallback kill credit when no damage
     * credit was recorded.
     */
    public static void noteClientMeleeSwingOn(class_1309 victim) {
        if (!isKillEffectsEnabled()) {
            return;
        }
        if (victim == null || victim.method_37908() == null || !victim.method_37908().method_8608()) {
            return;
        }
        if (!(victim instanceof class_1657)) {
            return;
        }
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || victim == client.field_1724) {
            return;
        }
        // No source check here: any swing records the time, overwriting an earlier swing on the
        // same UUID.
        MELEE_SWING_WORLD_TIME.put(victim.method_5667(), victim.method_37908().method_8510());
    }

    /**
     * Plays the kill effect if the victim was likely killed by the local player: by the damage
     * source, recent damage credit, recent melee swing credit, or the victim's last attacker.
     */
    public static void tryPlayOnClientDeath(class_1309 victim, @Nullable class_1282 explicitSource) {
        // The pattern binds kef for later use; a missing or disabled feature returns before any
        // credit map is touched.
        if (!(FeatureManager.getInstance().getFeature(NAME) instanceof KillEffectsFeature kef && kef.isEnabled())) {
            return;
        }
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || victim == null || victim == client.field_1724) {
            return;
        }
        // For non-class_1657 victims leftover entries are dropped so the maps keep no stale UUIDs,
        // and no effect plays.
        if (!(victim instanceof class_1657)) {
            KILL_CREDIT_WORLD_TIME.remove(victim.method_5667());
            MELEE_SWING_WORLD_TIME.remove(victim.method_5667());
            return;
        }

        // A given source wins; otherwise the victim's method_6081 supplies it, and a null result
        // just makes attributed false.
        class_1282 source = explicitSource != null ? explicitSource : victim.method_6081();
        boolean attributed = isKillAttributedToLocalPlayer(source, client);
        // takeDamageCredit removes the damage entry even when it is too old; the swing check runs
        // only without damage credit, and the removals below clear whatever is left.
        boolean damageCredit = takeDamageCredit(victim, client);
        boolean meleeCredit = !damageCredit && takeMeleeKillCredit(victim, client);
        boolean attackerCredit = client.field_1724 != null && victim.method_6065() == client.field_1724;
        // Any one of the four signals suffices, e.g. a swing 30 ticks before death with nothing
        // else still plays the effect.
        if (!attributed && !damageCredit && !meleeCredit && !attackerCredit) {
            return;
        }
        // Cleared after a credited death so a later death of the same UUID needs fresh records.
        KILL_CREDIT_WORLD_TIME.remove(victim.method_5667());
        MELEE_SWING_WORLD_TIME.remove(victim.method_5667());
        if (kef.isTntKillEffect()) {
            kef.spawnKillEffectTnt(client, victim);
        } else {
            playKillTotemPop(client);
        }
    }

    /** The victim's world, falling back to the client world. */
    @Nullable
    private static class_1937 killCreditTimeWorld(class_1309 victim, class_310 client) {
        class_1937 w = victim.method_37908();
        if (w != null) {
            return w;
        }
        return client != null ? client.field_1687 : null;
    }

    private static boolean takeDamageCredit(class_1309 victim, class_310 client) {
        class_1937 world = killCreditTimeWorld(victim, client);
        if (world == null) {
            return false;
        }
        long now = world.method_8510();
        Long last = KILL_CREDIT_WORLD_TIME.remove(victim.method_5667());
        // The entry is removed whatever the outcome, so a stale record cannot credit a later
        // death; with a null world it returns false and leaves the entry.
        return last != null && now - last <= KILL_CREDIT_WINDOW_TICKS;
    }

    private static boolean takeMeleeKillCredit(class_1309 victim, class_310 client) {
        class_1937 world = killCreditTimeWorld(victim, client);
        if (world == null) {
            return false;
        }
        long now = world.method_8510();
        Long last = MELEE_SWING_WORLD_TIME.remove(victim.method_5667());
        return last != null && now - last <= MELEE_KILL_CREDIT_TICKS;
    }

    /**
     * True if method_5529 is field_1724, or if method_5526 is a class_1676 whose method_24921 is
     * field_1724; anything else, including a null source, is false.
     */
    private static boolean isKillAttributedToLocalPlayer(@Nullable class_1282 source, class_310 client) {
        if (source == null) {
            return false;
        }
        class_1297 attacker = source.method_5529();
        if (attacker == client.field_1724) {
            return true;
        }
        class_1297 direct = source.method_5526();
        if (direct instanceof class_1676 proj) {
            if (proj.method_24921() == client.field_1724) {
                return true;
            }
        }
        return false;
    }

    /**
     * Spawns a client-only primed TNT above the victim, visible only to the local client.
     */
    private void spawnKillEffectTnt(class_310 client, class_1309 victim) {
        // Needs a client world with method_8608 true and a non-null field_1724; a victim in
        // another world spawns nothing.
        if (client.field_1687 == null || !client.field_1687.method_8608() || client.field_1724 == null) {
            return;
        }
        class_1937 victimWorld = victim.method_37908();
        if (victimWorld != null && victimWorld != client.field_1687) {
            return;
        }
        // The cooldown is shared with playKillTotemPop, so a second credited death within 6 tick()
        // calls shows nothing.
        if (playCooldownTicks > 0) {
            return;
        }
        playCooldownTicks = 6;
        // Spawn slightly above the player so it reads as a falling kill effect.
        final double x = victim.method_23317();
        final double y = victim.method_23318() + 2;
        final double z = victim.method_23321();

        // Skip the spawn if the world or player changed before the task ran.
        final class_1937 spawnWorld = client.field_1687;
        final class_746 player = client.field_1724;
        final Runnable placeTnt = () -> {
            if (client.field_1687 != spawnWorld
                    || client.field_1724 != player
                    || client.field_1687 == null) {
                return;
            }
            final class_638 cw = client.field_1687;
            // Each run takes a new negative id before creating the entity, and the id joins the
            // set only after method_53875 so the explosion hook can match it.
            final int id = NEXT_CLIENT_ONLY_ENTITY_ID.getAndDecrement();
            class_1541 tnt = new class_1541(client.field_1687, x, y, z, client.field_1724);
            tnt.method_6967(KILL_EFFECT_TNT_FUSE_TICKS);
            tnt.method_5838(id);
            cw.method_53875(tnt);
            KILL_EFFECT_CLIENT_TNT_IDS.add(id);
            // A sound at the spawn point with volume 0.45 and pitch 1.0; the final false is passed
            // as given.
            cw.method_8486(
                    x,
                    y,
                    z,
                    class_3417.field_15079,
                    class_3419.field_15245,
                    0.45f,
                    1.0f,
                    false);
        };
        // Adding an entity to the world must happen on the client thread.
        if (client.method_18854()) {
            placeTnt.run();
        } else {
            client.execute(placeTnt);
        }
    }

    /**
     * Plays the explosion sound (and optional red particles) when a client-only kill-effect TNT
     * explodes; those TNTs have negative ids.
     */
    public static void playExplosionSoundIfKillEffectClientTnt(class_1541 tnt) {
        if (tnt == null || tnt.method_37908() == null || !tnt.method_37908().method_8608()) {
            return;
        }
        // Only negative ids can be kill-effect TNT, so other entities return before the set
        // lookup.
        if (tnt.method_5628() >= 0) {
            return;
        }
        // remove returns false for ids never registered or already handled, so the sound plays at
        // most once per TNT.
        if (!KILL_EFFECT_CLIENT_TNT_IDS.remove(tnt.method_5628())) {
            return;
        }
        // The height passed is method_23323(0.0625D), not method_23318.
        playKillEffectExplosionSound(
                tnt.method_37908(),
                tnt.method_23317(),
                tnt.method_23323(0.0625D),
                tnt.method_23321());
    }

    /**
     * Spawns the red dust burst if enabled, then plays the explosion sound.
     */
    private static void playKillEffectExplosionSound(class_1937 world, double x, double y, double z) {
        // The dust burst depends only on the particle setting, not on isEnabled.
        if (FeatureManager.getInstance().getFeature(NAME) instanceof KillEffectsFeature kef
                && kef.isTntExplosionParticles()) {
            spawnTntKillEffectRedParticles(world, x, y, z);
        }
        class_5819 r = world.method_8409();
        // Pitch is (1 + (a - b) * 0.2) * 0.7 for two method_43057 draws; a = 0.9, b = 0.4 gives (1
        // + 0.1) * 0.7 = 0.77.
        float pitch = (1.0F + (r.method_43057() - r.method_43057()) * 0.2F) * 0.7F;
        class_310 client = class_310.method_1551();
        // Pitch is computed on the calling thread; the sound is queued via client.execute and
        // skipped if method_1483 is null when it runs.
        client.execute(() -> {
            if (client.method_1483() == null) {
                return;
            }
            client.method_1483().method_4873(
                    class_1109.method_4757(
                            class_3417.field_15152.comp_349(),
                            pitch,
                            4.0F));
        });
    }

    private static void spawnTntKillEffectRedParticles(class_1937 world, double cx, double cy, double cz) {
        class_5819 random = world.method_8409();
        double radius = TNT_KILL_BURST_RADIUS;
        class_2390 effect = KILL_EFFECT_TNT_DUST;
        int want = TNT_KILL_BURST_PARTICLE_COUNT;
        // Rejection sampling: points with u, v, w = method_43058() * 2 - 1 outside the unit ball
        // or too near the centre are discarded, and maxTries = 288 caps the loop, so fewer than 72
        // particles can appear.
        int maxTries = want * 4;
        int spawned = 0;
        for (int tries = 0; spawned < want && tries < maxTries; tries++) {
            double u = random.method_43058() * 2.0 - 1.0;
            double v = random.method_43058() * 2.0 - 1.0;
            double w = random.method_43058() * 2.0 - 1.0;
            double lenSq = u * u + v * v + w * w;
            if (lenSq < 1.0E-6 || lenSq > 1.0) {
                continue;
            }
            // Normalising keeps only the direction; the distance is drawn separately below.
            double invLen = 1.0 / Math.sqrt(lenSq);
            // Cube-root spread: mostly inside the ball (denser core) but never all collapsed at the center.
            double dist = radius * Math.cbrt(random.method_43058());
            double ox = u * invLen * dist;
            double oy = v * invLen * dist;
            double oz = w * invLen * dist;
            spawned++;
            // Each particle has zero horizontal velocity and an upward one of 0.06 + r * 0.04.
            world.method_8466(
                    effect,
                    true,
                    false,
                    cx + ox,
                    cy + oy,
                    cz + oz,
                    0.0,
                    0.06 + random.method_43058() * 0.04,
                    0.0);
        }
    }

    /**
     * Looks up the feature by NAME; unlike tryPlayOnClientDeath it does not check the instance
     * type.
     */
    public static boolean isKillEffectsEnabled() {
        return FeatureManager.getInstance().isFeatureEnabled(NAME);
    }

    public static void playKillTotemPop(class_310 client) {
        if (client == null || client.field_1724 == null) {
            return;
        }
        // Both counters are set on the calling thread before the task is queued, so calls in quick
        // succession are blocked even before the task runs.
        if (playCooldownTicks > 0) {
            return;
        }
        playCooldownTicks = 6;
        // Opens the window read by isTotemPopBypassActive.
        totemPopBypassTicksRemaining = 100;
        // Run the totem animation, sound and particles on the client thread.
        client.execute(() -> {
            if (client.field_1724 == null) {
                return;
            }
            // method_3189 gets a new class_1799 of class_1802.field_8288, then the particles and
            // sound follow.
            client.field_1773.method_3189(new class_1799(class_1802.field_8288));
            playTotemPopAudioVisual(client);
        });
    }

    private static void playTotemPopAudioVisual(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }
        final class_746 player = client.field_1724;
        // Passes 30 as the count to method_3051 for field_11220; the sound pitch is r * 0.4 + 0.8,
        // e.g. 0.95 for r = 0.375.
        client.field_1713.method_3051(player, class_2398.field_11220, 30);
        float pitch = player.method_59922().method_43057() * 0.4F + 0.8F;
        player.method_5783(class_3417.field_14931, 1.0F, pitch);
    }
}
