/*
 * Abstract class_357 subclass that draws itself with drawSliderBlock: the fixed label on the left,
 * method_25369 as the right-aligned value text, and field_22753 as the track progress, which
 * drawSliderTrack clamps to 0 to 1.
 */
package bridaren.gui.vanilla;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_357;

/** Slider with separate label and drawn value text. */
public abstract class LegacyUiSlider extends class_357 {
    /**
     * Kept apart from the message, so the left label stays fixed while method_25369 supplies the
     * value text.
     */
    private final class_2561 labelText;

    protected LegacyUiSlider(int x, int y, int width, int height, class_2561 label, double value) {
        super(x, y, width, height, label, value);
        this.labelText = label;
        // Called once, at the end of construction, after labelText is assigned.
        this.method_25346();
    }

    @Override
    public void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        class_327 tr = class_310.method_1551().field_1772;
        LegacyUiRender.drawSliderBlock(
                ctx,
                tr,
                this.method_46426(),
                this.method_46427(),
                this.field_22758,
                this.field_22759,
                this.labelText,
                this.method_25369(),
                this.field_22753,
                this.method_49606()
        );
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The superclass skips a hidden slider and updates the hover state before it calls
        // method_48579.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }
}
