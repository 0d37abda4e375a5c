// Stand-in for Minecraft's DrawContext (class_332): draws no pixels; records each text and fill it
// draws, with its position after the matrix transform, and each texture's width, so a run can print
// what a screen shows.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Vector3f;

/**
 * Draws nothing. Text and textures are kept only when their transformed start point lies inside
 * the top scissor, fills are kept whatever the scissor, and item draws are dropped.
 */
public class class_332 {
    /** One text drawn, at its transformed position. */
    public record DrawnText(String text, int x, int y, int color) {
    }

    /** One filled rectangle, at its transformed corners. */
    public record DrawnFill(int x1, int y1, int x2, int y2, int color) {
    }

    private final class_4587 matrices = new class_4587();
    /** One texture region drawn, by its width. */
    public record DrawnTexture(int width) {
    }

    private final List<DrawnText> texts = new ArrayList<>();
    private final List<DrawnFill> fills = new ArrayList<>();
    private final List<DrawnTexture> textures = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public class_332(int width, int height) {
    }

    public List<DrawnText> texts() {
        return texts;
    }

    public List<DrawnTexture> textures() {
        return textures;
    }

    public List<DrawnFill> fills() {
        return fills;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        // The new rectangle replaces the one below rather than narrowing it, while Minecraft
        // intersects nested scissors.
        scissors.push(new int[]{x1, y1, x2, y2});
    }

    public void method_44380() {
        // An empty stack is ignored here, where Minecraft throws on scissor underflow.
        scissors.poll();
    }

    /** The transformed point, or null when the scissor hides it. */
    private int[] place(int x, int y) {
        Vector3f p = matrices.method_23760().method_23761().transformPosition(new Vector3f(x, y, 0));
        int px = Math.round(p.x);
        int py = Math.round(p.y);
        int[] s = scissors.peek();
        return s != null && (px < s[0] || px >= s[2] || py < s[1] || py >= s[3]) ? null : new int[]{px, py};
    }

    private void record(String text, int x, int y, int color) {
        int[] p = place(x, y);
        if (p != null) {
            texts.add(new DrawnText(text, p[0], p[1], color));
        }
    }

    private void recordTexture(class_2960 texture, int x, int y, int width, int height) {
        int[] p = place(x, y);
        if (p != null) {
            textures.add(new DrawnTexture(width));
        }
    }

    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        record(text, x, y, color);
        return x + renderer.method_1727(text);
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(renderer, text.getString(), x, y, color, shadow);
    }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return method_51439(renderer, text, x, y, color, true);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_51439(renderer, text, centerX - renderer.method_27525(text) / 2, y, color, true);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = matrices.method_23760().method_23761().transformPosition(new Vector3f(x1, y1, 0));
        Vector3f b = matrices.method_23760().method_23761().transformPosition(new Vector3f(x2, y2, 0));
        fills.add(new DrawnFill(Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), color));
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        recordTexture(texture, x, y, width, height);
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        recordTexture(texture, x, y, width, height);
    }

    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
        recordTexture(texture, x, y, width, height);
    }

    public void method_51427(class_1799 stack, int x, int y) {
    }

    public void method_51431(class_327 renderer, class_1799 stack, int x, int y) {
    }
}
