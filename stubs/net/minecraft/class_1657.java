// Stand-in for Minecraft's PlayerEntity (class_1657).
package net.minecraft;

public class class_1657 extends class_1309 {
    private final String name;

    public class_1657(class_1937 world, String name) {
        super(world);
        this.name = name;
    }

    public int field_7520;
    public float field_7510;
    private boolean spectator;

    public boolean method_7325() {
        return spectator;
    }

    /** Ticks for a full attack cooldown, from attack speed 4. */
    public float method_7279() {
        return 5.0F;
    }

    private int lastAttackedTicks = 5;

    /** 0 right after an attack, rising to 1 once the cooldown has passed. */
    public float method_7261(float baseTime) {
        return Math.min(1.0F, (lastAttackedTicks + baseTime) / method_7279());
    }

    public void resetLastAttackedTicks() {
        lastAttackedTicks = 0;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }
}
