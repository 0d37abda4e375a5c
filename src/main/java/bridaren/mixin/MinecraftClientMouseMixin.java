/*
 * Drives dragging of HUD elements in position mode from polled GLFW button state. The tick hook
 * starts a drag on a fresh left press over an element and stops it on release. The render hook
 * moves the dragged element to the cursor every frame while the button is held. Both hooks act
 * only while a PositionModeScreen is open, and they share drag state through PositionManager.
 */
package bridaren.mixin;

import bridaren.gui.PositionModeScreen;
import bridaren.util.HudDragBounds;
import bridaren.util.PositionManager;

import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class MinecraftClientMouseMixin {
    /**
     * Button state from the previous tick, so a drag starts only on the tick the press begins.
     */
    private static boolean wasLeftMousePressed = false;
    
    @Inject(method = "render", at = @At("HEAD"))
    private void updateDragEachFrame(boolean tick, CallbackInfo ci) {
        class_310 client = (class_310) (Object) this;
        PositionManager positionManager = PositionManager.getInstance();
        
        // Runs per frame, so positions update at frame rate. Nothing moves unless the button is
        // held, and starting or stopping a drag is left to the tick hook.
        if (positionManager.isPositionMode() && positionManager.isDragging()) {
            if (!(client.field_1755 instanceof PositionModeScreen)) {
                return;
            }
            long window = client.method_22683().method_4490();
            boolean leftMousePressed = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
            
            if (leftMousePressed) {
                int mouseX = (int) Math.round(client.field_1729.method_1603() * client.method_22683().method_4486() / client.method_22683().method_4480());
                int mouseY = (int) Math.round(client.field_1729.method_1604() * client.method_22683().method_4502() / client.method_22683().method_4507());
                positionManager.updateDrag(mouseX, mouseY);
            }
        }
    }
    
    @Inject(method = "tick", at = @At("TAIL"))
    private void handleMouseInput(CallbackInfo ci) {
        class_310 client = (class_310) (Object) this;
        PositionManager positionManager = PositionManager.getInstance();
        
        if (positionManager.isPositionMode() && client.field_1755 != null) {
            if (!(client.field_1755 instanceof PositionModeScreen)) {
                // Reset so edge detection starts over once another screen is on top.
                wasLeftMousePressed = false;
                return;
            }
            long window = client.method_22683().method_4490();
            
            int mouseX = (int) Math.round(client.field_1729.method_1603() * client.method_22683().method_4486() / client.method_22683().method_4480());
            int mouseY = (int) Math.round(client.field_1729.method_1604() * client.method_22683().method_4502() / client.method_22683().method_4507());
            
            boolean leftMousePressed = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
            
            if (leftMousePressed && !wasLeftMousePressed) {
                // A new press during a drag is ignored. Otherwise the first element under the
                // cursor is grabbed, if PositionManager allows it, along with its current top-left
                // corner.
                if (!positionManager.isDragging()) {
                    String featureName = getFeatureAtPosition(client, mouseX, mouseY);
                    if (featureName != null && positionManager.isFeatureDraggable(featureName)) {
                        HudDragBounds.Bounds bounds = HudDragBounds.getBounds(featureName);
                        if (bounds != null) {
                            int featureX = bounds.x;
                            int featureY = bounds.y;
                            positionManager.startDragging(featureName, mouseX, mouseY, featureX, featureY);
                        }
                    }
                }
            } else if (!leftMousePressed && positionManager.isDragging()) {
                positionManager.stopDragging();
            }
            
            wasLeftMousePressed = leftMousePressed;
        } else {
            wasLeftMousePressed = false;
        }
    }
    
    /**
     * Checks FPS, Scoreboard and NoAnnounce in that order, so where rectangles overlap the earlier
     * name wins. Returns null if the cursor is over none of them.
     */
    private String getFeatureAtPosition(class_310 client, int mouseX, int mouseY) {
        for (String featureName : new String[]{"FPS", "Scoreboard", "NoAnnounce"}) {
            HudDragBounds.Bounds b = HudDragBounds.getBounds(featureName);
            if (b != null && b.contains(mouseX, mouseY)) {
                return featureName;
            }
        }
        return null;
    }
}
