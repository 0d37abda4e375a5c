// Stand-in for Minecraft's TntEntity (class_1541): primed TNT with a fuse.
package net.minecraft;

public class class_1541 extends class_1297 {
    public class_1541(class_1937 world, double x, double y, double z, class_1309 igniter) {
        super(world);
        method_5814(x, y, z);
    }

    public void method_6967(int fuse) {
    }
}
