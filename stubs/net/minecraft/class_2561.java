// Stand-in for Minecraft's Text (class_2561): literal pieces with a style and siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Text here is itself an OrderedText; in the game it becomes one only through asOrderedText.
 */
public class class_2561 implements class_5481, class_5348 {
    private final String content;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    protected class_2561(String content) {
        this.content = content;
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal == null ? "" : literal);
    }

    public static class_2561 method_43473() {
        return new class_2561("");
    }

    public class_2561 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_2561 method_10862(class_2583 newStyle) {
        this.style = newStyle;
        return this;
    }

    public class_2561 method_27694(java.util.function.UnaryOperator<class_2583> styleUpdater) {
        this.style = styleUpdater.apply(style);
        return this;
    }

    public class_2561 method_27692(class_124 formatting) {
        this.style = style.method_10977(formatting);
        return this;
    }

    public class_2561 method_27661() {
        class_2561 copy = new class_2561(content);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    /** Visits each piece with the style it inherits, depth first, until the visitor returns a value. */
    @Override
    public <T> java.util.Optional<T> method_27658(class_5246<T> visitor, class_2583 parent) {
        class_2583 own = style.method_27702(parent);
        java.util.Optional<T> result = visitor.accept(own, content);
        for (int i = 0; result.isEmpty() && i < siblings.size(); i++) {
            result = siblings.get(i).method_27658(visitor, own);
        }
        return result;
    }

    public String getString() {
        StringBuilder sb = new StringBuilder();
        method_27658((s, text) -> {
            sb.append(text);
            return java.util.Optional.empty();
        }, class_2583.field_24360);
        return sb.toString();
    }

    @Override
    public boolean accept(class_5224 visitor) {
        int[] index = {0};
        boolean[] go = {true};
        method_27658((s, text) -> {
            for (int i = 0; i < text.length() && go[0]; ) {
                int cp = text.codePointAt(i);
                go[0] = visitor.accept(index[0]++, s, cp);
                i += Character.charCount(cp);
            }
            return java.util.Optional.empty();
        }, class_2583.field_24360);
        return go[0];
    }

    @Override
    public String toString() {
        return getString();
    }
}
