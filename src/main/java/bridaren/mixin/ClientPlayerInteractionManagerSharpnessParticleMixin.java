/*
 * Runs after each attackEntity call. It first records a melee swing on living targets for
 * KillEffectsFeature. Then, when the Particles "always show sharpness" option is on and the item
 * from player.method_6047() has no class_1893.field_9118 level above zero, it spawns 14
 * class_2398.field_11208 particles around the target. The spawning happens between
 * CritParticleContext.set and clear, so CritDamageParticleMixin reads the enchanted-hit settings
 * for these particles.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.KillEffectsFeature;
import bridaren.features.ParticlesFeature;
import bridaren.util.CritParticleContext;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_636;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Particles: Always show Sharpness particle.
 * Spawns the sharpness hit particles around the target when the held item has no Sharpness.
 */
@Mixin(class_636.class)
public class ClientPlayerInteractionManagerSharpnessParticleMixin {

    @Inject(method = "attackEntity", at = @At("TAIL"))
    private void bridaren$alwaysShowSharpnessParticle(class_1657 player, class_1297 target, CallbackInfo ci) {
        if (target instanceof class_1309 livingTarget) {
            // This note is taken before any Particles check, so it happens whether or not the
            // particle option is enabled.
            KillEffectsFeature.noteClientMeleeSwingOn(livingTarget);
        }
        Feature f = FeatureManager.getInstance().getFeature("Particles");
        if (!(f instanceof ParticlesFeature pf)) return;
        if (!pf.isAlwaysShowSharpnessParticleEnabled()) return;
        if (player == null || target == null) return;
        if (player.method_37908() == null) return;

        boolean hasSharpness = false;
        // If reading the enchantments throws, hasSharpness stays false and the particles are still
        // spawned.
        try {
            var ench = class_1890.method_57532(player.method_6047());
            for (Object2IntMap.Entry<class_6880<class_1887>> entry : ench.method_57539()) {
                class_6880<class_1887> enchantment = entry.getKey();
                // The entry must match field_9118 and also have a level above 0.
                if (enchantment.method_40225(class_1893.field_9118) && entry.getIntValue() > 0) {
                    hasSharpness = true;
                    break;
                }
            }
        } catch (Exception ignored) {}

        if (hasSharpness) return;

        // Spawn the particles around the target entity
        class_243 pos = target.method_19538();
        ThreadLocalRandom r = ThreadLocalRandom.current();
        // The particles made below are enchanted hits, which CritDamageParticleMixin colours
        // from this context.
        CritParticleContext.set(class_2398.field_11208);
        // Each attack spawns a fixed 14 particles.
        for (int i = 0; i < 14; i++) {
            // The spread is 0.7 times method_17681(), with a floor of 0.35. A value of 0.6 gives
            // 0.42, so offsets fall within ±0.21. A value of 0.4 gives 0.28, which is raised to
            // 0.35.
            double radiusXz = Math.max(0.35, target.method_17681() * 0.7);
            double ox = (r.nextDouble() - 0.5) * radiusXz;
            // The vertical offset ranges from 0 up to 0.9 times method_17682(), with a floor of
            // 0.2. A value of 1.8 allows offsets up to 1.62 above pos.
            double oy = r.nextDouble() * Math.max(0.2, target.method_17682() * 0.9);
            double oz = (r.nextDouble() - 0.5) * radiusXz;
            // Horizontal velocities fall within ±0.125 and the vertical one within 0 to 0.12.
            double vx = (r.nextDouble() - 0.5) * 0.25;
            double vy = r.nextDouble() * 0.12;
            double vz = (r.nextDouble() - 0.5) * 0.25;
            player.method_37908().method_8406(
                class_2398.field_11208,
                pos.field_1352 + ox,
                pos.field_1351 + oy,
                pos.field_1350 + oz,
                vx,
                vy,
                vz
            );
        }
        // Clearing here means particles created later on this path fall back to the non-enchanted
        // settings.
        CritParticleContext.clear();
    }
}
