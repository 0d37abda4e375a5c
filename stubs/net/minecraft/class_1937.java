// Stand-in for Minecraft's World (class_1937): time, random, and the sounds and particles asked for.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
    private final boolean client;
    private final class_5819 random = class_5819.method_43049(0L);
    protected long time;
    private long timeOfDay;
    public final List<class_2394> particles = new ArrayList<>();
    public final List<class_3414> sounds = new ArrayList<>();

    public class_1937(boolean client) {
        this.client = client;
    }

    public boolean method_8608() {
        return client;
    }

    public long method_8510() {
        return time;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public class_5819 method_8409() {
        return random;
    }

    /** Advances world time and time of day by one tick. */
    public void tick() {
        time++;
        timeOfDay++;
    }

    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        sounds.add(sound);
    }

    /**
     * Only records the effect; the game's client world spawns the particle.
     */
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(effect);
    }

    /**
     * Always null here; the game looks the id up among the world's entities.
     */
    public class_1297 method_8469(int id) {
        return null;
    }

    public void method_8466(class_2394 effect, boolean force, boolean canSpawnOnMinimal, double x, double y, double z,
            double vx, double vy, double vz) {
        particles.add(effect);
    }
}
