// Stand-in for Minecraft's EntityAttributes (class_5134).
package net.minecraft;

public final class class_5134 {
    public static final class_6880<class_1320> field_23723 = class_6880.method_40223(new class_1320("attack_speed"));

    private class_5134() {
    }
}
