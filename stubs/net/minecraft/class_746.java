// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player.
package net.minecraft;

public class class_746 extends class_742 {
    public float field_3914;
    public float field_3916;
    public float field_3931;
    public float field_3932;

    public class_746(class_638 world, String name) {
        super(world, name);
    }
}
