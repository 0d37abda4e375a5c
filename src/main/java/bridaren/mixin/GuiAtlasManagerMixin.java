/*
 * Makes class_8658's getScaling and getGuiMetadata return fixed defaults for a null sprite instead
 * of running their bodies: class_8690.field_45649 and class_8689.field_45645. For a non-null
 * sprite both injectors return without touching the callback, so the original methods run as
 * usual.
 */
package bridaren.mixin;

import net.minecraft.class_1058;
import net.minecraft.class_8658;
import net.minecraft.class_8689;
import net.minecraft.class_8690;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_8658.class)
public class GuiAtlasManagerMixin {
    /**
     * setReturnValue on a cancellable HEAD injector ends the method before its own code can use
     * the null sprite.
     */
    @Inject(method = "getScaling(Lnet/minecraft/client/texture/Sprite;)Lnet/minecraft/client/texture/Scaling;", at = @At("HEAD"), cancellable = true)
    private void bridaren$scalingForNullSprite(class_1058 sprite, CallbackInfoReturnable<class_8690> cir) {
        if (sprite == null) {
            cir.setReturnValue(class_8690.field_45649);
        }
    }

    @Inject(method = "getGuiMetadata(Lnet/minecraft/client/texture/Sprite;)Lnet/minecraft/client/resource/metadata/GuiResourceMetadata;", at = @At("HEAD"), cancellable = true)
    private void bridaren$metadataForNullSprite(class_1058 sprite, CallbackInfoReturnable<class_8689> cir) {
        if (sprite == null) {
            cir.setReturnValue(class_8689.field_45645);
        }
    }
}
