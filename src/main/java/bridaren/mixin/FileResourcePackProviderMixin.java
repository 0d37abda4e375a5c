/*
 * Extends the file pack provider so packs inside subfolders of its pack folder are registered too.
 * After the provider's register ends, the folder tree is walked recursively. Each entry the static
 * factory lookup accepts counts as a pack root and is not searched further, while other
 * directories are descended into. Roots that sit directly in the folder are skipped. Nested roots
 * are added with the id "file/" plus their path relative to the folder.
 */
package bridaren.mixin;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_3264;
import net.minecraft.class_3279;
import net.minecraft.class_3288;
import net.minecraft.class_5352;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3279.class)
public abstract class FileResourcePackProviderMixin {
  @Unique
  private static final Logger BRIDAREN_PACKFOLDER_LOG =
      LoggerFactory.getLogger("bridaren/PackFolder");

  @Shadow @Final private Path field_14218;

  @Shadow @Final private class_3264 field_40045;

  @Shadow @Final private class_5352 field_25345;

  /**
   * Walks the pack folder tree to register pack roots found in subfolders, and omits pack roots
   * that appear as a direct child of {@code field_14218}.
   */
  @Inject(method = "register", at = @At("TAIL"))
  private void bridaren$registerNestedPackProfiles(Consumer<class_3288> profileAdder, CallbackInfo ci) {
    try {
      // Both path arguments start at the folder, and every lookup gets alwaysStable false. A
      // listing failure at any depth ends the whole walk with one warning, and profiles added
      // before it stay.
      bridaren$scanNestedPacks(field_14218, field_14218, false, profileAdder);
    } catch (IOException e) {
      BRIDAREN_PACKFOLDER_LOG.warn("Failed to list nested packs under {}", field_14218, e);
    }
  }

  @Unique
  private void bridaren$scanNestedPacks(
      Path rootDir,
      Path dir,
      boolean alwaysStable,
      Consumer<class_3288> profileAdder)
      throws IOException {
    try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir)) {
      for (Path child : stream) {
        class_3288.class_7680 factory =
            class_3279.method_45269(child, alwaysStable);
        // A non-null factory marks a pack, and continue stops its contents from being searched for
        // inner packs.
        if (factory != null) {
          // For example, folder/Pack.zip is skipped and folder/PvP/Pack.zip is added.
          if (!child.getParent().equals(rootDir)) {
            bridaren$addNestedProfile(profileAdder, child, factory);
          }
          continue;
        }
        if (Files.isDirectory(child)) {
          bridaren$scanNestedPacks(rootDir, child, alwaysStable, profileAdder);
        }
      }
    }
  }

  @Unique
  private void bridaren$addNestedProfile(
      Consumer<class_3288> profileAdder, Path packPath, class_3288.class_7680 factory) {
    // folder/PvP/Pack gives the id "file/PvP/Pack". The backslash swap makes Windows paths give
    // the same id, while the title is just the last name, "Pack".
    String relative = field_14218.relativize(packPath).toString().replace('\\', '/');
    String id = "file/" + relative;
    String displayName = packPath.getFileName().toString();
    class_2561 title = class_2561.method_43470(displayName);
    class_3288 profile =
        class_3288.method_45275(
            id,
            title,
            false,
            factory,
            field_40045,
            class_3288.class_3289.field_14280,
            field_25345);
    // A null profile from the factory is dropped rather than passed to the adder.
    if (profile != null) {
      profileAdder.accept(profile);
    }
  }
}
