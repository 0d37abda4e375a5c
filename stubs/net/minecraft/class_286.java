// Stand-in for Minecraft's BufferRenderer (class_286): draws nothing; keeps the buffers drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_286 {
    public static final List<class_9801> DRAWN = new ArrayList<>();

    private class_286() {
    }

    public static void method_43433(class_9801 buffer) {
        DRAWN.add(buffer);
    }
}
