package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.ChatToggleFeature;
import bridaren.features.Feature;
import bridaren.features.NickHiderFeature;
import bridaren.util.ChatHudVisibleFilter;
import bridaren.util.NickHiderHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_303;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for modifying chat messages and general chat behavior.
 */
@Mixin(class_338.class)
public abstract class ChatHudMixin {

    /** Saved visible messages before filtering (ChatToggle). */
    @Unique
    private List<class_303.class_7590> crittified$visibleMessagesBackup;
    /** True when we changed opacity for ChatToggle (exception box) and must restore in RETURN. */
    @Unique
    private boolean crittified$exceptionOpacityPatched;

    /**
     * When ChatToggle is enabled: skip chat rendering if there are no exceptions,
     * otherwise render only the messages matching the exceptions for this frame.
     */
    @Inject(method = "render(Lnet/minecraft/client/gui/DrawContext;IIIZ)V", at = @At("HEAD"), cancellable = true)
    private void crittified$skipRenderWhenChatToggle(class_332 context, int currentTick, int mouseX, int mouseY, boolean focused, CallbackInfo ci) {
        Feature feature = FeatureManager.getInstance().getFeature("ChatToggle");
        // A missing or disabled feature leaves chat rendering untouched.
        if (feature == null || !feature.isEnabled()) {
            return;
        }

        // An enabled feature of an unexpected type hides chat entirely.
        if (!(feature instanceof ChatToggleFeature ctf)) {
            ci.cancel();
            return;
        }

        List<String> exceptions = ctf.getChatExceptions();
        // No exceptions means nothing may show. Cancelling here, before any state changes, leaves
        // nothing for RETURN to restore.
        if (exceptions.isEmpty()) {
            ci.cancel();
            return;
        }

        // Temporarily override the opacity options so exception lines are visible; restored in RETURN
        class_310 client = class_310.method_1551();
        // The flag tells RETURN to reset both options. RETURN sets them to 0.0, not to the values
        // that were in place before.
        if (client != null && client.field_1690 != null) {
            client.field_1690.method_42542().method_41748(1.0);
            client.field_1690.method_42550().method_41748(ctf.getDoubleSetting("savedTextBackgroundOpacity"));
            crittified$exceptionOpacityPatched = true;
        }

        ChatHudAccessor acc = (ChatHudAccessor) this;
        List<class_303.class_7590> vis = acc.getVisibleMessages();
        // The copy is taken before clearing; filtering reads from it, and RETURN puts the full
        // list back.
        crittified$visibleMessagesBackup = new ArrayList<>(vis);
        vis.clear();
        // Keep only the matching lines for this frame, then restore in RETURN for next frame
        vis.addAll(ChatHudVisibleFilter.filter(crittified$visibleMessagesBackup, exceptions));
    }

    /**
     * After vanilla render, restore the full visible messages for the next frame.
     */
    @Inject(method = "render(Lnet/minecraft/client/gui/DrawContext;IIIZ)V", at = @At("RETURN"))
    private void crittified$restoreVisibleMessagesAfterChatToggle(class_332 context, int currentTick, int mouseX, int mouseY, boolean focused, CallbackInfo ci) {
        // Null means HEAD did not swap the list this frame, so there is nothing to restore.
        if (crittified$visibleMessagesBackup != null) {
            ChatHudAccessor acc = (ChatHudAccessor) this;
            acc.getVisibleMessages().clear();
            acc.getVisibleMessages().addAll(crittified$visibleMessagesBackup);
            crittified$visibleMessagesBackup = null;
        }
        // Cleared first so the reset runs once per patched frame.
        if (crittified$exceptionOpacityPatched) {
            crittified$exceptionOpacityPatched = false;
            class_310 client = class_310.method_1551();
            if (client != null && client.field_1690 != null) {
                client.field_1690.method_42542().method_41748(0.0);
                client.field_1690.method_42550().method_41748(0.0);
            }
        }
    }

    /**
     * Intercepts chat messages when added to the message list.
     * This allows us to replace the local player's actual username with their custom display name.
     */
    @ModifyVariable(method = "addMessage", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private class_2561 modifyChatMessage(class_2561 message) {
        Feature feature = FeatureManager.getInstance().getFeature("NickHider");
        if (!(feature instanceof NickHiderFeature nickHiderFeature) || !nickHiderFeature.isEnabled()) {
            return message;
        }

        String customName = nickHiderFeature.getCustomName();
        // A null or empty name leaves messages as received.
        if (customName == null || customName.isEmpty()) {
            return message;
        }

        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            return message;
        }
        String playerName = client.field_1724.method_5477().getString();
        class_2561 replaced = NickHiderHelper.replacePlayerNameOnly(message, playerName, customName);
        // If the plain text is unchanged, the original message object is returned instead of the
        // rebuilt one.
        if (!replaced.getString().equals(message.getString())) {
            return replaced;
        }

        return message;
    }
}
