// Stand-in for Minecraft's GuiResourceMetadata (class_8689).
package net.minecraft;

public class class_8689 {
    public static final class_8689 field_45645 = new class_8689();
}
