// Stand-in for Minecraft's VertexConsumerProvider (class_4597) and its Immediate (class_4598).
package net.minecraft;

public interface class_4597 {
    /** Draws nothing when method_22993 is called. */
    class class_4598 implements class_4597 {
        public void method_22993() {
        }
    }
}
