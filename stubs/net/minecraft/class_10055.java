// Stand-in for Minecraft's PlayerEntityRenderState (class_10055): field_53528 is the entity id.
package net.minecraft;

public class class_10055 extends class_10042 {
    public int field_53528;
}
