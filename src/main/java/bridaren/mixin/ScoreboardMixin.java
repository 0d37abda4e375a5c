package bridaren.mixin;

import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.NickHiderFeature;
import bridaren.features.ScoreboardFeature;
import bridaren.util.NickHiderHelper;
import bridaren.util.ScoreboardTracker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1921;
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
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hides, moves and restyles the sidebar. HEAD resets per-render tracking and reads the custom
 * position; every fill and text call inside renderScoreboardSidebar is then shifted by an offset
 * derived from the widest fill and the first fill's top y.
 */
@Mixin(class_329.class)
public abstract class ScoreboardMixin {
    
    /**
     * -1 means no custom position; an offset is applied only when both coordinates are set.
     */
    @Unique
    private static int customScoreboardX = -1;
    @Unique
    private static int customScoreboardY = -1;
    
    // Lưu trữ vị trí gốc của scoreboard từ draw.fill calls
    @Unique
    private static int trackedScoreboardWidth = 0;
    
    /**
     * Top y of the first fill in the current render. 0 counts as unset, and each call then offsets
     * by its own y.
     */
    @Unique
    private static int trackedScoreboardTopY = 0;
    
    // Đếm số lần gọi draw.fill cho mỗi scoreboard (reset mỗi frame)
    private static final ThreadLocal<Integer> scoreboardFillCount = ThreadLocal.withInitial(() -> 0);
    /**
     * Starting at MAX_VALUE and MIN_VALUE makes the first fill replace both bounds.
     */
    private static final ThreadLocal<Integer> minY = ThreadLocal.withInitial(() -> Integer.MAX_VALUE);
    private static final ThreadLocal<Integer> maxY = ThreadLocal.withInitial(() -> Integer.MIN_VALUE);
    private static final ThreadLocal<Integer> scoreboardX = ThreadLocal.withInitial(() -> 0);
    private static final ThreadLocal<Integer> scoreboardWidth = ThreadLocal.withInitial(() -> 0);
    
    // Lưu tất cả y2 values để tính chính xác bottom boundary
    private static final ThreadLocal<List<Integer>> allY2Values = ThreadLocal.withInitial(() -> new ArrayList<>());
    
    // Hook vào scoreboard render để theo dõi vị trí gốc
    @Inject(
        method = "renderScoreboardSidebar(Lnet/minecraft/client/gui/DrawContext;Lnet/minecraft/client/render/RenderTickCounter;)V",
        at = @At("HEAD"),
        cancellable = true,
        require = 0  // require = 0 để không crash nếu method không tồn tại
    )
    private void hideScoreboard(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // Reset tracking
        scoreboardFillCount.set(0);
        minY.set(Integer.MAX_VALUE);
        maxY.set(Integer.MIN_VALUE);
        allY2Values.get().clear();
        ScoreboardTracker.reset();  // Reset ScoreboardTracker
        // Cleared every render, so disabling the feature or resetting the position takes effect on
        // the next frame.
        customScoreboardX = -1;
        customScoreboardY = -1;
        trackedScoreboardWidth = 0;
        trackedScoreboardTopY = 0;
        ScoreboardTracker.setTopY(0);  // Reset top Y coordinate
        
        Feature feature = FeatureManager.getInstance().getFeature("Scoreboard");
        if (feature instanceof ScoreboardFeature scoreboard && scoreboard.isEnabled()) {
            // Cancelling at HEAD skips the whole sidebar, so no redirect and no TAIL hook runs,
            // and tracking keeps the values just reset.
            if (!scoreboard.isShown()) {
                // Ẩn scoreboard ngay từ HEAD
                ci.cancel();
                return;
            }
            // Lưu vị trí custom
            int posX = scoreboard.getPositionX();
            int posY = scoreboard.getPositionY();
            // If either coordinate is -1, both custom fields stay -1 and vanilla placement is
            // kept.
            if (posX != -1 && posY != -1) {
                customScoreboardX = posX;
                customScoreboardY = posY;
            }
        }
    }
    
    // Reset tracking sau khi render xong scoreboard
    @Inject(
        method = "renderScoreboardSidebar(Lnet/minecraft/client/gui/DrawContext;Lnet/minecraft/client/render/RenderTickCounter;)V",
        at = @At("TAIL"),
        require = 0
    )
    private void onScoreboardRenderEnd(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // Giữ lại customScoreboardX/Y để dùng khi render text, chỉ reset tracking values
        scoreboardFillCount.set(0);
        minY.set(Integer.MAX_VALUE);
        maxY.set(Integer.MIN_VALUE);
        allY2Values.get().clear();
    }
    
