// Stand-in for Minecraft's EntityRenderer (class_897): draws no labels; keeps each label asked
// for, with its height from the matrices.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public abstract class class_897 {
    /** A label drawn at a height. */
    public record Label(String text, float y) {
    }

    public final List<Label> labels = new ArrayList<>();

    protected void method_3926(class_10017 state, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light) {
        Vector3f at = matrices.method_23760().method_23761().transformPosition(new Vector3f());
        labels.add(new Label(text.getString(), at.y));
    }
}
