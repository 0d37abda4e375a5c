/*
 * Adjusts client behaviour for the local player and feeds kill effects. Hand swing duration is
 * overridden in priority order: Viewmodel first, then SwingSpeed, then SwingFix alone, otherwise
 * vanilla. KillEffectsFeature receives damage that was applied, the death status from
 * handleStatus, and the onDeath call with its damage source.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.KillEffectsFeature;
import bridaren.features.SwingFixFeature;
import bridaren.features.SwingSpeedFeature;
import bridaren.features.ViewmodelFeature;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public class LivingEntityMixin {
    
    // Default vanilla hand swing duration
    private static final int HAND_SWING_DURATION = 6;

    /**
     * The speed at which SwingFix scaling gives exactly the vanilla duration.
     */
    private static final double DEFAULT_SWING_SPEED = 5.0;

    @Inject(method = "getHandSwingDuration", at = @At("HEAD"), cancellable = true)
    private void onHandSwingDuration(CallbackInfoReturnable<Integer> cir) {
        class_1309 self = (class_1309) (Object) this;

        // Only entities in client-side worlds, and only the local player, are affected; every
        // other entity keeps vanilla timing.
        if (self.method_37908() == null || !self.method_37908().method_8608()) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 != self) return;

        FeatureManager fm = FeatureManager.getInstance();
        Feature viewmodel = fm.getFeature("Viewmodel");
        if (viewmodel instanceof ViewmodelFeature vmf && vmf.isEnabled()) {
            // Either no-swing option forces 0, taking precedence over the hand speed.
            if (vmf.isNoHandSwingV1() || vmf.isNoHandSwingV2()) {
                cir.setReturnValue(0);
                return;
            }
            // Hand speed is truncated, then 2 is added, so 4.9 gives 6.
            cir.setReturnValue((int) vmf.getHandSpeedSwing() + 2);
            return;
        }

        Feature swingFix = fm.getFeature("SwingFix");
        Feature swingSpeed = fm.getFeature("SwingSpeed");

        boolean swingFixEnabled = swingFix instanceof SwingFixFeature sff && sff.isEnabled();

        if (swingSpeed instanceof SwingSpeedFeature ssf && ssf.isEnabled()) {
            double speed = ssf.getSwingSpeed();
            int duration;
            if (swingFixEnabled) {
                // With SwingFix on, speed is taken as a ratio to 5 and applied to 6, so speed 10
                // gives 12 and 7 gives 8.4, which rounds to 8. Without SwingFix the speed itself
                // is truncated, so 3.7 gives 3. Both paths floor at 1.
                double scaled = HAND_SWING_DURATION * (speed / DEFAULT_SWING_SPEED);
                duration = (int) Math.max(1, Math.round(scaled));
            } else {
                duration = (int) Math.max(1, speed);
            }
            cir.setReturnValue(duration);
            return;
        }

        if (swingFixEnabled) {
            // SwingFix without SwingSpeed pins the vanilla value of 6.
            cir.setReturnValue(HAND_SWING_DURATION);
        }
    }

    @Inject(
        method = "damage(Lnet/minecraft/server/world/ServerWorld;Lnet/minecraft/entity/damage/DamageSource;F)Z",
        at = @At("TAIL")
    )
    private void bridaren$killEffectsNoteDamage(class_3218 serverLevel, class_1282 damageSource, float damage, CallbackInfoReturnable<Boolean> cir) {
        // Checks the loaded distribution, not the world side. Only damage whose call returned true
        // is noted.
        if (FabricLoader.getInstance().getEnvironmentType() != EnvType.CLIENT) return;
        if (!cir.getReturnValueZ()) return;
        class_1309 self = (class_1309) (Object) this;
        KillEffectsFeature.noteOutgoingDamageIfFromLocalPlayer(self, damageSource);
    }

    // Status 3 is the entity death status
    @Inject(method = "handleStatus", at = @At("HEAD"))
    private void bridaren$killEffectsOnDeathStatus(byte status, CallbackInfo ci) {
        if (FabricLoader.getInstance().getEnvironmentType() != EnvType.CLIENT) return;
        if (status != 3) return;
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        class_1309 self = (class_1309) (Object) this;
        // A status byte carries no damage source, so null is passed; onDeath below passes the real
        // one.
        KillEffectsFeature.tryPlayOnClientDeath(self, null);
    }

    @Inject(method = "onDeath", at = @At("TAIL"))
    private void bridaren$killEffectsOnDeath(class_1282 damageSource, CallbackInfo ci) {
        if (FabricLoader.getInstance().getEnvironmentType() != EnvType.CLIENT) return;
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        class_1309 self = (class_1309) (Object) this;
        KillEffectsFeature.tryPlayOnClientDeath(self, damageSource);
    }
}