    // Redirect draw.fill calls và thay đổi vị trí
    @Redirect(
        method = "renderScoreboardSidebar",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;fill(Lnet/minecraft/client/render/RenderLayer;IIIII)V"),
        require = 0
    )
    private void redirectScoreboardFill(class_332 context, class_1921 renderLayer, int x1, int y1, int x2, int y2, int color) {
        // The render layer is not passed on; the fill is drawn again through method_25294 with the
        // five remaining values.
        bridaren$redirectScoreboardFillCompat(context, x1, y1, x2, y2, color);
    }
    /**
     * require = 0 on each fill overload lets only the one present in the running game match while
     * the others are skipped.
     */
    @Redirect(
        method = "renderScoreboardSidebar",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;fill(IIIII)V"),
        require = 0
    )
    private void bridaren$redirectScoreboardFillNoLayer(class_332 context, int x1, int y1, int x2, int y2, int color) {
        bridaren$redirectScoreboardFillCompat(context, x1, y1, x2, y2, color);
    }

    @Redirect(
        method = "renderScoreboardSidebar",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;fill(IIIIII)V"),
        require = 0
    )
    private void bridaren$redirectScoreboardFillNoLayerZ(class_332 context, int x1, int y1, int x2, int y2, int z, int color) {
        // The z value is dropped here in the same way.
        bridaren$redirectScoreboardFillCompat(context, x1, y1, x2, y2, color);
    }

    @Unique
    private void bridaren$redirectScoreboardFillCompat(class_332 context, int x1, int y1, int x2, int y2, int color) {
        // Đếm số lần gọi fill
        int fillCount = scoreboardFillCount.get();
        scoreboardFillCount.set(fillCount + 1);
        
        // Theo dõi width của scoreboard và lấy giá trị lớn nhất (toàn bộ scoreboard)
        int currentWidth = x2 - x1;
        // The widest fill so far wins, e.g. fills 80 and 120 wide leave 120; fills drawn before
        // the widest one use a smaller width.
        if (trackedScoreboardWidth == 0 || currentWidth > trackedScoreboardWidth) {
            trackedScoreboardWidth = currentWidth;
            ScoreboardTracker.setTrackedWidth(trackedScoreboardWidth);
        }
        
        // Lưu tất cả y2 values để tính chính xác bottom boundary
        allY2Values.get().add(y2);
        
        // Track y1 của fill đầu tiên để render text theo cùng vị trí
        if (fillCount == 0) {
            // Đây là fill đầu tiên, lưu y1 về static field
            // Nó chính là top của scoreboard
            trackedScoreboardTopY = y1;
            ScoreboardTracker.setTopY(y1);
        }
        
        // Theo dõi minY và maxY
        if (y1 < minY.get()) {
            minY.set(y1);
            scoreboardX.set(x1);
            scoreboardWidth.set(x2 - x1);
            
            // Lưu vào ScoreboardTracker
            ScoreboardTracker.setScoreboardX(x1);
            ScoreboardTracker.setScoreboardWidth(x2 - x1);
            ScoreboardTracker.setMinY(y1);
        }
        
        if (y2 > maxY.get()) {
            maxY.set(y2);
            ScoreboardTracker.setMaxY(y2);
        }
        
        // Tính offset từ vị trí gốc đến vị trí custom
        // Dùng trackedScoreboardWidth và trackedScoreboardTopY (giá trị từ fill đầu tiên)
        int offsetX = 0;
        int offsetY = 0;
        
        if (customScoreboardX != -1 && customScoreboardY != -1) {
            class_310 client = class_310.method_1551();
            if (client != null) {
                // Assumes the sidebar sits flush with the right edge. Example: screen 480, width
                // 100 gives vanillaX1 380; custom X 20 gives offsetX -360, so 380..480 lands at
                // 20..120.
                int screenWidth = client.method_22683().method_4486();
                
                // Vanilla scoreboard: X1 gốc = screenWidth - trackedScoreboardWidth
                int vanillaX1 = screenWidth - trackedScoreboardWidth;
                
                // offsetX = customScoreboardX - vanillaX1 (để đặt X1 tới customScoreboardX)
                offsetX = customScoreboardX - vanillaX1;
                
                // offsetY = customScoreboardY - trackedScoreboardTopY (để đặt top tới customScoreboardY)
                if (trackedScoreboardTopY > 0) {
                    // Example: custom Y 50 and first top 120 give offsetY -70, so every fill and
                    // text line keeps its distance from the top.
                    offsetY = customScoreboardY - trackedScoreboardTopY;
                } else {
                    offsetY = customScoreboardY - y1;
                }
            }
        }
        
        if (y2 > maxY.get()) {
            maxY.set(y2);
            ScoreboardTracker.setMaxY(y2);  // Lưu maxY vào ScoreboardTracker
        }
        
        // Remove transparency if noBackground is enabled
        Feature feature = FeatureManager.getInstance().getFeature("Scoreboard");
        // Checked on every fill, so switching noBackground applies on the next frame; text colour
        // is left alone.
        if (feature instanceof ScoreboardFeature scoreboard && scoreboard.isEnabled() && scoreboard.isNoBackGround()) {
            // Remove alpha (transparency) - set alpha to 0 to make fully transparent
            color = color & 0x00FFFFFF;
        }
        
        // Áp dụng offset cho draw.fill
        int fx1  = x1 + offsetX;
        int fy1  = y1 + offsetY;
        int fx2  = x2 + offsetX;
        int fy2 = y2 + offsetY;

        // The original fill never runs; only this shifted call draws.
        context.method_25294(fx1, fy1, fx2, fy2, color);
    }

