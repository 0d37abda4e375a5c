/*
 * Draws extra sky layers after the vanilla sky pass when the runtime feature is on and a world is
 * loaded. Each active layer is drawn as a textured cube around the camera with its own texture,
 * blend mode and alpha. The six faces use either the full texture each or one tile of a 3x2 grid.
 * Render state changed before the loop is put back to defaults afterwards.
 */
package bridaren.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import bridaren.features.OptifineFeature;
import bridaren.util.OptifineSkyRuntime;

import java.util.List;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_757;
import net.minecraft.class_761;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_761.class)
public class WorldRendererOptifineSkyMixin {
    /**
     * UV rectangle in the [u0, v0, u1, v1] order that drawFace reads, covering the whole texture.
     */
    private static final float[] FULL_UV = new float[] { 0f, 0f, 1f, 1f };
    /**
     * Tile rectangles built once, indexed row-major as tileY * 3 + tileX, so (2, 1) is entry 5
     * with u 2/3 to 1 and v 0.5 to 1.
     */
    private static final float[][] TILE_UV = new float[][] {
            uvTileCoords(0, 0), uvTileCoords(1, 0), uvTileCoords(2, 0),
            uvTileCoords(0, 1), uvTileCoords(1, 1), uvTileCoords(2, 1)
    };

    /**
     * Runs at the end of renderSky, so these layers are drawn over what the vanilla sky already
     * drew.
     */
    @Inject(
            method = "renderSky(Lnet/minecraft/client/util/math/MatrixStack;Lorg/joml/Matrix4f;FLnet/minecraft/client/render/Camera;ZLjava/lang/Runnable;)V",
            at = @At("TAIL"))
    private void bridaren$renderOptifineSky(class_4587 matrices, Matrix4f projectionMatrix, float tickDelta, class_4184 camera, boolean thickFog, Runnable fogCallback, CallbackInfo ci) {
        if (!OptifineFeature.isRuntimeEnabled()) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client == null) {
            return;
        }

        class_638 world = client.field_1687;
        if (world == null) {
            return;
        }

        // An empty list means there is nothing to draw, and the method returns before touching any
        // render state.
        List<OptifineSkyRuntime.ActiveSkyLayer> activeLayers = OptifineSkyRuntime.getActiveOverworldLayers(world);
        if (activeLayers.isEmpty()) {
            return;
        }

        // Depth writes are off so the sky cube does not hide later geometry, and culling is off so
        // faces show whatever their winding.
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.disableCull();
        RenderSystem.setShader(class_757::method_34542);

        // Paired with the matrix-stack call after the loop, so the stack depth is the same on
        // return.
        matrices.method_22903();
        for (OptifineSkyRuntime.ActiveSkyLayer layer : activeLayers) {
            applyBlendMode(layer.blendMode());
            // Alpha is clamped to 0..1, so 1.4 becomes 1.0 and -0.2 becomes 0.0.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, Math.max(0.0f, Math.min(1.0f, layer.alpha())));
            RenderSystem.setShader(class_757::method_34542);
            RenderSystem.setShaderTexture(0, layer.textureId());

            // Vertices sit at plus or minus this value on each axis, giving a cube 360 units
            // across centred on the stack's current origin.
            float size = 180.0f;
            Matrix4f m = matrices.method_23760().method_23761();
            class_287 b = class_289.method_1348().method_1349();
            // Each drawFace adds four vertices with a position and a UV, which is the layout this
            // buffer is begun with.
            b.method_1328(class_293.class_5596.field_27382, class_290.field_1585);

            // Both branches use the same twelve corners per face; only the UV rectangle differs.
            if (layer.textureLayout() == OptifineSkyRuntime.TextureLayout.CUBE_3X2) {
                drawFace(b, m, -size, size, -size, size, size, -size, size, size, size, -size, size, size, uvTile(1, 0));
                drawFace(b, m, -size, -size, -size, size, -size, -size, size, size, -size, -size, size, -size, uvTile(1, 1));
                drawFace(b, m, size, -size, size, -size, -size, size, -size, size, size, size, size, size, uvTile(2, 0));
                drawFace(b, m, size, -size, -size, size, -size, size, size, size, size, size, size, -size, uvTile(2, 1));
                drawFace(b, m, -size, -size, size, -size, -size, -size, -size, size, -size, -size, size, size, uvTile(0, 1));
                drawFace(b, m, -size, -size, size, size, -size, size, size, -size, -size, -size, -size, -size, uvTile(0, 0));
            } else {
                drawFace(b, m, -size, size, -size, size, size, -size, size, size, size, -size, size, size, fullUv());
                drawFace(b, m, -size, -size, -size, size, -size, -size, size, size, -size, -size, size, -size, fullUv());
                drawFace(b, m, size, -size, size, -size, -size, size, -size, size, size, size, size, size, fullUv());
                drawFace(b, m, size, -size, -size, size, -size, size, size, size, size, size, size, -size, fullUv());
                drawFace(b, m, -size, -size, size, -size, -size, -size, -size, size, -size, -size, size, size, fullUv());
                drawFace(b, m, -size, -size, size, size, -size, size, size, -size, -size, -size, -size, -size, fullUv());
            }

            // One draw per layer, because texture, blend and colour are set per layer above.
            class_286.method_43433(b.method_1326());
        }

