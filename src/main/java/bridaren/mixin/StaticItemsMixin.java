package bridaren.mixin;

import bridaren.FeatureManager;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * StaticItems: the held item's sway comes from the gap between the player's look and its lagging
 * render pitch and yaw; closing the gap before the hands render removes the sway.
 */
@Mixin(class_759.class)
public class StaticItemsMixin {
    @Inject(method = "renderItem(FLnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider$Immediate;Lnet/minecraft/client/network/ClientPlayerEntity;I)V",
            at = @At("HEAD"))
    private void bridaren$removeItemSway(float tickDelta, class_4587 matrices, class_4597.class_4598 vertexConsumers,
            class_746 player, int light, CallbackInfo ci) {
        if (!FeatureManager.getInstance().isFeatureEnabled("StaticItems")) {
            return;
        }
        float pitch = player.method_5695(tickDelta);
        float yaw = player.method_5705(tickDelta);
        player.field_3914 = pitch;
        player.field_3916 = pitch;
        player.field_3931 = yaw;
        player.field_3932 = yaw;
    }
}
