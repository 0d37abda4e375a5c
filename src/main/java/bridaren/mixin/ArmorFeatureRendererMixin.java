/*
 * Brackets each armour piece's render. At its start the piece's slot goes into
 * ArmorChangerLeatherSlotContext.CURRENT and ArmorTintRenderContext.IN_ARMOR_FEATURE is raised; at
 * its end both are cleared. Code that runs while the piece draws, such as
 * EquipmentRendererArmorChangerMixin's dye lookup, reads them to know which slot it is drawing.
 */
package bridaren.mixin;

import bridaren.util.ArmorChangerLeatherSlotContext;
import bridaren.util.ArmorTintRenderContext;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks the armour piece being rendered, and its slot, for ArmorChanger's dye override and
 * HitColor's armour tint.
 */
@Mixin(class_970.class)
public class ArmorFeatureRendererMixin {
    @Inject(method = "renderArmor", at = @At("HEAD"))
    private void bridaren$enterArmor(class_4587 matrices, class_4597 vertexConsumers, class_1799 stack,
            class_1304 slot, int light, class_572<?> armorModel, CallbackInfo ci) {
        ArmorChangerLeatherSlotContext.CURRENT.set(slot);
        ArmorTintRenderContext.IN_ARMOR_FEATURE.set(true);
    }

    @Inject(method = "renderArmor", at = @At("RETURN"))
    private void bridaren$exitArmor(class_4587 matrices, class_4597 vertexConsumers, class_1799 stack,
            class_1304 slot, int light, class_572<?> armorModel, CallbackInfo ci) {
        // Cleared so the slot does not linger past this piece's render.
        ArmorChangerLeatherSlotContext.CURRENT.remove();
        ArmorTintRenderContext.IN_ARMOR_FEATURE.set(false);
    }
}
