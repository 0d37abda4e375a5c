/*
 * Row widget with a label and a toggle box on the right, drawn by drawFeatureToggleRow. A click
 * through method_25348 flips toggled and passes the new value to onChange, while setToggled
 * changes the state without calling onChange.
 */
package bridaren.gui.vanilla;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class LegacyUiToggleRow extends class_339 {
    private final String label;
    private boolean toggled;
    private final Consumer<Boolean> onChange;

    public LegacyUiToggleRow(int x, int y, int width, int height, String label, boolean toggled, Consumer<Boolean> onChange) {
        super(x, y, width, height, class_2561.method_43470(label));
        this.label = label;
        this.toggled = toggled;
        this.onChange = onChange;
    }

    public boolean isToggled() {
        return toggled;
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    public boolean isToggleHit(double mouseX, double mouseY) {
        if (!this.method_25405(mouseX, mouseY)) {
            return false;
        }
        int box = LegacyUiTheme.TOGGLE_BOX_SIZE;
        int boxX = this.method_46426() + this.field_22758 - box - 2;
        int boxY = this.method_46427() + (this.field_22759 - box) / 2;
        // Uses the same box position as drawFeatureToggleRow, with inclusive bounds: for x = 100,
        // width 200 and height 20, the box starts at x 284 and y + 3 and spans 15 px each way.
        return mouseX >= boxX && mouseX <= boxX + box && mouseY >= boxY && mouseY <= boxY + box;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        this.toggled = !this.toggled;
        if (this.onChange != null) {
            this.onChange.accept(this.toggled);
        }
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        class_327 tr = class_310.method_1551().field_1772;
        LegacyUiRender.drawFeatureToggleRow(
                ctx,
                tr,
                this.method_46426(),
                this.method_46427(),
                this.field_22758,
                this.field_22759,
                this.label,
                this.toggled,
                this.method_49606()
        );
    }

    @Override
    public void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
