/*
 * Text field that takes its two text colors from the theme and draws a themed box under the
 * superclass output, outlined in ACCENT_SELECTED while method_25370 is true.
 */
package bridaren.gui.vanilla;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

public class LegacyUiTextField extends class_342 {
    public LegacyUiTextField(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(textRenderer, x, y, width, height, text);
        this.method_1868(LegacyUiTheme.TEXT);
        this.method_1860(LegacyUiTheme.TEXT_SECONDARY);
    }

    @Override
    public void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The background is drawn first so that the superclass draws over it.
        LegacyUiRender.drawTextFieldBackground(ctx, this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, this.method_25370());
        super.method_48579(ctx, mouseX, mouseY, delta);
    }
}
