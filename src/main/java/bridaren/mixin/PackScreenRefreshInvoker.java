/*
 * Exposes the pack screen's refresh method to code that casts a class_5375 to this interface.
 */
package bridaren.mixin;

import net.minecraft.class_5375;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_5375.class)
public interface PackScreenRefreshInvoker {
  @Invoker("refresh")
  void bridaren$invokePackRefresh();
}
