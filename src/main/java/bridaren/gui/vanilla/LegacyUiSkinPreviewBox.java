/*
 * Square widget, size by size, that hands all drawing to LegacyUiSkinPreviewRender.drawPreview
 * with its skinId. A null, empty or "default" id, or a skin whose PNG cannot be loaded, shows a
 * plain outlined box.
 */
package bridaren.gui.vanilla;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

/** Inline single-skin face preview. */
public class LegacyUiSkinPreviewBox extends class_339 {
    private final String skinId;

    public LegacyUiSkinPreviewBox(int x, int y, int size, String skinId) {
        super(x, y, size, size, class_2561.method_43473());
        this.skinId = skinId;
        this.field_22763 = false;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        LegacyUiSkinPreviewRender.drawPreview(context, skinId, this.method_46426(), this.method_46427(), this.field_22758);
    }

    @Override
    public void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
