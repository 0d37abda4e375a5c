// Stand-in for Minecraft's ItemModel (class_10439): the missing item model, which adds no layer to
// the render state it updates.
package net.minecraft;

public class class_10439 {
    public void method_65584(class_10444 state, class_1799 stack, class_10442 resolver, class_811 displayContext,
            class_638 world, class_1309 user, int seed) {
    }
}
