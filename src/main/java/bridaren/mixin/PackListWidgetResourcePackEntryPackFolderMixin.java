/*
 * Turns pack list rows whose pack is a PackFolderNavigationPack into folder links: a left click or
 * a toggle opens the folder instead of running the row's usual handling.
 */
package bridaren.mixin;

import bridaren.packfolder.PackFolderNavigationPack;

import net.minecraft.class_521;
import net.minecraft.class_5369;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_521.class_4271.class)
public abstract class PackListWidgetResourcePackEntryPackFolderMixin {
  @Shadow
  @Final
  class_5369.class_5371 field_19129;

  @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
  private void bridaren$folderRowClick(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
    if (field_19129 instanceof PackFolderNavigationPack fn) {
      // A non-left click returns without cancelling, so the vanilla handling still runs for it.
      if (button != 0) {
        return;
      }
      fn.open();
      // Returning true marks the click as handled and skips the vanilla body.
      cir.setReturnValue(true);
    }
  }

  @Inject(method = "toggle", at = @At("HEAD"), cancellable = true)
  private void bridaren$folderRowToggle(CallbackInfo ci) {
    if (field_19129 instanceof PackFolderNavigationPack fn) {
      fn.open();
      // The vanilla toggle is cancelled, so a folder row never enters the selected list.
      ci.cancel();
    }
  }
}
