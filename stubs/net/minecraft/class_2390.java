// Stand-in for Minecraft's DustParticleEffect (class_2390): a coloured dust particle.
package net.minecraft;

public class class_2390 implements class_2394 {
    public class_2390(int color, float scale) {
    }
}
