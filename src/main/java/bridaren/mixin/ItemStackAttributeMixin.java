package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.SwingFixFeature;

import java.util.function.BiConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * On the client, for the local player's main-hand stack of one item, swaps vanilla attack speed
 * modifiers for one configured bonus.
 */
@Mixin(class_1799.class)
public class ItemStackAttributeMixin {
    /**
     * A fixed id, so the added bonus is one recognisable modifier entry.
     */
    @Unique
    private static final class_2960 BRIDAREN_ATTACK_SPEED_ID =
            class_2960.method_60655("bridaren", "fast_netherite_sword_speed");

    // Wrap the attribute modifier consumer to drop vanilla attack speed entries, but ONLY when SwingFix is enabled
    @ModifyVariable(
        method = "applyAttributeModifiers(Lnet/minecraft/entity/EquipmentSlot;Ljava/util/function/BiConsumer;)V",
        at = @At("HEAD"),
        ordinal = 0,
        argsOnly = true
    )
    private BiConsumer<class_6880<class_1320>, class_1322> bridaren$wrapConsumer(
            BiConsumer<class_6880<class_1320>, class_1322> downstream,
            class_1304 slot,
            BiConsumer<class_6880<class_1320>, class_1322> attributeModifierConsumer) {
        // Only run on client dist
        if (FabricLoader.getInstance().getEnvironmentType() != EnvType.CLIENT) {
            return downstream;
        }

        // These checks must match those in bridaren$appendAttackSpeed. Otherwise vanilla speed is
        // removed with no replacement, or the bonus is added next to it.
        class_1799 self = (class_1799) (Object) this;
        if (slot != class_1304.field_6173) return downstream;
        if (!self.method_31574(class_1802.field_22022)) return downstream;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null || !client.field_1687.method_8608()) return downstream;
        // Identity comparison, so only the exact held stack qualifies, not an equal copy.
        if (client.field_1724.method_6047() != self) return downstream;

        // Only when SwingFix is enabled
        Feature feature = FeatureManager.getInstance().getFeature("SwingFix");
        if (!(feature instanceof SwingFixFeature swingFix) || !swingFix.isEnabled()) return downstream;

        // Filter out vanilla ATTACK_SPEED entries before passing them to the original consumer
        class_6880<class_1320> attackSpeed = class_5134.field_23723;
        // The method body receives this wrapper in place of its argument. It drops every attack
        // speed entry except the bonus added below, and forwards all others unchanged.
        return (attr, mod) -> {
            if (attr.equals(attackSpeed) && !BRIDAREN_ATTACK_SPEED_ID.equals(mod.comp_2447())) {
                return;
            }
            attributeModifierConsumer.accept(attr, mod);
        };
    }

    // Append our custom modifier to the attributes consumer when SwingFix is enabled
    @Inject(method = "applyAttributeModifiers", at = @At("RETURN"))
    private void bridaren$appendAttackSpeed(class_1304 slot, BiConsumer<class_6880<class_1320>, class_1322> attributeModifierConsumer, CallbackInfo ci) {
        // Only run on client dist
        if (FabricLoader.getInstance().getEnvironmentType() != EnvType.CLIENT) {
            return;
        }

        // Runs after the vanilla entries have gone through the filter, so the bonus is the only
        // attack speed modifier delivered.
        class_1799 self = (class_1799) (Object) this;
        if (slot != class_1304.field_6173) return;
        if (!self.method_31574(class_1802.field_22022)) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null || !client.field_1687.method_8608()) return;
        // Ensure this is the held item for the local player to avoid altering world/shared stacks
        if (client.field_1724.method_6047() != self) return;

        Feature feature = FeatureManager.getInstance().getFeature("SwingFix");
        if (!(feature instanceof SwingFixFeature swingFix) || !swingFix.isEnabled()) return;
            
            double bonus = swingFix.getAttackSpeedBonus();
            attributeModifierConsumer.accept(class_5134.field_23723,
                new class_1322(BRIDAREN_ATTACK_SPEED_ID,
                    bonus,
                    class_1322.class_1323.field_6328));
    }
}
