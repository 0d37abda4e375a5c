package bridaren.gui.vanilla;

import bridaren.util.CustomSkins;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1060;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** Inline 2D skin preview crop. */
public final class LegacyUiSkinPreviewRender {
    /**
     * Keyed by the raw skinId. Only successful loads are stored, so missing or unreadable files
     * are looked up again on each call.
     */
    private static final Map<String, class_2960> PREVIEW_IDS = new HashMap<>();

    private LegacyUiSkinPreviewRender() {
    }

    public static void drawPreview(class_332 context, String skinId, int x, int y, int size) {
        // These ids draw the placeholder without touching the disk.
        if (skinId == null || skinId.isEmpty() || "default".equals(skinId)) {
            context.method_25294(x, y, x + size, y + size, LegacyUiTheme.SURFACE_ELEVATED);
            LegacyUiRender.drawOutline(context, x, y, size, size, LegacyUiTheme.PANEL_OUTLINE);
            return;
        }
        class_2960 id = registerPreview(skinId);
        if (id != null) {
            // Face region (8x8 at 8,8) of a 64x64 skin texture.
            context.method_25293(id, x, y, size, size, 8f, 8f, 8, 8, 64, 64);
            LegacyUiRender.drawOutline(context, x, y, size, size, LegacyUiTheme.PANEL_OUTLINE);
        } else {
            context.method_25294(x, y, x + size, y + size, LegacyUiTheme.SURFACE_ELEVATED);
            LegacyUiRender.drawOutline(context, x, y, size, size, LegacyUiTheme.PANEL_OUTLINE);
        }
    }

    private static class_2960 registerPreview(String skinId) {
        class_2960 cached = PREVIEW_IDS.get(skinId);
        if (cached != null) {
            return cached;
        }
        // The PNG is <skinId>.png in the variants directory, its extension in any case.
        Path png = CustomSkins.resolvePng(CustomSkins.getVariantsDir(), skinId);
        if (!Files.isRegularFile(png)) {
            return null;
        }
        try {
            try (InputStream in = Files.newInputStream(png)) {
                class_1011 image = class_1011.method_4309(in);
                if (image == null) {
                    return null;
                }
                // Lowercases the id and maps any character outside a-z, 0-9, _ and - to "_".
                // "A b" and "a_b" both become "a_b", so the cache size is appended to keep their
                // textures apart.
                String safe = skinId.toLowerCase().replaceAll("[^a-z0-9_\\-]", "_");
                class_2960 id = class_2960.method_43902("bridaren", "skin_preview/" + safe + "_" + PREVIEW_IDS.size());
                class_1060 manager = class_310.method_1551().method_1531();
                manager.method_4616(id, new class_1043(image));
                // Cached only after the texture has been registered.
                PREVIEW_IDS.put(skinId, id);
                return id;
            }
        } catch (Exception ignored) {
            return null;
        }
    }
}
