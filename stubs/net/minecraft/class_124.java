// Stand-in for Minecraft's Formatting (class_124): the colours and styles the mod names.
package net.minecraft;

public enum class_124 {
    field_1060(0x55FF55),
    field_1054(0xFFFF55),
    field_1065(0xFFAA00),
    field_1061(0xFF5555),
    field_1067(null),
    field_1056(null);

    public final Integer color;

    class_124(Integer color) {
        this.color = color;
    }
}
