// Stand-in for Minecraft's SweepAttackParticle (class_645).
package net.minecraft;

public class class_645 extends class_703 {
    public class_645(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }
}
