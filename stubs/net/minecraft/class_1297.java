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
    public float yaw;
    public float pitch;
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

    /**
     * The value added is heightScale itself; the game's entity adds its height times heightScale
     * instead.
     */
    public double method_23323(double heightScale) {
        return y + heightScale;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * tickDelta is ignored here and in method_5705; the game interpolates between the previous and
     * current rotation.
     */
    public float method_5695(float tickDelta) {
        return pitch;
    }

    public float method_5705(float tickDelta) {
        return yaw;
    }

    /**
     * The width and height are fixed here; the game reads them from the entity's dimensions.
     */
    public float method_17681() {
        return 0.6F;
    }

    public float method_17682() {
        return 1.8F;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_243 method_33571() {
        return new class_243(x, y + method_17682() * 0.85, z);
    }

    public class_238 method_5829() {
        double hw = method_17681() / 2.0;
        return new class_238(x - hw, y, z - hw, x + hw, y + method_17682(), z + hw);
    }

    /** The look direction from this entity's pitch and yaw. */
    public class_243 method_5828(float tickDelta) {
        double pitch = Math.toRadians(this.pitch);
        double yaw = Math.toRadians(-this.yaw);
        return new class_243(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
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
