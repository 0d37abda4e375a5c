/*
 * Rewrites the name component returned by getPlayerName for the one entry that belongs to
 * client.field_1724. If the NickHider feature is enabled with a non-empty custom name,
 * NickHiderHelper.replacePlayerNameOnly is given the original component, the string of
 * field_1724's method_5477 and that custom name. The result is returned only when its text
 * differs, so every failed check leaves the original component in place.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.NickHiderFeature;
import bridaren.util.NickHiderHelper;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_355.class)
public abstract class PlayerListHudMixin {
    
    /**
     * Inject vào getPlayerName để replace tên trong tablist
     */
    @Inject(method = "getPlayerName", at = @At("RETURN"), cancellable = true)
    private void nickHiderReplaceTabListName(class_640 entry, CallbackInfoReturnable<class_2561> cir) {
        class_2561 originalName = cir.getReturnValue();
        // originalName.getString() is used in the final comparison, so a null name must leave
        // before that point.
        if (originalName == null) return;
        
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;
        
        // Chỉ thay tên của player local
        boolean isLocalPlayer = entry.method_2966().getId().equals(client.field_1724.method_5667());
        // The entry's method_2966().getId() is compared with field_1724.method_5667(). Entries for
        // every other player return unchanged.
        if (!isLocalPlayer) return;
        
        // Kiểm tra NickHider feature
        Feature feature = FeatureManager.getInstance().getFeature("NickHider");
        // A null lookup also fails this instanceof test, so a missing feature leaves the name
        // alone.
        if (!(feature instanceof NickHiderFeature nickHiderFeature)) return;
        
        if (!nickHiderFeature.isEnabled()) return;
        
        String customName = nickHiderFeature.getCustomName();
        // A null or empty custom name is never substituted in.
        if (customName == null || customName.isEmpty()) return;
        
        // Replace chỉ tên player với custom name
        String playerName = client.field_1724.method_5477().getString();
        // The helper receives the whole original component rather than its plain string.
        class_2561 modifiedName = NickHiderHelper.replacePlayerNameOnly(originalName, playerName, customName);
        
        // Chỉ thay đổi nếu có sự khác biệt
        if (!modifiedName.getString().equals(originalName.getString())) {
            // When both texts are equal, for example because the player name does not occur in the
            // entry, the original component object stays the return value.
            cir.setReturnValue(modifiedName);
        }
    }
}
