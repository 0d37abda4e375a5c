package bridaren.mixin;

import bridaren.features.OptifineFeature;
import bridaren.util.CustomSkins;
import bridaren.util.CustomSwordTextures;
import bridaren.util.OptifineCITRuntime;
import bridaren.util.OptifineCompatResources;
import bridaren.util.OptifineSkyRuntime;
import bridaren.util.VanillaResourcePackHolder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_3259;
import net.minecraft.class_3262;
import net.minecraft.class_3283;
import net.minecraft.class_5352;
import net.minecraft.class_9224;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Single injection point for the bundled skin, custom texture and OptiFine compat packs, appended as directory packs
 * when their folders exist. The first original pack is remembered as the vanilla pack.
 */
@Mixin(class_3283.class)
public class ResourcePackManagerCrittifiedMixin {

    /**
     * The returned list gets the extra packs without any other pack being removed or reordered.
     */
    @Inject(at = @At("RETURN"), method = "createResourcePacks", cancellable = true)
    private void addCrittifiedResourcePacks(CallbackInfoReturnable<List<class_3262>> cir) {
        List<class_3262> original = cir.getReturnValue();
        // An empty list leaves the holder with whatever it held before.
        if (!original.isEmpty()) {
            VanillaResourcePackHolder.set(original.get(0));
        }
        // A new list receives the originals first, sized for up to three extra packs, instead of
        // adding to the returned list in place.
        List<class_3262> newList = new ArrayList<>(original.size() + 3);
        newList.addAll(original);

        Path skinsRoot = CustomSkins.getPackRoot();
        // A missing folder just leaves that pack out; the skins pack, when present, comes before
        // the textures pack.
        if (Files.isDirectory(skinsRoot)) {
            class_9224 skinInfo = new class_9224("bridaren_skins", class_2561.method_43470("BridaRen skins"), class_5352.field_40048, Optional.empty());
            newList.add(new class_3259(skinInfo, skinsRoot));
        }

        Path swordRoot = CustomSwordTextures.getPackRoot();
        if (Files.isDirectory(swordRoot)) {
            class_9224 swordInfo = new class_9224("bridaren_custom_textures", class_2561.method_43470("BridaRen custom textures"), class_5352.field_40048, Optional.empty());
            newList.add(new class_3259(swordInfo, swordRoot));
        }

        // While Optifine is on, its compat pack joins the list, the CIT rules are compiled from
        // the packs this reload loads and the sky layers are read from the compat pack; while it
        // is off, there are no sky layers.
        class_3262 optifinePack = null;
        if (OptifineFeature.isRuntimeEnabled()) {
            Path optifineRoot = OptifineCompatResources.getPackRoot();
            if (Files.isDirectory(optifineRoot)) {
                class_9224 optifineInfo = new class_9224("bridaren_optifine_compat", class_2561.method_43470("BridaRen OptiFine compat"), class_5352.field_40048, Optional.empty());
                optifinePack = new class_3259(optifineInfo, optifineRoot);
                newList.add(optifinePack);
            }
            OptifineCITRuntime.compileFromPacks(newList);
        }
        OptifineSkyRuntime.readLayers(optifinePack);

        cir.setReturnValue(newList);
    }
}
