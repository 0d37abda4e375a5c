/*
 * Draws the experience bar with CustomXpBarRender while the "CustomXP" feature is on. The hook at
 * the head of renderExperienceBar cancels the vanilla bar and draws the custom one at the given x.
 * The hook at the end of renderStatusBars covers the zero-level, zero-progress case, taking x from
 * CustomXpFeature.experienceBarX(field_2011). Both hooks use field_2029 and look up the feature
 * the same way.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.CustomXpFeature;
import bridaren.features.Feature;
import bridaren.util.CustomXpBarRender;

import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({class_329.class})
public abstract class InGameHudCustomXpMixin {
  @Shadow @Final private class_310 field_2035;

  @Shadow private int field_2011;
  @Shadow private int field_2029;

  @Shadow
  protected abstract class_1657 method_1737();

  @Inject(method = "renderExperienceBar", at = @At("HEAD"), cancellable = true)
  private void bridaren$renderCustomXpBar(class_332 context, int x, CallbackInfo ci) {
    CustomXpFeature feature = getCustomXpFeature();
    if (feature == null || !feature.isEnabled()) {
      return;
    }
    // The cancel comes before the null checks, so while the feature is on the vanilla bar is never
    // drawn, even when the custom one is skipped.
    ci.cancel();
    if (method_1737() == null || this.field_2035.field_1772 == null) {
      return;
    }
    CustomXpBarRender.render(context, x, this.field_2029, this.field_2035.field_1772, feature);
  }

  /** Draws the custom bar for players with no level and no progress, where vanilla skips the bar. */
  @Inject(method = "renderStatusBars", at = @At("TAIL"))
  private void bridaren$forceCustomXpBarWhenVanillaSkips(class_332 context, CallbackInfo ci) {
    CustomXpFeature feature = getCustomXpFeature();
    if (feature == null || !feature.isEnabled()) {
      return;
    }
    class_1657 player = method_1737();
    if (player == null || this.field_2035.field_1772 == null) {
      return;
    }
    // Draws only when field_7520 is at most 0 and field_7510 is not above 0, e.g. 0 and 0.0F draw,
    // but 0 and 0.3F do not; the negated test also holds for NaN.
    if (player.field_7520 <= 0 && !(player.field_7510 > 0.0F)) {
      CustomXpBarRender.render(
          context,
          CustomXpFeature.experienceBarX(this.field_2011),
          this.field_2029,
          this.field_2035.field_1772,
          feature);
    }
  }

  private static CustomXpFeature getCustomXpFeature() {
    // A missing feature, or one of another type, gives null, and both hooks treat that as off.
    Feature raw = FeatureManager.getInstance().getFeature("CustomXP");
    return raw instanceof CustomXpFeature feature ? feature : null;
  }
}
