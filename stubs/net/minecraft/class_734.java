// Stand-in for Minecraft's TotemParticle (class_734), with AnimatedParticle's packed colour.
package net.minecraft;

public class class_734 extends class_703 {
    public class_734(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    public void method_3093(int rgb) {
        method_3084(((rgb >> 16) & 0xFF) / 255.0F, ((rgb >> 8) & 0xFF) / 255.0F, (rgb & 0xFF) / 255.0F);
    }
}
