package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.SwingFixFeature;
import bridaren.util.SwingFixRenderContext;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {

    @Shadow public abstract float method_7279();

    /**
     * Runs at RETURN, so vanilla has already computed the progress; only the returned value
     * changes and nothing is stored.
     */
    @Inject(method = "getAttackCooldownProgress", at = @At("RETURN"), cancellable = true)
    private void crittified$swingFixVisualCooldown(float baseTime, CallbackInfoReturnable<Float> cir) {
        // A dedicated server has no client instance to ask, so this stops before class_310 is
        // touched.
        if (FabricLoader.getInstance().getEnvironmentType() != EnvType.CLIENT) {
            return;
        }
        class_1657 self = (class_1657)(Object) this;
        if (self.method_37908() == null || !self.method_37908().method_8608()) return;
        // Only rendering sees the rescaled value; game logic keeps the real cooldown.
        if (!SwingFixRenderContext.isRendering()) return;

        class_310 client = class_310.method_1551();
        // Only the instance held in client.field_1724 is rescaled; every other player keeps the
        // computed value.
        if (client.field_1724 != self) return;

        Feature swingFix = FeatureManager.getInstance().getFeature("SwingFix");
        if (!(swingFix instanceof SwingFixFeature sff) || !sff.isEnabled()) return;

        // Rescale the visual cooldown progress to a short, fixed swing rhythm.
        float actual = cir.getReturnValueF();
        float raw = this.method_7279();
        float scale;
        if (raw >= 1.0f) {
            scale = raw / 5.0f; // normal weapons => 5-tick visual cooldown
        } else {
            // Very short cooldowns; the divisor is clamped to avoid dividing by zero.
            scale = 0.2f / Math.max(0.001f, raw);
        }
        // Example: raw 10 gives scale 2, so progress 0.3 reads 0.6 and anything from 0.5 up reads
        // 1.0; raw 0 gives scale 200. A scale below 1 (raw 4, or raw 0.5) is raised to 1, so a
        // cooldown already shorter than the rhythm still reaches 1.0.
        float scaled = Math.min(1.0f, actual * Math.max(1.0f, scale));
        cir.setReturnValue(scaled);
    }
}
