/*
 * Filters the packs the pack screen adds to one of its lists through PackFolderBrowseLogic, and
 * resets the browse state at the end of each init. updatePackList's widget argument is stored in a
 * thread-local at its head and removed at its tail. This lets the redirect on the forEach inside
 * that method tell which list is being filled. Only field_25472 is filtered, and any other list
 * gets every pack.
 */
package bridaren.mixin;

import bridaren.packfolder.PackFolderBrowseLogic;
import bridaren.packfolder.PackFolderBrowseState;

import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.class_521;
import net.minecraft.class_5369;
import net.minecraft.class_5375;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_5375.class)
public class PackScreenPackFolderMixin {
  /**
   * The redirect only receives the stream and action, so the widget reaches it through this
   * per-thread slot.
   */
  @Unique private static final ThreadLocal<class_521> bridaren$packListWidget = new ThreadLocal<>();

  @Shadow
  private class_521 field_25472;

  @Inject(method = "init", at = @At("TAIL"))
  private void bridaren$resetPackFolderBrowse(CallbackInfo ci) {
    PackFolderBrowseState.reset();
  }

  @Inject(method = "updatePackList", at = @At("HEAD"))
  private void bridaren$captureWidget(
      class_521 widget, Stream<class_5369.class_5371> packs, CallbackInfo ci) {
    bridaren$packListWidget.set(widget);
  }

  @Inject(method = "updatePackList", at = @At("TAIL"))
  private void bridaren$releaseWidget(
      class_521 widget, Stream<class_5369.class_5371> packs, CallbackInfo ci) {
    // Clearing the slot stops a stale widget from matching a later forEach.
    bridaren$packListWidget.remove();
  }

  @Redirect(
      method = "updatePackList",
      at = @At(
          value = "INVOKE",
          target = "Ljava/util/stream/Stream;forEach(Ljava/util/function/Consumer;)V"))
  private void bridaren$filterAvailableStream(
      Stream<class_5369.class_5371> stream, Consumer<class_5369.class_5371> action) {
    class_521 widget = bridaren$packListWidget.get();
    if (widget != this.field_25472) {
      stream.forEach(action);
      return;
    }
    // Casting through Object is needed because the mixin class is not a class_5375 at compile
    // time.
    PackFolderBrowseLogic.forEachFiltered((class_5375) (Object) this, stream, action);
  }
}
