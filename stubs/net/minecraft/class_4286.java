// Stand-in for Minecraft's CheckboxWidget (class_4286): a box that flips when clicked.
package net.minecraft;

/**
 * Unlike Minecraft's checkbox, the builder ignores the text renderer and always makes a 20 by 20
 * box rather than sizing it from the message.
 */
public class class_4286 extends class_339 {
    private boolean checked;

    private class_4286(int x, int y, class_2561 message, boolean checked) {
        super(x, y, 20, 20, message);
        this.checked = checked;
    }

    public static class_8931 method_54787(class_2561 message, class_327 textRenderer) {
        return new class_8931(message);
    }

    public boolean method_20372() {
        return checked;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        checked = !checked;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 tr = class_310.method_1551().field_1772;
        context.method_51433(tr, (checked ? "[x] " : "[ ] ") + method_25369().getString(), method_46426(), method_46427() + 6, 0xFFFFFF, true);
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }

    /** Stand-in for CheckboxWidget.Builder (class_8931). */
    public static class class_8931 {
        private final class_2561 message;
        private int x;
        private int y;
        private boolean checked;

        class_8931(class_2561 message) {
            this.message = message;
        }

        public class_8931 method_54789(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_8931 method_54794(boolean checked) {
            this.checked = checked;
            return this;
        }

        public class_4286 method_54788() {
            return new class_4286(x, y, message, checked);
        }
    }
}
