/*
 * Counts mouse presses for CpsTracker, keeping left and right presses apart, at the start of
 * mouse-button handling.
 */
package bridaren.mixin;

import bridaren.util.CpsTracker;

import net.minecraft.class_310;
import net.minecraft.class_312;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public class MouseCpsMixin {
  @Inject(method = "onMouseButton", at = @At("HEAD"))
  private void bridaren$recordCpsClick(
      long window, int button, int action, int mods, CallbackInfo ci) {
    // Only press actions count, so a release does not count the same click twice.
    if (action != GLFW.GLFW_PRESS) {
      return;
    }
    class_310 client = class_310.method_1551();
    // Presses count only while field_1755 is null and field_1724 is set; other buttons are ignored
    // below.
    if (client == null || client.field_1755 != null || client.field_1724 == null) {
      return;
    }
    if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
      CpsTracker.recordLeftClick();
    } else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
      CpsTracker.recordRightClick();
    }
  }
}
