// Stand-in for Minecraft's ItemEntityRenderState (class_10039): age and bob offset.
package net.minecraft;

public class class_10039 extends class_10428 {
    public float field_53328;
    public float field_53435;
}
