// Stand-in for Minecraft's VertexConsumerProvider (class_4597) and its Immediate (class_4598).
package net.minecraft;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Buffers that are drawn when method_22993 is called. */
    class class_4598 implements class_4597 {
        private final class_287 buffer = new class_287();
        private int draws;

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return buffer;
        }

        public void method_22993() {
            draws++;
        }

        public int draws() {
            return draws;
        }
    }
}
