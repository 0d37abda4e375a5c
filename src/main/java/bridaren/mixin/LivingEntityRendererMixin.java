/*
 * Forces the name label on for the local player's own model when the name-in-F5 option is on and
 * the camera is not in first person.
 */
package bridaren.mixin;

import bridaren.FeatureManager;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin <T extends class_1309> {

    @Inject(method = "hasLabel", at = @At(value = "HEAD"), cancellable = true)
    private void forceLabelInF5(T livingEntity, double squaredDistanceToCamera, CallbackInfoReturnable<Boolean> cir) {
        if (!(livingEntity instanceof class_1657)) return;
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;
        if (client.field_1690.method_31044().method_31034()) return; // only in third person
        // Matches the local player by identifier rather than by object reference.
        if (!livingEntity.method_5667().equals(client.field_1724.method_5667())) return;
        if (FeatureManager.getInstance().isNameInF5()) {
            // Only ever forces true; with the option off, the vanilla decision stands.
            cir.setReturnValue(true);
        }
    }
}
