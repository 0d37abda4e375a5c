/*
 * Turns item and block textures into PixelDrawable instances by decoding a PNG into a row-major
 * array of ARGB ints. Three sources feed the same decode loop: resources from client.method_1478()
 * in loadFromPath, the pack from VanillaResourcePackHolder in loadFromVanillaPack, and a file on
 * disk in loadDrawableFromFile. The public lookups probe candidate paths in a fixed order and
 * return the first non-null result, then fall back to the sprite the item's model picks. Every
 * failure becomes a null return rather than an exception.
 */
package bridaren.gui;

import bridaren.util.VanillaResourcePackHolder;

import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.Paint;
import icyllis.modernui.graphics.Rect;
import icyllis.modernui.graphics.drawable.Drawable;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_10439;
import net.minecraft.class_10444;
import net.minecraft.class_1058;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3298;
import net.minecraft.class_5819;
import net.minecraft.class_7367;
import net.minecraft.class_7923;
import net.minecraft.class_811;

/**
 * Loads item or block textures as mui Drawables.
 */
public final class ItemTextureLoader {

    public static Drawable loadItemDrawable(String itemId) {
        if (itemId == null || itemId.isEmpty()) return null;
        try {
            // Any exception from building the identifier or from the registry lookup is swallowed,
            // and the raw path probes below still run.
            class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60655("minecraft", itemId));
            if (item != null && item != class_1802.field_8162) {
                // Once the registry yields a real item, that overload's result is returned even
                // when null, so the string probes below are skipped.
                return loadItemDrawable(item);
            }
        } catch (Exception ignored) {
        }
        class_310 client = class_310.method_1551();
        if (client == null) return null;
        // Probe order for an id such as "stone": textures/item/stone.png, then
        // textures/block/stone.png, then textures/block/stone_inventory.png, all in the
        // "minecraft" namespace.
        Drawable drawable = loadFromPath(client, "minecraft", "textures/item/" + itemId + ".png");
        if (drawable != null) return drawable;
        drawable = loadFromPath(client, "minecraft", "textures/block/" + itemId + ".png");
        if (drawable != null) return drawable;
        return loadFromPath(client, "minecraft", "textures/block/" + itemId + "_inventory.png");
    }

    public static Drawable loadItemDrawable(class_1792 item) {
        if (item == null || item == class_1802.field_8162) return null;
        // Only the method_12832 part of the registry id is kept; every probe below uses the
        // "minecraft" namespace regardless of the item's own.
        String path = class_7923.field_41178.method_10221(item).method_12832();
        class_310 client = class_310.method_1551();
        if (client == null) return null;
        Drawable drawable = loadFromPath(client, "minecraft", "textures/item/" + path + ".png");
        if (drawable != null) return drawable;
        drawable = loadFromPath(client, "minecraft", "textures/block/" + path + ".png");
        if (drawable != null) return drawable;
        drawable = loadFromPath(client, "minecraft", "textures/block/" + path + "_inventory.png");
        if (drawable != null) return drawable;
        // No texture file matched the item's name, so the sprite chosen by its model is tried
        // instead.
        class_2960 spriteId = resolveParticleSpriteId(item);
        if (spriteId != null) {
            // A sprite id whose method_12832 is "item/foo" maps to "textures/item/foo.png", loaded
            // under the sprite's own method_12836 namespace.
            String texPath = "textures/" + spriteId.method_12832() + ".png";
            drawable = loadFromPath(client, spriteId.method_12836(), texPath);
            if (drawable != null) return drawable;
        }
        return null;
    }

    /**
     * Loads an item or block texture from the vanilla pack only.
     */
    public static Drawable loadItemDrawableFromVanillaOnly(String itemId) {
        class_3262 pack = VanillaResourcePackHolder.get();
        if (pack == null) return null;
        // Unlike loadItemDrawable, only the item and block paths are probed here, with no
        // _inventory variant, before the model sprite fallback.
        Drawable drawable = loadFromVanillaPack(pack, "textures/item/" + itemId + ".png");
        if (drawable != null) return drawable;
        drawable = loadFromVanillaPack(pack, "textures/block/" + itemId + ".png");
        if (drawable != null) return drawable;
        try {
            class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60655("minecraft", itemId));
            if (item == null || item == class_1802.field_8162) return null;
            class_2960 spriteId = resolveParticleSpriteId(item);
            // Sprites outside the "minecraft" namespace are rejected, since every lookup in this
            // method reads the vanilla pack under that namespace.
            if (spriteId == null || !"minecraft".equals(spriteId.method_12836())) return null;
            return loadFromVanillaPack(pack, "textures/" + spriteId.method_12832() + ".png");
        } catch (Exception e) {
            return null;
        }
    }

    private static class_2960 resolveParticleSpriteId(class_1792 item) {
        try {
            class_310 client = class_310.method_1551();
            if (client == null) return null;
            class_2960 itemId = class_7923.field_41178.method_10221(item);
            class_10439 model = client.method_1554().method_65746(itemId);
            if (model == null) return null;
            class_1799 stack = new class_1799(item);
            class_10444 state = new class_10444();
            // A fresh stack and render state are filled by the model using the client's field_1687
            // and seed 0; the sprite is then read back from that state.
            model.method_65584(state, stack, client.method_65386(), class_811.field_4317, client.field_1687, null, 0);
            // A random source seeded with the constant 42 makes the choice repeatable: the same
            // filled state yields the same sprite on every call.
            class_1058 sprite = state.method_65603(class_5819.method_43049(42L));
            if (sprite == null || sprite.method_45851() == null) return null;
            return sprite.method_45851().method_45816();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns null for a path no identifier takes, a missing entry, empty or zero-size image, or
     * any read error. Both the stream and the image are closed by try-with-resources.
     */
    private static Drawable loadFromVanillaPack(class_3262 pack, String path) {
        try {
            class_2960 id = class_2960.method_60655("minecraft", path);
            class_7367<InputStream> supplier = pack.method_14405(class_3264.field_14188, id);
            if (supplier == null) return null;
            try (InputStream in = supplier.get()) {
                if (in == null) return null;
                try (class_1011 img = class_1011.method_4310(class_1011.class_1012.field_4997, in)) {
                    int w = img.method_4307();
                    int h = img.method_4323();
                    if (w <= 0 || h <= 0) return null;
                    // Pixels are stored row-major: a 16x16 image gives 256 entries, and pixel
                    // (x=3, y=2) lands at index 2*16+3 = 35.
                    int[] pixels = new int[w * h];
                    for (int y = 0; y < h; y++) {
                        for (int x = 0; x < w; x++) {
                            int c = img.method_61940(x, y);
                            pixels[y * w + x] = unpackArgbToCanvasInt(c);
                        }
                    }
                    return new PixelDrawable(pixels, w, h);
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable loadDrawableFromFile(Path path) {
        // A null path, a directory or a missing file returns null before any stream is opened; a
        // file that cannot be decoded also returns null through the catch.
        if (path == null || !Files.isRegularFile(path)) return null;
        try (InputStream in = Files.newInputStream(path)) {
            try (class_1011 img = class_1011.method_4310(class_1011.class_1012.field_4997, in)) {
                int w = img.method_4307(), h = img.method_4323();
                if (w <= 0 || h <= 0) return null;
                int[] pixels = new int[w * h];
                for (int y = 0; y < h; y++)
                    for (int x = 0; x < w; x++)
                        pixels[y * w + x] = unpackArgbToCanvasInt(img.method_61940(x, y));
                return new PixelDrawable(pixels, w, h);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static Drawable loadFromPath(class_310 client, String namespace, String path) {
        try {
            class_2960 id = class_2960.method_60655(namespace, path);
            Optional<class_3298> opt = client.method_1478().method_14486(id);
            if (opt.isEmpty()) return null;
            class_3298 resource = opt.get();
            // Both resources are closed in reverse order, the image before its stream, even when
            // the size check returns early.
            try (InputStream in = resource.method_14482();
                    class_1011 img = class_1011.method_4310(class_1011.class_1012.field_4997, in)) {
                int w = img.method_4307();
                int h = img.method_4323();
                if (w <= 0 || h <= 0) return null;
                int[] pixels = new int[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int color = img.method_61940(x, y);
                        pixels[y * w + x] = unpackArgbToCanvasInt(color);
                    }
                }
                return new PixelDrawable(pixels, w, h);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each 8-bit channel is extracted and written back to the same bit position, so the result
     * equals the input: 0x80FF2010 splits into a=0x80, r=0xFF, g=0x20, b=0x10 and recombines to
     * 0x80FF2010.
     */
    private static int unpackArgbToCanvasInt(int argb) {
        int a = (argb >> 24) & 0xFF;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8)  & 0xFF;
        int b = argb         & 0xFF;
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Draws native pixel data scaled by drawing each pixel as a rect for low-res textures. */
    private static final class PixelDrawable extends Drawable {
        private final int[] pixels;
        private final int srcWidth;
        private final int srcHeight;

        PixelDrawable(int[] pixels, int srcWidth, int srcHeight) {
            this.pixels = pixels;
            this.srcWidth = srcWidth;
            this.srcHeight = srcHeight;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            if (b.isEmpty() || srcWidth <= 0 || srcHeight <= 0) return;
            // The canvas state is saved here and restored in the finally block, so it is put back
            // even if a draw call throws.
            canvas.save();
            try {
                // Cell size per source pixel: 32x32 bounds over a 16x16 texture give 2.0 by 2.0,
                // so pixel (3, 0) covers x from b.left+6 to b.left+8.5.
                float scaleX = (float) b.width() / srcWidth;
                float scaleY = (float) b.height() / srcHeight;
                Paint paint = new Paint();
                paint.setAntiAlias(false);
                paint.setColorFilter(null);
                for (int sy = 0; sy < srcHeight; sy++) {
                    for (int sx = 0; sx < srcWidth; sx++) {
                        int color = pixels[sy * srcWidth + sx];
                        // Pixels with alpha 0 would draw nothing and are skipped; partly
                        // transparent pixels are drawn with their alpha.
                        if (((color >> 24) & 0xFF) == 0) continue;
                        paint.setColor(color);
                        float left = b.left + sx * scaleX;
                        float top = b.top + sy * scaleY;
                        // Each rect reaches 0.5 past its cell on the right and bottom, overlapping
                        // the start of the next cell.
                        canvas.drawRect(left, top, left + scaleX + 0.5f, top + scaleY + 0.5f, paint);
                    }
                }
            } finally {
                canvas.restore();
            }
        }
    }
}
