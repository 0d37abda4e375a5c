package bridaren.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_638;
import net.minecraft.class_7367;

/**
 * OptiFine custom sky layers for the overworld, read from the optifine_compat pack's
 * optifine/sky/world0 (else mcpatcher/sky/world0) properties files on each pack reload, with each
 * layer's alpha following the world's time of day.
 */
public final class OptifineSkyRuntime {
    private static final String[] PREFIXES = { "optifine/sky/world0", "mcpatcher/sky/world0" };
    private static final int DAY_TICKS = 24000;
    private static final Pattern TRAILING_NUMBER = Pattern.compile("(\\d+)\\.properties$");

    /** The layers read on the last pack reload; empty while Optifine is off. */
    private static List<SkyLayer> loadedLayers = List.of();

    private OptifineSkyRuntime() {
    }

    /** OptiFine's blend values; unknown or missing ones are ADD, OptiFine's default for skies. */
    public enum BlendMode {
        ADD, SUBTRACT, MULTIPLY, DODGE, BURN, SCREEN, REPLACE, OVERLAY, ALPHA;

        static BlendMode parse(String raw) {
            if (raw == null || raw.isBlank()) {
                return ADD;
            }
            try {
                return valueOf(raw.trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                return ADD;
            }
        }
    }

    /**
     * CUBE_3X2 is OptiFine's layout, six faces in a 3x2 grid; a texture of any other shape is
     * SINGLE and shown whole on every face.
     */
    public enum TextureLayout {
        CUBE_3X2, SINGLE
    }

    public record ActiveSkyLayer(class_2960 textureId, float alpha, BlendMode blendMode, TextureLayout textureLayout) {
    }

    /**
     * Layers with an alpha above 0 at the world's time of day, in file order (sky1, sky2, ...,
     * sky10); empty when there are none.
     */
    public static List<ActiveSkyLayer> getActiveOverworldLayers(class_638 world) {
        if (world == null) {
            return List.of();
        }
        int timeOfDay = Math.floorMod(world.method_8532(), DAY_TICKS);
        List<ActiveSkyLayer> out = new ArrayList<>();
        for (SkyLayer layer : loadedLayers) {
            float alpha = layer.alphaAt(timeOfDay);
            if (alpha > 0.0f) {
                out.add(new ActiveSkyLayer(layer.textureId, alpha, layer.blend, layer.layout));
            }
        }
        return out;
    }

    /**
     * The first folder with any properties file is used, as OptiFine prefers optifine/ over
     * mcpatcher/. A file that does not give a usable layer is skipped. Called by
     * ResourcePackManagerCrittifiedMixin with the compat pack it adds, or null while Optifine is
     * off or the pack has no folder.
     */
    public static void readLayers(class_3262 pack) {
        loadedLayers = pack == null ? List.of() : parseLayers(pack);
    }

    private static List<SkyLayer> parseLayers(class_3262 pack) {
        try {
            for (String prefix : PREFIXES) {
                List<PropertiesFile> files = listPropertiesFiles(pack, prefix);
                if (files.isEmpty()) {
                    continue;
                }
                List<SkyLayer> layers = new ArrayList<>();
                for (PropertiesFile file : files) {
                    SkyLayer layer = parseLayer(pack, file.path, file.properties);
                    if (layer != null) {
                        layers.add(layer);
                    }
                }
                return layers.isEmpty() ? List.of() : List.copyOf(layers);
            }
        } catch (Exception ignored) {
        }
        return List.of();
    }

    /**
     * Only files right inside the folder count, sorted by the number at the end of their name and
     * then by name.
     */
    private static List<PropertiesFile> listPropertiesFiles(class_3262 pack, String prefix) {
        List<PropertiesFile> out = new ArrayList<>();
        try {
            pack.method_14408(class_3264.field_14188, "minecraft", prefix, (id, supplier) -> {
                String path = id.method_12832();
                if (!path.endsWith(".properties") || path.indexOf('/', prefix.length() + 1) >= 0) {
                    return;
                }
                Properties properties = new Properties();
                try (InputStream in = supplier.get();
                        InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    properties.load(reader);
                } catch (Exception e) {
                    return;
                }
                out.add(new PropertiesFile(path, properties));
            });
        } catch (Exception ignored) {
        }
        out.sort(Comparator.comparingLong((PropertiesFile f) -> trailingNumber(f.path)).thenComparing(f -> f.path));
        return out;
    }

    private static long trailingNumber(String path) {
        Matcher m = TRAILING_NUMBER.matcher(path);
        if (m.find()) {
            try {
                return Long.parseLong(m.group(1));
            } catch (NumberFormatException ignored) {
            }
        }
        return Long.MAX_VALUE;
    }

    /**
     * Null when the texture is missing from the pack, or when the fade times are given only in
     * part. With none of startFadeIn, endFadeIn and endFadeOut the layer is always shown; a missing
     * startFadeOut is endFadeOut minus the fade-in length, as in OptiFine.
     */
    private static SkyLayer parseLayer(class_3262 pack, String propertiesPath, Properties properties) {
        class_2960 textureId = resolveSource(propertiesPath, value(properties, "source"));
        if (textureId == null) {
            return null;
        }
        class_7367<InputStream> texture = pack.method_14405(class_3264.field_14188, textureId);
        if (texture == null) {
            return null;
        }
        TextureLayout layout = readLayout(texture);
        BlendMode blend = BlendMode.parse(value(properties, "blend"));

        String rawStartIn = value(properties, "startFadeIn");
        String rawEndIn = value(properties, "endFadeIn");
        String rawEndOut = value(properties, "endFadeOut");
        if (rawStartIn == null && rawEndIn == null && rawEndOut == null) {
            return new SkyLayer(textureId, blend, layout, true, 0, 0, 0, 0);
        }
        int startIn = parseTime(rawStartIn);
        int endIn = parseTime(rawEndIn);
        int endOut = parseTime(rawEndOut);
        if (startIn < 0 || endIn < 0 || endOut < 0) {
            return null;
        }
        String rawStartOut = value(properties, "startFadeOut");
        int startOut = rawStartOut != null ? parseTime(rawStartOut)
                : Math.floorMod(endOut - Math.floorMod(endIn - startIn, DAY_TICKS), DAY_TICKS);
        if (startOut < 0) {
            return null;
        }
        return new SkyLayer(textureId, blend, layout, false, startIn, endIn, startOut, endOut);
    }

