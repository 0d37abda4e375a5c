// Stand-in for Minecraft's GameRenderer (class_757): keeps the overlay texture and the floating
// item shown last, which the host prints.
package net.minecraft;

public class class_757 {
    private final class_4608 overlay = new class_4608();
    protected class_1799 field_4006;

    public static class_5944 method_34542() {
        return new class_5944();
    }

    public class_4608 method_22975() {
        return overlay;
    }

    public void method_3189(class_1799 stack) {
        field_4006 = stack;
        System.out.println("[game] floating item: " + stack);
    }

    public class_1799 floatingItem() {
        return field_4006;
    }
}
