/*
 * Pairs each item render state with the stack passed to its update, storing it in
 * ItemStackEntityRenderStateCache once the update has finished.
 */
package bridaren.mixin;

import bridaren.util.ItemStackEntityRenderStateCache;

import net.minecraft.class_10428;
import net.minecraft.class_10442;
import net.minecraft.class_1297;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_10428.class)
public class ItemStackEntityRenderStateMixin {

    // Remember the stack for this render state so the item entity renderer can read it
    @Inject(
        method = "update(Lnet/minecraft/entity/Entity;Lnet/minecraft/item/ItemStack;Lnet/minecraft/client/item/ItemModelManager;)V",
        at = @At("RETURN")
    )
    private void bridaren$cacheStackForRender(class_1297 entity, class_1799 stack, class_10442 manager, CallbackInfo ci) {
        // The state object itself is the key. The dropped-item renderer mixin reads this entry and
        // removes it at return.
        ItemStackEntityRenderStateCache.put((class_10428) (Object) this, stack);
    }
}
