/*
 * Rewrites the name labels drawn by class_897's renderLabelIfPresent and can draw a ping line
 * above them. At HEAD, modifyLabelText resolves the label's state to a class_1657. It may then
 * fill in an empty own name, swap the local player's name for a NickHider custom name, or append a
 * coloured " [Nms]" ping. In ping-above mode the ping is instead parked in bridaren$pingAbove,
 * which the RETURN injector draws one line higher and then clears. A second HEAD/RETURN pair sets
 * and resets crittified$nameOptimizerActive, so the text draw inside the method gets a zero
 * background while NameOptimizer is enabled.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.NameTweaksFeature;
import bridaren.features.NickHiderFeature;
import bridaren.util.NickHiderHelper;

import net.minecraft.class_10017;
import net.minecraft.class_10055;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_640;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_897.class)
public abstract class EntityRendererMixin {

    /**
     * True only between the HEAD and RETURN injectors of one renderLabelIfPresent call, and only
     * when the label resolves to a class_1657 and NameOptimizer is enabled;
     * crittified$removeNameTagBackground reads it.
     */
    @Unique private boolean crittified$nameOptimizerActive = false;

    /** The ping label to draw above the name label being rendered, taken at its RETURN. */
    @Unique private class_2561 bridaren$pingAbove;

    /**
     * The target's own label-drawing method, called again by bridaren$renderPingAbove so the ping
     * is drawn with the same state, buffers and light as the name.
     */
    @Shadow
    protected abstract void method_3926(class_10017 state, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light);

    @Inject(method = "renderLabelIfPresent", at = @At("RETURN"))
    private void bridaren$renderPingAbove(class_10017 state, class_2561 text, class_4587 matrices,
            class_4597 vertexConsumers, int light, CallbackInfo ci) {
        class_2561 ping = bridaren$pingAbove;
        if (ping == null) {
            return;
        }
        // Cleared before drawing, so a ping parked for one label can never be drawn again under a
        // later label that parked none.
        bridaren$pingAbove = null;
        // One label line up, as vanilla stacks the name above the score line.
        matrices.method_22903();
        // The lift is 9.0 * 1.15 * 0.025 = 0.25875 units on Y; it sits between method_22903 and
        // method_22909, so the offset is undone once the ping is drawn.
        matrices.method_46416(0.0F, 9.0F * 1.15F * 0.025F, 0.0F);
        method_3926(state, ping, matrices, vertexConsumers, light);
        matrices.method_22909();
    }

    /**
     * Only a class_10055 carries the id (field_53528) used for the method_8469 lookup. Every other
     * case yields null, including no client, a null field_1687 or an entity that is not a
     * class_1657, and callers treat null as "not a player label".
     */
    @Unique
    private class_1657 crittified$resolvePlayer(class_10017 state) {
        if (!(state instanceof class_10055 playerState)) {
            return null;
        }
        var client = class_310.method_1551();
        if (client == null || client.field_1687 == null) {
            return null;
        }
        class_1297 entity = client.field_1687.method_8469(playerState.field_53528);
        return entity instanceof class_1657 p ? p : null;
    }

    @Inject(method = "renderLabelIfPresent", at = @At("HEAD"))
    private void crittified$markNameOptimizerActive(
            class_10017 state,
            class_2561 text,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            CallbackInfo ci
    ) {
        var player = crittified$resolvePlayer(state);
        // A non-player label clears the flag, so the previous player label's setting cannot strip
        // this label's background.
        if (player == null) {
            crittified$nameOptimizerActive = false;
            return;
        }

        var feature = FeatureManager.getInstance().getFeature("NameOptimizer");
        // A missing NameOptimizer feature counts as disabled.
        crittified$nameOptimizerActive = feature != null && feature.isEnabled();
    }

    @Inject(method = "renderLabelIfPresent", at = @At("RETURN"))
    private void crittified$clearNameOptimizerActive(
            class_10017 state,
            class_2561 text,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            CallbackInfo ci
    ) {
        // Clearing at RETURN confines the zero background to the draw call inside this one
        // invocation.
        crittified$nameOptimizerActive = false;
    }

    /**
     * Rewrites argument index 8 of the text draw call, the first of its two trailing ints, which
     * this hook treats as the background colour; require = 0 lets the mixin apply even when that
     * call is not found.
     */
    @ModifyArg(
            method = "renderLabelIfPresent",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/font/TextRenderer;draw(Lnet/minecraft/text/Text;FFIZLorg/joml/Matrix4f;Lnet/minecraft/client/render/VertexConsumerProvider;Lnet/minecraft/client/font/TextRenderer$TextLayerType;II)I"
            ),
            index = 8,
            require = 0
    )
    private int crittified$removeNameTagBackground(int originalBackgroundColor) {
        // A zero colour, alpha included, means no background box is drawn.
        return crittified$nameOptimizerActive ? 0 : originalBackgroundColor;
    }

    /**
     * Every return path of modifyLabelText passes through here, so a text change for NameOptimizer
     * would only need to go in one place.
     */
    @Unique
    private class_2561 crittified$applyNameOptimizerText(class_2561 text) {
        // The text is left unchanged; the optimizer only strips the label background.
        return text;
    }

    /**
     * Replaces the first class_2561 argument at HEAD, so the rest of renderLabelIfPresent and both
     * RETURN injectors see the rewritten label; argsOnly also captures the state argument.
     */
    @ModifyVariable(
            method = "renderLabelIfPresent",
            at = @At("HEAD"),
            ordinal = 0,
            argsOnly = true
    )
    private class_2561 modifyLabelText(class_2561 text, class_10017 state) {
        var player = crittified$resolvePlayer(state);
        if (player == null) {
            return crittified$applyNameOptimizerText(text);
        }

        var fm = FeatureManager.getInstance();
        var client = class_310.method_1551();

        // Runs only for the local field_1724's own label and only while
        // method_31044().method_31034() is false, and only when NameTweaks' name-in-F5 option is
        // on; an empty or null label then gets a name to show.
        if (client != null && client.field_1724 != null &&
            player.method_5667().equals(client.field_1724.method_5667()) &&
            !client.field_1690.method_31044().method_31034()) {
            Feature nameTweaksF5 = fm.getFeature("NameTweaks");
            if (nameTweaksF5 instanceof NameTweaksFeature ntf && ntf.isNameInF5Enabled()) {
                // The NickHider custom name is used when that feature is on and the name is
                // non-empty; otherwise the player's own method_5477 name is used.
                if (text == null || text.getString().isEmpty()) {
                    Feature nick = fm.getFeature("NickHider");
                    if (nick instanceof NickHiderFeature nickHiderFeature && nickHiderFeature.isEnabled()) {
                        String customName = nickHiderFeature.getCustomName();
                        if (customName != null && !customName.isEmpty()) {
                            text = class_2561.method_43470(customName);
                        } else {
                            text = player.method_5477();
                        }
                    } else {
                        text = player.method_5477();
                    }
                }
            }
        }

        // For the local player, only the player's name inside the text is swapped for the custom
        // name. A swap that changes the string returns at once, so a renamed label never gets a
        // ping. If the label lacks the name, the swap changes nothing and processing falls through
        // to the ping step.
        Feature nickFeature = fm.getFeature("NickHider");
        if (nickFeature instanceof NickHiderFeature nickHiderFeature && nickHiderFeature.isEnabled()) {
            if (client != null && client.field_1724 != null && player.method_5667().equals(client.field_1724.method_5667())) {
                String customName = nickHiderFeature.getCustomName();
                if (customName != null && !customName.isEmpty()) {
                    String playerName = player.method_5477().getString();
                    class_2561 replaced = NickHiderHelper.replacePlayerNameOnly(text, playerName, customName);
                    if (!replaced.getString().equals(text.getString())) {
                        return crittified$applyNameOptimizerText(replaced);
                    }
                }
            }
        }

        Feature nameTweaks = fm.getFeature("NameTweaks");
        // Everything below adds the ping and needs NameTweaks' ping option; without it the text
        // goes back unchanged.
        if (!(nameTweaks instanceof NameTweaksFeature nameTweaksFeature) || !nameTweaksFeature.isNameTagPingEnabled()) {
            return crittified$applyNameOptimizerText(text);
        }

        String textString = text.getString();
        String playerName = player.method_5477().getString();

        // Labels containing a heart, "HP" or "Health" are left alone. So are labels without the
        // player's plain name, so the ping lands only on name lines.
        if (textString.contains("\u2764") || textString.contains("HP") || textString.contains("Health")) {
            return crittified$applyNameOptimizerText(text);
        }

        if (!textString.contains(playerName)) {
            return crittified$applyNameOptimizerText(text);
        }

        // -1 marks an unknown ping. It stays -1 when there is no method_1562 handler or no
        // class_640 entry for this player's id, and then no ping is added.
        int ping = -1;
        if (client != null && client.method_1562() != null) {
            class_640 playerListEntry =
                    client.method_1562().method_2871(player.method_5667());
            if (playerListEntry != null) {
                ping = playerListEntry.method_2959();
            }
        }

        // The "ms]" check stops a second ping being appended to a label that already has one. For
        // example, "Steve" with ping 42 becomes "Steve [42ms]".
        if (ping >= 0 && !textString.contains("ms]")) {
            class_2561 pingText = class_2561.method_43470(" [" + ping + "ms]");

            // The colour comes from getPingColor; for example, 42 ms falls in the first band.
            if (nameTweaksFeature.isNameTagPingColourEnabled()) {
                class_124 color = getPingColor(ping);
                if (color != null) {
                    pingText = pingText.method_27661().method_27692(color);
                }
            }

            // With "ping above", the name keeps its label and the ping gets its own line above it.
            if (nameTweaksFeature.isNameTagPingAboveEnabled()) {
                // bridaren$renderPingAbove draws this at RETURN of the same call and then clears
                // it.
                bridaren$pingAbove = pingText;
                return crittified$applyNameOptimizerText(text);
            }
            // method_27661 copies the label before method_10852 appends the ping, so the incoming
            // text object is not changed.
            return crittified$applyNameOptimizerText(text.method_27661().method_10852(pingText));
        }

        return crittified$applyNameOptimizerText(text);
    }

    /**
     * Each bound is an inclusive upper limit: 0–60, 61–100, 101–150 and anything above 150 map to
     * separate class_124 constants. So 100 ms is in the second band and 151 ms in the last.
     */
    private class_124 getPingColor(int ping) {
        if (ping <= 60) return class_124.field_1060;
        if (ping <= 100) return class_124.field_1054;
        if (ping <= 150) return class_124.field_1065;
        return class_124.field_1061;
    }
}