    /**
     * "hh:mm" as a time-of-day tick, where tick 0 is 06:00; -1 when it does not parse.
     */
    private static int parseTime(String raw) {
        if (raw == null) {
            return -1;
        }
        String[] parts = raw.trim().split(":");
        if (parts.length != 2) {
            return -1;
        }
        try {
            int hours = Integer.parseInt(parts[0].trim());
            int minutes = Integer.parseInt(parts[1].trim());
            if (hours < 0 || hours > 24 || minutes < 0 || minutes > 59) {
                return -1;
            }
            return Math.floorMod(hours * 1000 + minutes * 1000 / 60 - 6000, DAY_TICKS);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * OptiFine's source paths: "./x" next to the properties file, "~/x" under optifine/,
     * "assets/<namespace>/x", "namespace:x", and anything else from the namespace root. Missing,
     * it is the properties file's name with ".png".
     */
    private static class_2960 resolveSource(String propertiesPath, String raw) {
        String dir = propertiesPath.substring(0, propertiesPath.lastIndexOf('/') + 1);
        String value;
        if (raw == null) {
            value = "./" + propertiesPath.substring(dir.length(), propertiesPath.length() - ".properties".length());
        } else {
            value = raw.replace('\\', '/');
        }
        String namespace = "minecraft";
        if (value.startsWith("assets/")) {
            int slash = value.indexOf('/', "assets/".length());
            if (slash < 0) {
                return null;
            }
            namespace = value.substring("assets/".length(), slash);
            value = value.substring(slash + 1);
        } else if (value.startsWith("./")) {
            value = dir + value.substring(2);
        } else if (value.startsWith("~/")) {
            value = "optifine/" + value.substring(2);
        } else if (value.indexOf(':') > 0) {
            int colon = value.indexOf(':');
            namespace = value.substring(0, colon);
            value = value.substring(colon + 1);
        }
        value = OptifineCITRuntime.normalizePath(value);
        if (value.isEmpty()) {
            return null;
        }
        if (!value.endsWith(".png")) {
            value = value + ".png";
        }
        try {
            return class_2960.method_60655(namespace, value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads only the PNG header's width and height; a texture whose shape cannot be read is taken
     * to be in OptiFine's 3x2 layout.
     */
    private static TextureLayout readLayout(class_7367<InputStream> texture) {
        try (InputStream in = texture.get()) {
            byte[] header = in.readNBytes(24);
            if (header.length < 24 || (header[1] != 'P' || header[2] != 'N' || header[3] != 'G')) {
                return TextureLayout.CUBE_3X2;
            }
            long width = readInt(header, 16);
            long height = readInt(header, 20);
            return width * 2 == height * 3 ? TextureLayout.CUBE_3X2 : TextureLayout.SINGLE;
        } catch (Exception e) {
            return TextureLayout.CUBE_3X2;
        }
    }

    private static long readInt(byte[] b, int offset) {
        return ((b[offset] & 0xFFL) << 24) | ((b[offset + 1] & 0xFFL) << 16) | ((b[offset + 2] & 0xFFL) << 8)
                | (b[offset + 3] & 0xFFL);
    }

    private static String value(Properties properties, String key) {
        String v = properties.getProperty(key);
        return v == null || v.isBlank() ? null : v.trim();
    }

    /**
     * True when t lies in [from, to] on the 24000-tick circle, so a range may wrap past tick 0.
     */
    private static boolean between(int t, int from, int to) {
        return from <= to ? t >= from && t <= to : t >= from || t <= to;
    }

    private record PropertiesFile(String path, Properties properties) {
    }

    /**
     * Times are time-of-day ticks. Alpha is 0 before startFadeIn, rises to 1 at endFadeIn, stays
     * 1 until startFadeOut and falls to 0 by endFadeOut.
     */
    private record SkyLayer(class_2960 textureId, BlendMode blend, TextureLayout layout, boolean alwaysOn,
            int startFadeIn, int endFadeIn, int startFadeOut, int endFadeOut) {

        float alphaAt(int t) {
            if (alwaysOn) {
                return 1.0f;
            }
            if (between(t, startFadeIn, endFadeIn)) {
                int length = Math.floorMod(endFadeIn - startFadeIn, DAY_TICKS);
                return length == 0 ? 1.0f : (float) Math.floorMod(t - startFadeIn, DAY_TICKS) / length;
            }
            if (between(t, endFadeIn, startFadeOut)) {
                return 1.0f;
            }
            if (between(t, startFadeOut, endFadeOut)) {
                int length = Math.floorMod(endFadeOut - startFadeOut, DAY_TICKS);
                return length == 0 ? 0.0f : 1.0f - (float) Math.floorMod(t - startFadeOut, DAY_TICKS) / length;
            }
            return 0.0f;
        }
    }
}