    // Redirect text rendering trong scoreboard (drawText with Text)
    @Redirect(
        method = "renderScoreboardSidebar",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;drawText(Lnet/minecraft/client/font/TextRenderer;Lnet/minecraft/text/Text;IIIZ)I"),
        require = 0
    )
    private int redirectScoreboardText(class_332 context, class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        // Filter numeric scores
        String textString = text.getString();
        // Numeric score lines, such as "§c12" or "-5", are not drawn, and 0 is returned in place
        // of a drawn width.
        if (isNumericScore(textString)) {
            return 0;
        }
        
        // Replace player name with custom NickHider name
        class_2561 modifiedText = text;
        Feature nickSb = FeatureManager.getInstance().getFeature("NickHider");
        if (nickSb instanceof NickHiderFeature nickHiderFeature && nickHiderFeature.isEnabled()) {
            String customName = nickHiderFeature.getCustomName();
            if (customName != null && !customName.isEmpty()) {
                class_310 client = class_310.method_1551();
                if (client != null && client.field_1724 != null) {
                    // Check if text contains player name
                    if (textString.contains(client.field_1724.method_5477().getString())) {
                        modifiedText = NickHiderHelper.replacePlayerNameOnly(text, client.field_1724.method_5477().getString(), customName);
                    }
                }
            }
        }
        
        // Tính offset giống như draw.fill
        int offsetX = 0;
        int offsetY = 0;
        
        // Uses the width and top from fills already drawn this render; text drawn before any fill
        // sees width 0, so vanillaX1 equals the screen width.
        if (customScoreboardX != -1 && customScoreboardY != -1) {
            class_310 client = class_310.method_1551();
            if (client != null) {
                int screenWidth = client.method_22683().method_4486();
                
                // Vanilla scoreboard: X1 gốc = screenWidth - trackedScoreboardWidth
                int vanillaX1 = screenWidth - trackedScoreboardWidth;
                
                // offsetX = customScoreboardX - vanillaX1 (để đặt X1 tới customScoreboardX)
                offsetX = customScoreboardX - vanillaX1;
                
                // offsetY = customScoreboardY - trackedScoreboardTopY (để đặt top tới customScoreboardY)
                if (trackedScoreboardTopY > 0) {
                    offsetY = customScoreboardY - trackedScoreboardTopY;
                } else {
                    offsetY = customScoreboardY - y;
                }
            }
        }
        
        return context.method_51439(textRenderer, modifiedText, x + offsetX, y + offsetY, color, shadow);
    }

    // Also hook into simple `drawText(... String ..., ...)` overload
    @Redirect(
        method = "renderScoreboardSidebar",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;drawText(Lnet/minecraft/client/font/TextRenderer;Ljava/lang/String;IIIZ)I"),
        require = 0
    )
    private int redirectScoreboardTextString(class_332 context, class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        // Filter numeric scores
        if (isNumericScore(text)) {
            return 0;
        }

        // Replace player name with custom NickHider name
        String modifiedText = text;
        Feature nickSbStr = FeatureManager.getInstance().getFeature("NickHider");
        if (nickSbStr instanceof NickHiderFeature nickHiderFeature && nickHiderFeature.isEnabled()) {
            String customName = nickHiderFeature.getCustomName();
            if (customName != null && !customName.isEmpty()) {
                class_310 client = class_310.method_1551();
                if (client != null && client.field_1724 != null) {
                    if (text.contains(client.field_1724.method_5477().getString())) {
                        modifiedText = NickHiderHelper.replacePlayerNameInString(text, client.field_1724.method_5477().getString(), customName);
                    }
                }
            }
        }

        // Apply same offset logic as Text overload
        int offsetX = 0;
        int offsetY = 0;

        if (customScoreboardX != -1 && customScoreboardY != -1) {
            class_310 client = class_310.method_1551();
            if (client != null) {
                int screenWidth = client.method_22683().method_4486();

                int vanillaX1 = screenWidth - trackedScoreboardWidth;

                offsetX = customScoreboardX - vanillaX1;

                if (trackedScoreboardTopY > 0) {
                    offsetY = customScoreboardY - trackedScoreboardTopY;
                } else {
                    offsetY = customScoreboardY - y;
                }
            }
        }

        return context.method_51433(textRenderer, modifiedText, x + offsetX, y + offsetY, color, shadow);
    }

    @Unique
    private static boolean isNumericScore(String text) {
        if (text == null || text.isEmpty()) return false;

        // Strips § formatting codes and all whitespace, e.g. "§c1 000" becomes "1000".
        String clean = text.replaceAll("§[0-9a-fk-or]", "");
        clean = clean.replaceAll("\\s+", "").trim();

        if (clean.isEmpty()) return false;

        if (clean.matches("^-?\\d+$")) return true;

        // Catches what the pattern misses: a leading '+', as in "+7", and non-ASCII digits that
        // parseInt accepts.
        try {
            Integer.parseInt(clean);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
