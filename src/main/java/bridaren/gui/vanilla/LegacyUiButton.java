/*
 * Button subclass that hands all of its drawing to LegacyUiRender.drawButton, passing its
 * position, size, message, method_49606 and field_22763, plus an accent flag set through the
 * chainable accent method.
 */
package bridaren.gui.vanilla;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public class LegacyUiButton extends class_4185 {
    private boolean accentStyle;

    public LegacyUiButton(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress, field_40754);
    }

    /**
     * Returns this so the call can follow the constructor in one expression.
     */
    public LegacyUiButton accent(boolean accent) {
        this.accentStyle = accent;
        return this;
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 tr = class_310.method_1551().field_1772;
        LegacyUiRender.drawButton(context, tr, method_46426(), method_46427(), field_22758, field_22759,
                method_25369(), method_49606(), this.field_22763, accentStyle);
    }
}