        matrices.method_22909();
        // Resets colour, blend, culling and depth writes to the values they are given here,
        // undoing the setup done before the loop.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
    }

    /**
     * A null mode falls back to the default blend function; modes not listed in the switch leave
     * the current blend function in place, which may be the one set for the previous layer.
     */
    private static void applyBlendMode(OptifineSkyRuntime.BlendMode mode) {
        if (mode == null) {
            RenderSystem.defaultBlendFunc();
            return;
        }

        // Map OptiFine's named blend modes to GL blend factors.
        switch (mode) {
            case ADD:
                RenderSystem.blendFunc(
                        com.mojang.blaze3d.platform.GlStateManager.class_4535.SRC_ALPHA,
                        com.mojang.blaze3d.platform.GlStateManager.class_4534.ONE);
                break;
            case BURN:
                RenderSystem.blendFunc(
                        com.mojang.blaze3d.platform.GlStateManager.class_4535.DST_COLOR,
                        com.mojang.blaze3d.platform.GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA);
                break;
            case REPLACE:
                RenderSystem.blendFunc(
                        com.mojang.blaze3d.platform.GlStateManager.class_4535.SRC_ALPHA,
                        com.mojang.blaze3d.platform.GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA);
                break;
            default:
                break;
        }
    }

    private static float[] fullUv() {
        return FULL_UV;
    }

    /**
     * No bounds check: tileX must be 0 to 2 and tileY 0 to 1, or the array access throws.
     */
    private static float[] uvTile(int tileX, int tileY) {
        return TILE_UV[tileY * 3 + tileX];
    }

    /**
     * Divides the texture into three columns and two rows; tile (1, 0) gives u 1/3 to 2/3 and v 0
     * to 0.5.
     */
    private static float[] uvTileCoords(int tileX, int tileY) {
        float u0 = tileX / 3f;
        float u1 = (tileX + 1) / 3f;
        float v0 = tileY / 2f;
        float v1 = (tileY + 1) / 2f;
        return new float[] { u0, v0, u1, v1 };
    }

    /**
     * Corners must be passed in order around the face, because they map to the UV corners (u0,v0),
     * (u1,v0), (u1,v1), (u0,v1).
     */
    private static void drawFace(class_287 b, Matrix4f m, float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float[] uv) {
        // `uv` layout: [u0, v0, u1, v1]
        float u0 = uv[0], v0 = uv[1], u1 = uv[2], v1 = uv[3];
        b.method_22918(m, x0, y0, z0).method_22913(u0, v0).method_1344();
        b.method_22918(m, x1, y1, z1).method_22913(u1, v0).method_1344();
        b.method_22918(m, x2, y2, z2).method_22913(u1, v1).method_1344();
        b.method_22918(m, x3, y3, z3).method_22913(u0, v1).method_1344();
    }
}
