// Stand-in for Modern UI's Canvas: draws onto the DrawContext (class_332) the fragment screen
// stand-in renders with; rectangles become fills, save/restore/translate use its matrix stack.
package icyllis.modernui.graphics;

import net.minecraft.class_332;

public class Canvas {
    private final class_332 context;

    public Canvas(class_332 context) {
        this.context = context;
    }

    public void save() {
        context.method_51448().method_22903();
    }

    public void restore() {
        context.method_51448().method_22909();
    }

    public void translate(float dx, float dy) {
        context.method_51448().method_46416(dx, dy, 0.0F);
    }

    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        context.method_25294(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom), paint.getColor());
    }
}
