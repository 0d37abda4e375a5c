/*
 * Adds FPS, CPS, Keystrokes and NoAnnounce overlays after class_329's render, and can cancel its
 * status-effect overlay when NoEffectsIcons is on. The HEAD and TAIL hooks bracket the HUD render
 * with SwingFixRenderContext enter/exit calls. FPS is counted by calling getCurrentFPS once per
 * HUD render, and its text is rebuilt only when the key built from value, format and bold flag
 * changes. Hex colour strings are parsed once and cached per string. NoAnnounce draws the titles
 * that InGameHudNoAnnounceMixin stored instead of letting vanilla show them.
 */
package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.CpsFeature;
import bridaren.features.Feature;
import bridaren.features.FpsFeature;
import bridaren.features.KeystrokesFeature;
import bridaren.features.NoAnnounceFeature;
import bridaren.util.KeystrokesHudRender;
import bridaren.util.NoAnnounceDisplayState;
import bridaren.util.SwingFixRenderContext;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class InGameHudMixin {
    /**
     * Keyed by the raw setting string, including any leading #. Only successful parses are stored,
     * so an unreadable string is parsed again on each call and falls back to opaque white.
     */
    @Unique private final Map<String, Integer> crittified$hexColorCache = new HashMap<>();
    /**
     * Long.MIN_VALUE as the start value forces the first build, and the null check on the cached
     * text covers it as well.
     */
    @Unique private long crittified$fpsTextKey = Long.MIN_VALUE;
    @Unique private class_2561 crittified$cachedFpsText;

    @Inject(method = "render(Lnet/minecraft/client/gui/DrawContext;Lnet/minecraft/client/render/RenderTickCounter;)V", at = @At("HEAD"))
    private void crittified$swingFixEnterRender(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        SwingFixRenderContext.enterRender();
    }

    @Inject(method = "render(Lnet/minecraft/client/gui/DrawContext;Lnet/minecraft/client/render/RenderTickCounter;)V", at = @At("TAIL"))
    private void renderFPS(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        SwingFixRenderContext.exitRender();

        var client = class_310.method_1551();
        var fpsFeature = FeatureManager.getInstance().getFeature("FPS");
        
        // Nothing is drawn without a client and its field_1772, which is passed on as the text
        // renderer.
        if (fpsFeature instanceof FpsFeature fps && fps.isEnabled() && client != null && client.field_1772 != null) {
            int fpsValue = getCurrentFPS(client);
            String format = fps.getFormat();
            if (format == null || format.isEmpty()) {
                format = "FPS: %fps%";
            }
            boolean bold = fps.isBold();

            // Packs the inputs into one key with XOR: FPS shifted left 21 bits, the format's hash
            // shifted left 1, and bold in bit 0. The cached text is rebuilt whenever the key
            // differs from the last one.
            long key = ((long) fpsValue << 21) ^ ((long) format.hashCode() << 1) ^ (bold ? 1L : 0L);
            if (key != crittified$fpsTextKey || crittified$cachedFpsText == null) {
                crittified$fpsTextKey = key;
                // Every %fps% placeholder is replaced; for example, "FPS: %fps%" at 144 gives
                // "FPS: 144".
                String fpsText = format.replace("%fps%", String.valueOf(fpsValue));
                crittified$cachedFpsText = class_2561.method_43470(fpsText).method_27694(s -> s.method_10982(bold));
            }
            
            int color = parseHexColor(fps.getColor());

            int x = fps.getPositionX();
            int y = fps.getPositionY();

            drawTextMaybeWithOutline(context, client.field_1772, crittified$cachedFpsText, x, y, color, fps.isOutline(), fps.getOutlineColor(), fps.getOutlineOpacity());
        }

        // The CPS text is drawn like the FPS text, from its own settings.
        if (FeatureManager.getInstance().getFeature("CPS") instanceof CpsFeature cps && cps.isEnabled()
                && client != null && client.field_1772 != null) {
            boolean cpsBold = cps.isBold();
            // Unlike the FPS text, the CPS text is built anew on every render.
            class_2561 cpsText = class_2561.method_43470(cps.buildDisplayText()).method_27694(s -> s.method_10982(cpsBold));
            drawTextMaybeWithOutline(context, client.field_1772, cpsText, cps.getPositionX(), cps.getPositionY(),
                    parseHexColor(cps.getColor()), cps.isOutline(), cps.getOutlineColor(), cps.getOutlineOpacity());
        }

        if (FeatureManager.getInstance().getFeature("Keystrokes") instanceof KeystrokesFeature keystrokes
                && keystrokes.isEnabled() && client != null) {
            // Drawn after FPS and CPS, so it is layered over them where they overlap.
            KeystrokesHudRender.render(context, client.field_1772, keystrokes, client);
        }

        // renderNoAnnounce runs its own client and field_1772 check, so it is called
        // unconditionally.
        renderNoAnnounce(context, client);
    }

    @Inject(method = "renderStatusEffectOverlay(Lnet/minecraft/client/gui/DrawContext;Lnet/minecraft/client/render/RenderTickCounter;)V", at = @At("HEAD"), cancellable = true)
    private void hideStatusEffectIcons(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // Any feature registered as NoEffectsIcons counts here; only the base Feature's isEnabled
        // is checked.
        Feature feature = FeatureManager.getInstance().getFeature("NoEffectsIcons");
        if (feature != null && feature.isEnabled()) {
            ci.cancel();
        }
    }

    @Unique
    private void drawTextMaybeWithOutline(class_332 context, class_327 textRenderer, class_2561 text, int x, int y, int mainColor, boolean outline, String outlineColorHex, int outlineOpacityPercent) {
        // The outline is eight copies of the text, offset by one unit in each direction and drawn
        // before the main text so it lands on top. No outline is drawn when the flag is off, the
        // colour is null or opacity is 0 or below.
        if (outline && outlineColorHex != null && outlineOpacityPercent > 0) {
            int outlineRgb = parseHexColor(outlineColorHex) & 0x00FFFFFF;
            // Opacity percent is clamped to 0–100 and scaled to 0–255 with integer division, so 50
            // gives 127; the parsed colour's own alpha is discarded.
            int outlineAlpha = Math.max(0, Math.min(100, outlineOpacityPercent)) * 255 / 100;
            int outlineColor = (outlineAlpha << 24) | outlineRgb;

            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    if (dx != 0 || dy != 0) {
                        context.method_51439(textRenderer, text, x + dx, y + dy, outlineColor, false);
                    }
                }
            }
        }

        context.method_51439(textRenderer, text, x, y, mainColor, false);
    }

    /**
     * Counter state for getCurrentFPS. lastFPSUpdate starts at 0, so the first call sees a gap of
     * over 1000 ms and publishes the single call counted so far.
     */
    @Unique private long lastFPSUpdate = 0;
    @Unique private int frameCount = 0;
    @Unique private int currentFPS = 0;

    /**
     * Counts calls to itself: each HUD render with FPS enabled adds one. Once at least 1000 ms
     * have passed since the last update, the count becomes the shown value; 120 calls in that
     * window show 120 until the next update.
     */
    private int getCurrentFPS(class_310 client) {
        long currentTime = System.currentTimeMillis();
        frameCount++;
        
        if (currentTime - lastFPSUpdate >= 1000) {
            currentFPS = frameCount;
            frameCount = 0;
            lastFPSUpdate = currentTime;
        }
        
        return currentFPS;
    }

    /**
     * Accepts an optional leading #. Three digits are doubled ("f80" becomes "ff8800"), six digits
     * become RGB with alpha forced to FF, and eight or more are read as RRGGBBAA from the first
     * eight and repacked as ARGB, so "#ff000080" gives 0x80FF0000. Any other length, a null or
     * empty string, or a parse error yields opaque white 0xFFFFFFFF.
     */
    private int parseHexColor(String hex) {
        if (hex == null || hex.isEmpty()) {
            return 0xFFFFFFFF;
        }

        Integer cached = crittified$hexColorCache.get(hex);
        if (cached != null) {
            return cached;
        }
        
        String hexClean = hex.startsWith("#") ? hex.substring(1) : hex;
        try {
            if (hexClean.length() == 3) {
                hexClean = "" + hexClean.charAt(0) + hexClean.charAt(0) +
                          hexClean.charAt(1) + hexClean.charAt(1) +
                          hexClean.charAt(2) + hexClean.charAt(2);
            }

            if (hexClean.length() >= 8) {
                int r = Integer.parseInt(hexClean.substring(0, 2), 16);
                int g = Integer.parseInt(hexClean.substring(2, 4), 16);
                int b = Integer.parseInt(hexClean.substring(4, 6), 16);
                int a = Integer.parseInt(hexClean.substring(6, 8), 16);
                int parsed = (a << 24) | (r << 16) | (g << 8) | b;
                crittified$hexColorCache.put(hex, parsed);
                return parsed;
            } else if (hexClean.length() == 6) {
                int color = Integer.parseInt(hexClean, 16);
                int parsed = 0xFF000000 | color;
                crittified$hexColorCache.put(hex, parsed);
                return parsed;
            }

            return 0xFFFFFFFF;
        } catch (Exception e) {
            return 0xFFFFFFFF;
        }
    }

    @Unique
    private void renderNoAnnounce(class_332 context, class_310 client) {
        if (client == null || client.field_1772 == null) {
            return;
        }

        Feature f = FeatureManager.getInstance().getFeature("NoAnnounce");
        if (!(f instanceof NoAnnounceFeature na && na.isEnabled() && !na.isHidden())) {
            return;
        }

        int x = na.getIntSetting("PositionX");
        int y = na.getIntSetting("PositionY");
        // A negative setting means default: x is half the method_22683().method_4486() width (854
        // gives 427), and y is 60.
        if (x < 0) {
            int screenWidth = client.method_22683().method_4486();
            x = screenWidth / 2;
        }
        if (y < 0) {
            y = 60;
        }

        class_2561 title = NoAnnounceDisplayState.getTitleIfActive();
        class_2561 subtitle = NoAnnounceDisplayState.getSubtitleIfActive();

        // Title and subtitle are drawn centred in white.
        if (title != null) {
            // Each line is drawn only while NoAnnounceDisplayState still reports it as active; the
            // subtitle goes 18 units below the title.
            context.method_27534(client.field_1772, title, x, y, 0xFFFFFF);
        }
        if (subtitle != null) {
            context.method_27534(client.field_1772, subtitle, x, y + 18, 0xFFFFFF);
        }
    }
}
