// Stand-in for Minecraft's ItemStackEntityRenderState (class_10428).
package net.minecraft;

public class class_10428 extends class_10017 {
    public final class_10444 field_55310 = new class_10444();
    public int field_55311 = 1;
    public int field_55312;
}
