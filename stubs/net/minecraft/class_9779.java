// Stand-in for Minecraft's RenderTickCounter (class_9779): a fixed tick delta.
package net.minecraft;

public class class_9779 {
    public float method_60637(boolean ignoreFreeze) {
        return 0.0F;
    }
}
