// Stand-in for Blaze3D's GlStateManager: the blend factors.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {
    }

    public enum class_4535 {
        SRC_ALPHA,
        DST_COLOR
    }

    public enum class_4534 {
        ONE,
        ONE_MINUS_SRC_ALPHA
    }
}
