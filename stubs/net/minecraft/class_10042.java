// Stand-in for Minecraft's LivingEntityRenderState (class_10042): field_53460 is "hurt".
package net.minecraft;

public class class_10042 extends class_10017 {
    public boolean field_53460;
}
