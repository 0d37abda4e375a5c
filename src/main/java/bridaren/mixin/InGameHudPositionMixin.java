/*
 * Draws the position-mode overlay on top of the finished HUD. While position mode is on and a
 * PositionModeScreen is open, it frees the system cursor and draws its own crosshair at the
 * cursor. It also centres a yellow instruction line near the top and shades the rectangle
 * HudDragBounds holds for each movable element. The mouse mixin hit-tests against those same
 * rectangles, so the shaded areas are the ones that can be grabbed.
 */
package bridaren.mixin;

import bridaren.gui.PositionModeScreen;
import bridaren.util.HudDragBounds;
import bridaren.util.PositionManager;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class InGameHudPositionMixin {
    
    /**
     * Injected at TAIL so the overlay is painted over everything the HUD drew this frame.
     */
    @Inject(method = "render(Lnet/minecraft/client/gui/DrawContext;Lnet/minecraft/client/render/RenderTickCounter;)V", at = @At("TAIL"))
    private void renderPositionModeFeedback(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        PositionManager positionManager = PositionManager.getInstance();
        
        if (positionManager.isPositionMode() && client.field_1755 != null) {
            // Position mode alone is not enough: if any other screen is open, nothing is drawn
            // over it.
            if (!(client.field_1755 instanceof PositionModeScreen)) {
                return;
            }
            // Release cursor using GLFW
            long window = client.method_22683().method_4490();
            // Applied on every frame the overlay is drawn, so the cursor stays normal for as long
            // as this screen is open.
            GLFW.glfwSetInputMode(window, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL);
            
            // Calculate mouse position in GUI scale
            int mouseX = (int) (client.field_1729.method_1603() * client.method_22683().method_4486() / client.method_22683().method_4480());
            int mouseY = (int) (client.field_1729.method_1604() * client.method_22683().method_4502() / client.method_22683().method_4507());
            
            // Render mouse cursor as a simple crosshair/dot
            renderMouseCursor(context, mouseX, mouseY);
            
            // Render position mode instructions at the top
            if (client.field_1772 != null) {
                String instruction = "Position Mode - Drag features to move them. Press ESC to exit.";
                int textWidth = client.field_1772.method_1727(instruction);
                int screenWidth = client.method_22683().method_4486();
                // Centres the text, so a 960-wide screen and 300-wide text give x = 330.
                int x = (screenWidth - textWidth) / 2;
                context.method_51439(client.field_1772, class_2561.method_43470(instruction), x, 5, 0xFFFFFF00, true);
            }
            
            // Render outlines around draggable features
            renderFeatureOutlines(context, client);
        }
    }
    
    /**
     * Draws a 16-by-1 bar and a 1-by-16 bar crossing at (x, y), then a filled dot.
     */
    private void renderMouseCursor(class_332 context, int x, int y) {
        // Draw a simple crosshair cursor
        int cursorSize = 8;
        int color = 0xFFFFFFFF; // White color
        
        // Draw horizontal line
        context.method_25294(x - cursorSize, y, x + cursorSize, y + 1, color);
        // Draw vertical line
        context.method_25294(x, y - cursorSize, x + 1, y + cursorSize, color);
        // Draw center dot
        for (int i = -2; i <= 2; i++) {
            for (int j = -2; j <= 2; j++) {
                // Keeps offsets within distance 2 of the centre. This picks 13 of the 25 pixels:
                // the centre, the 4 neighbours, the 4 diagonals and the 4 points two steps out on
                // each axis.
                if (i * i + j * j <= 4) {
                    context.method_25294(x + i, y + j, x + i + 1, y + j + 1, color);
                }
            }
        }
    }
    
    /**
     * Covers only these three names. An element with no rectangle in HudDragBounds gets no
     * shading.
     */
    private void renderFeatureOutlines(class_332 context, class_310 client) {
        int color = 0xFFFFFF00; // Bright yellow outline, fully opaque
        
        // Render outline for FPS HUD
        HudDragBounds.Bounds fpsBounds = HudDragBounds.getBounds("FPS");
        if (fpsBounds != null) {
            renderOutline(context, fpsBounds.x, fpsBounds.y, fpsBounds.width, fpsBounds.height, color);
        }
        
        // Render outline for Scoreboard
        HudDragBounds.Bounds scoreboardBounds = HudDragBounds.getBounds("Scoreboard");
        if (scoreboardBounds != null) {
            renderOutline(context, scoreboardBounds.x, scoreboardBounds.y, scoreboardBounds.width, scoreboardBounds.height, color);
        }
        
        // Render outline for NoAnnounce
        HudDragBounds.Bounds noAnnounceBounds = HudDragBounds.getBounds("NoAnnounce");
        if (noAnnounceBounds != null) {
            renderOutline(context, noAnnounceBounds.x, noAnnounceBounds.y, noAnnounceBounds.width, noAnnounceBounds.height, color);
        }
    }
    
    /**
     * Fills from (x, y) to (x + width, y + height) in dark gray at alpha 0xAA, about two thirds
     * opaque.
     */
    private void renderOutline(class_332 context, int x, int y, int width, int height, int color) {
        int fillColor = 0xAA2D2D2D; // Semi-transparent dark gray
        
        context.method_25294(x, y, x + width, y + height, fillColor);
    }
}
