/*
 * Lets OptifineCITRuntime replace the model that the item renderer's getModel returns. When the
 * runtime is on and has compiled rules, the model id matched for the stack is fetched as an
 * "inventory" variant and returned instead of the vanilla result.
 */
package bridaren.mixin;

import bridaren.features.OptifineFeature;
import bridaren.util.OptifineCITRuntime;

import net.minecraft.class_1087;
import net.minecraft.class_1091;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_918;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_918.class)
public class ItemRendererOptifineCITMixin {
  @Inject(method = "getModel", at = @At("RETURN"), cancellable = true)
  private void bridaren$applyOptifineCitModel(
      class_1799 stack,
      class_1937 world,
      class_1309 entity,
      int seed,
      CallbackInfoReturnable<class_1087> cir) {
    // The cheap global checks run first, so no per-stack matching happens when rules can't apply.
    if (!OptifineFeature.isRuntimeEnabled() || !OptifineCITRuntime.hasCompiledRules()) {
      return;
    }
    class_2960 modelId = OptifineCITRuntime.findModelForStack(stack);
    if (modelId == null) {
      return;
    }
    class_310 client = class_310.method_1551();
    if (client == null || client.method_1554() == null) {
      return;
    }
    class_1087 model =
        client
            .method_1554()
            .method_4742(new class_1091(modelId, "inventory"));
    // A null model, or one equal to the manager's method_4744 result, is not used, so the vanilla
    // model stays.
    if (model != null && model != client.method_1554().method_4744()) {
      cir.setReturnValue(model);
    }
  }
}
