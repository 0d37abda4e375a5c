// Stand-in for Minecraft's ButtonWidget (class_4185): runs its action when clicked; draws its label.
package net.minecraft;

/**
 * A left click or an Enter or Space key runs the press action with no click sound, and the
 * narration factory is ignored.
 */
public class class_4185 extends class_339 {
    public static final class_7841 field_40754 = supplier -> supplier;
    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public void method_25306() {
        onPress.method_25306(this);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only the active flag is checked, not visibility, and keypad Enter is not accepted as it
        // is in Minecraft's pressable widgets.
        if (field_22763 && (keyCode == 257 || keyCode == 32)) {
            method_25306();
            return true;
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 tr = class_310.method_1551().field_1772;
        context.method_27534(tr, method_25369(), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2,
                field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }

    public interface class_4241 {
        void method_25306(class_4185 button);
    }

    public interface class_7841 {
        Object createNarrationMessage(Object textSupplier);
    }

    /** Stand-in for ButtonWidget.Builder (class_7840). */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress, field_40754);
        }
    }
}
