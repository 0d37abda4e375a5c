/*
 * The getValue hook fires for every class_7172 option. The code therefore first narrows to the
 * single instance returned by client.field_1690.method_42473(), and all other options keep their
 * own values.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;

import net.minecraft.class_310;
import net.minecraft.class_7172;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Returns a gamma value of 10000 from the gamma option while FullBright is enabled.
 */
@Mixin(class_7172.class)
public class SimpleOptionGammaMixin {

    @Inject(method = "getValue", at = @At("HEAD"), cancellable = true)
    private void crittified$fullBrightGamma(CallbackInfoReturnable<Object> cir) {
        // The unchecked cast only serves the identity comparison below; the override always
        // supplies a Double.
        @SuppressWarnings("unchecked")
        class_7172<Double> self = (class_7172<Double>)(Object) this;
        class_310 client = class_310.method_1551();
        // Before the client or its field_1690 exists, nothing is overridden.
        if (client == null || client.field_1690 == null) return;
        if (self != client.field_1690.method_42473()) return;
        Feature fullBright = FeatureManager.getInstance().getFeature("FullBright");
        // Any Feature registered as "FullBright" qualifies; a null lookup or a disabled feature
        // leaves the stored value.
        if (fullBright == null || !fullBright.isEnabled()) return;
        cir.setReturnValue(10000.0d);
    }
}
