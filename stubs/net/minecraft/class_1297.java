// Stand-in for Minecraft's Entity (class_1297): id, uuid, world and position.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private static int nextId = 1;
    private int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    private final class_1937 world;
    private double x;
    private double y;
    private double z;
    public float field_6003;
    private final class_5819 random = class_5819.method_43049(id);

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public class_1937 method_37908() {
        return world;
    }

    public int method_5628() {
        return id;
    }

    public void method_5838(int id) {
        this.id = id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public double method_23323(double heightScale) {
        return y + heightScale;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_5819 method_59922() {
        return random;
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        if (world != null) {
            world.method_8486(x, y, z, sound, class_3419.field_15248, volume, pitch, false);
        }
    }
}
