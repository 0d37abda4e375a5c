// Stand-in for Blaze3D's RenderSystem: no GPU; keeps the shader colour and texture the mod sets, so
// a run can read them back.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;
import net.minecraft.class_2960;
import net.minecraft.class_5944;

public final class RenderSystem {
    public static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};
    public static class_2960 shaderTexture;
    /**
     * Nothing here changes this, so getShaderLineWidth always gives 1.0, unlike Blaze3D, where it
     * returns the width last set through lineWidth.
     */
    private static float shaderLineWidth = 1.0F;

    private RenderSystem() {
    }

    public static void depthMask(boolean mask) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void setShader(Supplier<class_5944> shader) {
        shader.get();
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    public static void setShaderTexture(int unit, class_2960 texture) {
        shaderTexture = texture;
    }

    public static void blendFunc(GlStateManager.class_4535 source, GlStateManager.class_4534 destination) {
    }

    public static void defaultBlendFunc() {
        blendFunc(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA);
    }

    public static float getShaderLineWidth() {
        return shaderLineWidth;
    }
}
