/*
 * Row widget showing a labelled colour swatch that reads and writes its colour through a
 * caller-supplied getter and setter. A click replaces the current screen with a
 * VanillaColorPickerScreen whose parent is the owning LegacyUiPanelScreen. When that picker
 * reports a choice, the setter runs and the config is saved at once. Drawing calls the getter
 * every frame, so the swatch follows changes made elsewhere.
 */
package bridaren.gui.vanilla;

import bridaren.ConfigManager;

import java.awt.Color;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class LegacyUiColorRow extends class_339 {
    private final LegacyUiPanelScreen parent;
    private final String label;
    private final Supplier<Color> getter;
    private final Consumer<Color> setter;

    public LegacyUiColorRow(
            LegacyUiPanelScreen parent,
            int x,
            int y,
            int width,
            int height,
            String label,
            Supplier<Color> getter,
            Consumer<Color> setter
    ) {
        super(x, y, width, height, class_2561.method_43470(label));
        this.parent = parent;
        this.label = label;
        this.getter = getter;
        this.setter = setter;
    }

    /**
     * A null from the getter is drawn and offered to the picker as white; the setter is not called
     * for it.
     */
    private Color currentColor() {
        Color color = getter.get();
        return color != null ? color : Color.WHITE;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return;
        }
        Color initial = currentColor();
        // The setter runs before saveConfig, so the save sees whatever the setter changed.
        client.method_1507(new VanillaColorPickerScreen(parent, label, initial, chosen -> {
            setter.accept(chosen);
            ConfigManager.saveConfig();
        }));
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 tr = class_310.method_1551().field_1772;
        Color color = currentColor();
        LegacyUiRender.drawColorRow(context, tr, method_46426(), method_46427(), field_22758, field_22759, label,
                color, method_49606());
    }

    @Override
    public void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
