// Stand-in for Minecraft's DamageParticle (class_657): the crit particle.
package net.minecraft;

public class class_657 extends class_703 {
    public class_657(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }
}
