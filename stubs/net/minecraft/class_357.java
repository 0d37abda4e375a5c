// Stand-in for Minecraft's SliderWidget (class_357): a value in 0..1 set by clicking or dragging.
package net.minecraft;

/**
 * Value math matches Minecraft's slider, but there are no arrow-key steps, and only the centered
 * label is drawn, with no track or handle.
 */
public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    private void setValueFromMouse(double mouseX) {
        double value = (mouseX - (method_46426() + 4)) / (double) (field_22758 - 8);
        double old = field_22753;
        field_22753 = Math.max(0.0, Math.min(1.0, value));
        if (old != field_22753) {
            method_25344();
        }
        method_25346();
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
        setValueFromMouse(mouseX);
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 tr = class_310.method_1551().field_1772;
        context.method_27534(tr, method_25369(), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, 0xFFFFFF);
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }
}
