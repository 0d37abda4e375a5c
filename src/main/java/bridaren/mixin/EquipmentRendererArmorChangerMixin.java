/*
 * Replaces the dye colour lookup inside the equipment render with a wrapper that first asks for
 * the vanilla colour, then lets ArmorChangerFeature swap its RGB for the colour mapped to the
 * current slot and that colour.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.ArmorChangerFeature;
import bridaren.util.ArmorChangerLeatherSlotContext;

import net.minecraft.class_10197;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_9282;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * ArmorChanger: the leather armour's dye colour, for the slot being rendered, is swapped for the
 * colour mapped to it.
 */
@Mixin(class_10197.class)
public class EquipmentRendererArmorChangerMixin {
    @Redirect(method = "render",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/component/type/DyedColorComponent;getColor(Lnet/minecraft/item/ItemStack;I)I"))
    private int bridaren$overrideLeatherColor(class_1799 stack, int defaultColor) {
        // The original lookup still runs, so its result is both the fallback and the source colour
        // handed to the mapping.
        int color = class_9282.method_57470(stack, defaultColor);
        // Null outside a renderArmor call, in which case the vanilla colour is returned unchanged.
        class_1304 slot = ArmorChangerLeatherSlotContext.CURRENT.get();
        if (slot != null && FeatureManager.getInstance().getFeature("ArmorChanger") instanceof ArmorChangerFeature armor) {
            int override = armor.getOverrideColorForSlotAndSource(slot, color);
            // -1 means no mapping for this slot and colour.
            if (override != -1) {
                // Keeps the original alpha byte and takes the RGB from the override: 0xFFA06540
                // with override 0x3366FF gives 0xFF3366FF.
                return (color & 0xFF000000) | override;
            }
        }
        return color;
    }
}
