package bridaren.gui;

import bridaren.ConfigManager;
import bridaren.FeatureManager;
import bridaren.features.ChatToggleFeature;
import bridaren.features.Feature;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Waits for any key to be pressed and binds it to the Chat Toggle feature.
 * Press Esc to cancel without changing the keybind. Closes the screen when done.
 */
public class ChatToggleKeybindScreen extends class_437 {

    /**
     * Only Escape and GLFW_KEY_UNKNOWN (-1) cancel. Any other code is stored, even if the feature
     * lookup below fails.
     */
    public ChatToggleKeybindScreen() {
        super(class_2561.method_43470("Press key for Chat Toggle (Esc to cancel)"));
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
        // Treating the unknown-key code as a cancel means -1 is never saved as the Chat Toggle
        // binding.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_UNKNOWN) {
            if (field_22787 != null) field_22787.method_1507(null);
            return true;
        }
        Feature feature = FeatureManager.getInstance().getFeature("ChatToggle");
        // If the feature is missing or of another type, nothing is saved, but the screen still
        // closes.
        if (feature instanceof ChatToggleFeature chatToggle) {
            chatToggle.setKeyCode(keyCode);
            ConfigManager.saveConfig();
        }
        if (field_22787 != null) field_22787.method_1507(null);
        return true;
    }
}
