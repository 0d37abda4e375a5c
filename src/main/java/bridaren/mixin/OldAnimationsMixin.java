package bridaren.mixin;

import bridaren.FeatureManager;

import net.minecraft.class_746;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * OldAnimations: the held item no longer dips and re-equips while the attack cooldown recovers, as
 * before attack cooldowns existed.
 */
@Mixin(class_759.class)
public class OldAnimationsMixin {
    @Redirect(method = "updateHeldItems",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/network/ClientPlayerEntity;getAttackCooldownProgress(F)F"))
    private float bridaren$ignoreCooldownReequip(class_746 player, float baseTime) {
        if (FeatureManager.getInstance().isFeatureEnabled("OldAnimations")) {
            return 1.0F;
        }
        return player.method_7261(baseTime);
    }
}
