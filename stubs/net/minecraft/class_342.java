// Stand-in for Minecraft's TextFieldWidget (class_342): one line of text typed while focused.
package net.minecraft;

import java.util.function.Consumer;

/**
 * One line with no cursor or selection: typing appends, backspace drops the last char, and
 * placeholder and uneditable color are ignored.
 */
public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private int editableColor = 0xE0E0E0;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    public void method_1852(String newText) {
        String clipped = newText.length() > maxLength ? newText.substring(0, maxLength) : newText;
        // The listener fires only on a real change, while Minecraft's setText calls it every time.
        if (!clipped.equals(text)) {
            text = clipped;
            if (changedListener != null) {
                changedListener.accept(text);
            }
        }
    }

    public String method_1882() {
        return text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public void method_1863(Consumer<String> listener) {
        this.changedListener = listener;
    }

    public void method_1868(int color) {
        this.editableColor = color;
    }

    public void method_1860(int color) {
    }

    public void method_47404(class_2561 placeholder) {
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Accepts '§' and DEL, which Minecraft's valid-character check rejects.
        if (!method_25370() || chr < 32) {
            return false;
        }
        method_1852(text + chr);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (method_25370() && keyCode == 259 && !text.isEmpty()) {
            method_1852(text.substring(0, text.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51433(textRenderer, text, method_46426() + 4, method_46427() + (field_22759 - 8) / 2, editableColor, true);
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }
}
