/*
 * Each time-of-day value the client world properties store is first passed through
 * TimeChangerFeature.adjustVisibleTime, by swapping the argument at method entry.
 */
package bridaren.mixin;

import bridaren.features.TimeChangerFeature;

import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_638.class_5271.class)
public class ClientWorldPropertiesTimeChangerMixin {
  @ModifyVariable(
      method = "setTimeOfDay(J)V",
      at = @At("HEAD"),
      argsOnly = true)
  private long bridaren$rewriteStoredTimeOfDay(long timeOfDay) {
    return TimeChangerFeature.adjustVisibleTime(timeOfDay);
  }
}
