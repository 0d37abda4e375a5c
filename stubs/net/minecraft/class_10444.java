// Stand-in for Minecraft's ItemRenderState (class_10444): draws nothing; counts renders.
package net.minecraft;

import org.joml.Vector3f;

public class class_10444 {
    private final class_804 transformation = new class_804(new Vector3f(1.0F, 1.0F, 1.0F));
    public boolean depth;
    private int renders;

    public boolean method_65607() {
        return depth;
    }

    public class_804 method_65609() {
        return transformation;
    }

    public void method_65604(class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        renders++;
    }

    /** The sprite of the first layer that has one; the models here add no layers. */
    public class_1058 method_65603(class_5819 random) {
        return null;
    }

    public int renders() {
        return renders;
    }
}
