/*
 * Short-circuits getSprite at its head using two shadowed fields of the same atlas instance. The
 * original id lookup runs only once field_5280 holds entries or field_46207 is null.
 */
package bridaren.mixin;

import java.util.Map;

import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1059.class)
public abstract class SpriteAtlasTextureMixin {
    /**
     * Final in the target; the shadow only reads the value the atlas instance already holds.
     */
    @Shadow @Final private class_1058 field_46207;
    @Shadow private Map<class_2960, class_1058> field_5280;

    /**
     * While the atlas sprite map is missing or empty, returns the cached missing sprite
     * instead of looking up the requested id.
     */
    @Inject(method = "getSprite(Lnet/minecraft/util/Identifier;)Lnet/minecraft/client/texture/Sprite;", at = @At("HEAD"), cancellable = true)
    private void bridaren$missingSpriteBeforeUpload(class_2960 id, CallbackInfoReturnable<class_1058> cir) {
        // If field_46207 is itself null, the original lookup still runs on an empty map, so this
        // branch never returns null.
        if (field_46207 != null && (field_5280 == null || field_5280.isEmpty())) {
            cir.setReturnValue(field_46207);
        }
    }
}
