/*
 * Draws small previews of item-switch variant textures. The id "default" draws the item stack for
 * a fallback item id instead, or a filled square when that stack is empty. Any other id is
 * resolved to a PNG in the variants directory, decoded and registered with the client texture
 * manager under a generated id, then cached in a static map keyed by the texture id. The cached
 * texture is drawn stretched to the requested square with an outline. A missing or unreadable file
 * draws an outlined filled square and is not cached, so it is looked up again on every draw.
 */
package bridaren.gui.vanilla;

import bridaren.util.CustomSkins;
import bridaren.util.CustomSwordTextures;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1060;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Local previews for item switch variant textures, loaded from the variants directory.
 */
public final class LegacyUiVariantTextureRender {
    /**
     * Maps each loaded texture id to its registered identifier; the shown code only adds entries,
     * and its current size is appended to each new identifier.
     */
    private static final Map<String, class_2960> PREVIEW_IDS = new HashMap<>();

    private LegacyUiVariantTextureRender() {
    }

    /**
     * The "default" branch draws no outline, unlike the other two branches.
     */
    public static void drawPreview(class_332 context, String textureId, String fallbackItemId, int x, int y, int size) {
        if ("default".equals(textureId)) {
            class_1799 stack = LegacyUiItemRowHeaders.stackForItemId(fallbackItemId);
            if (!stack.method_7960()) {
                context.method_51427(stack, x, y);
                context.method_51431(class_310.method_1551().field_1772, stack, x, y);
            } else {
                context.method_25294(x, y, x + size, y + size, LegacyUiTheme.SURFACE_ELEVATED);
            }
            return;
        }

        class_2960 id = registerPreview(textureId);
        if (id != null) {
            // Draws the whole texture scaled into a size-by-size square at (x, y), starting from
            // the texture's top-left corner.
            context.method_25290(id, x, y, 0.0F, 0.0F, size, size, size, size);
            LegacyUiRender.drawOutline(context, x, y, size, size, LegacyUiTheme.PANEL_OUTLINE);
        } else {
            context.method_25294(x, y, x + size, y + size, LegacyUiTheme.SURFACE_ELEVATED);
            LegacyUiRender.drawOutline(context, x, y, size, size, LegacyUiTheme.PANEL_OUTLINE);
        }
    }

    /**
     * Returns null for a null or empty id, a missing file, an image that decodes to null, or any
     * exception while reading or registering; none of these outcomes are cached.
     */
    private static class_2960 registerPreview(String textureId) {
        if (textureId == null || textureId.isEmpty()) {
            return null;
        }
        class_2960 cached = PREVIEW_IDS.get(textureId);
        if (cached != null) {
            return cached;
        }

        Path png = resolveVariantFile(textureId);
        if (png == null) {
            return null;
        }

        try (InputStream in = Files.newInputStream(png)) {
            class_1011 image = class_1011.method_4309(in);
            if (image == null) {
                return null;
            }
            // Ids are lowercased and any character outside a-z, 0-9, underscore and hyphen becomes
            // an underscore, e.g. "Blue Flame.v2" becomes "blue_flame_v2". The cache size is
            // appended, so ids that map to the same name still get textures of their own.
            String safe = textureId.toLowerCase().replaceAll("[^a-z0-9_\\-]", "_");
            class_2960 id = class_2960.method_43902("bridaren", "item_switch_preview/" + safe + "_" + PREVIEW_IDS.size());
            class_310 client = class_310.method_1551();
            class_1060 manager = client.method_1531();
            // Hands the decoded image to the client's texture manager under the new identifier, so
            // later draws can refer to it by that id.
            manager.method_4616(id, new class_1043(image));
            // The id is cached only after registration succeeds, so a failed load is retried on
            // the next call.
            PREVIEW_IDS.put(textureId, id);
            return id;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tries the path CustomSkins.resolvePng builds for the id first, then "<id>_aligned.png" in
     * the same directory; for "fire" the fallback is "fire_aligned.png". Returns null when neither
     * is a regular file.
     */
    private static Path resolveVariantFile(String textureId) {
        Path dir = CustomSwordTextures.getVariantsDir();
        Path base = CustomSkins.resolvePng(dir, textureId);
        if (Files.isRegularFile(base)) {
            return base;
        }
        Path aligned = dir.resolve(textureId + "_aligned.png");
        if (Files.isRegularFile(aligned)) {
            return aligned;
        }
        return null;
    }
}
