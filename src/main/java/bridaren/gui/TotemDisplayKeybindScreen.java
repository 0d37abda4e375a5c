/*
 * Binds the next key pressed to the "TotemDisplay" feature. Escape passes null to method_1507
 * without saving. Any other key code is stored with setDisplayKeyCode and written with
 * ConfigManager.saveConfig, then null is passed to method_1507 as well.
 */
package bridaren.gui;

import bridaren.ConfigManager;
import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.TotemDisplayFeature;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Press any key to bind it for Totem Display; Esc cancels.
 */
public class TotemDisplayKeybindScreen extends class_437 {

    public TotemDisplayKeybindScreen() {
        super(class_2561.method_43470("Press key for Totem Display (Esc to cancel)"));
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
            if (field_22787 != null) field_22787.method_1507(null);
            return true;
        }
        // If the feature is missing or is not a TotemDisplayFeature, nothing is saved, but null is
        // still passed to method_1507.
        Feature feature = FeatureManager.getInstance().getFeature("TotemDisplay");
        if (feature instanceof TotemDisplayFeature tdf) {
            tdf.setDisplayKeyCode(keyCode);
            ConfigManager.saveConfig();
        }
        if (field_22787 != null) field_22787.method_1507(null);
        return true;
    }
}
