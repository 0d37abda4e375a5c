// Stand-in for Minecraft's Scaling (class_8690).
package net.minecraft;

public class class_8690 {
    public static final class_8690 field_45649 = new class_8690();
}
