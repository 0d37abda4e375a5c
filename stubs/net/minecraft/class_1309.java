// Stand-in for Minecraft's LivingEntity (class_1309): the last damage and attacker.
package net.minecraft;

public class class_1309 extends class_1297 {
    private class_1282 recentDamageSource;
    private class_1309 attacker;

    public class_1309(class_1937 world) {
        super(world);
    }

    private class_1799 mainHandStack = class_1799.field_8037;

    public class_1799 method_6047() {
        return mainHandStack;
    }

    public void setMainHandStack(class_1799 stack) {
        mainHandStack = stack;
    }

    public class_1282 method_6081() {
        return recentDamageSource;
    }

    public class_1309 method_6065() {
        return attacker;
    }

    /** Records a hit, as the game does when damage is applied. */
    public void damage(class_1282 source) {
        recentDamageSource = source;
        if (source.method_5529() instanceof class_1309 living) {
            attacker = living;
        }
    }
}
