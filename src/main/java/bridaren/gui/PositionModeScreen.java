package bridaren.gui;

import bridaren.util.PositionManager;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Empty screen used as a carrier for position mode.
 * Press Esc to cancel and return to the config menu.
 */
public class PositionModeScreen extends class_437 {

    /**
     * Only Escape is handled here. Every other key goes to the superclass.
     */
    public PositionModeScreen() {
        super(class_2561.method_43470("Position Mode"));
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Position mode is turned off even when the config screen cannot be reopened.
            PositionManager.getInstance().setPositionMode(false);
            if (field_22787 != null) {
                // The category is set before open() so the screen it opens can pick it up.
                ConfigGuiOpener.setNextOpenCategory("HUD");
                ConfigGuiOpener.open();
            }
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

}
