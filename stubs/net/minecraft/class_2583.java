// Stand-in for Minecraft's Style (class_2583): colour and bold/italic flags; null means inherited.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null);

    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;

    private class_2583(Integer color, Boolean bold, Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    public Integer getColor() {
        return color;
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb, bold, italic);
    }

    public class_2583 method_10982(Boolean newBold) {
        return new class_2583(color, newBold, italic);
    }

    public class_2583 method_10977(class_124 formatting) {
        if (formatting == class_124.field_1067) {
            return method_10982(true);
        }
        if (formatting == class_124.field_1056) {
            return new class_2583(color, bold, true);
        }
        return formatting.color != null ? method_36139(formatting.color) : this;
    }

    /** This style with unset parts taken from the parent. */
    public class_2583 method_27702(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && java.util.Objects.equals(color, s.color)
                && java.util.Objects.equals(bold, s.bold) && java.util.Objects.equals(italic, s.italic);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(color, bold, italic);
    }
}
