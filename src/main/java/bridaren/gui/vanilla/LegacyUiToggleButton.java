/*
 * Button that passes onPress to its superclass but looks like a toggle row, drawn by
 * drawToggleButton from method_25369 and the toggled flag. Nothing in this class flips toggled on
 * a press; only setToggled changes the drawn state.
 */
package bridaren.gui.vanilla;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public class LegacyUiToggleButton extends class_4185 {
    private boolean toggled;

    public LegacyUiToggleButton(int x, int y, int width, int height, class_2561 message, boolean toggled, class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress, field_40754);
        this.toggled = toggled;
    }

    @Override
    public void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        class_327 tr = class_310.method_1551().field_1772;
        LegacyUiRender.drawToggleButton(ctx, tr, this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, this.method_25369(), this.toggled, this.method_49606());
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }
}
