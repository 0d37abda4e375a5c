/*
 * Compiles OptiFine-style item texture rules, read from properties files under optifine/cit and
 * mcpatcher/cit in the supplied packs, into generated item model files and copied textures beneath
 * the compat pack root, then answers per-stack model lookups. compileFromPacks first deletes
 * earlier output. It then collects one pending rule per item and stack range, copying each
 * referenced texture once per pack. Next it writes one model JSON per rule and publishes a
 * per-item rule list sorted for lookup. findModelForStack reads only that published map. Both
 * static fields are replaced whole rather than mutated, and clearCompiledData resets them and
 * deletes the generated files.
 */
package bridaren.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_7367;
import net.minecraft.class_7923;

public final class OptifineCITRuntime {
    /**
     * Relative to the pack root, and must stay in step with the "optifine_cit/" path used when
     * model ids are built from file names.
     */
    private static final String GENERATED_MODELS_DIR = "assets/minecraft/models/item/optifine_cit";
    /**
     * Texture ids returned by prepareRuntimeTexture point into this folder as
     * "minecraft:item/optifine_cit_runtime/<name>".
     */
    private static final String GENERATED_TEXTURES_DIR = "assets/minecraft/textures/item/optifine_cit_runtime";
    /**
     * Keys are lowercase "namespace:path" item ids, and each list is already sorted for
     * first-match lookup. The field is swapped for a finished map, so a reader sees either the old
     * map or the new one.
     */
    private static volatile Map<String, List<CompiledRule>> compiledRulesByItem = Map.of();
    private static volatile List<class_2960> generatedModelIds = List.of();

    private OptifineCITRuntime() {
    }

    /**
     * Besides resetting the in-memory state, this deletes the generated model and texture files
     * from disk.
     */
    public static void clearCompiledData() {
        compiledRulesByItem = Map.of();
        generatedModelIds = List.of();
        clearGeneratedModels();
    }

    public static List<class_2960> getGeneratedModelIds() {
        return generatedModelIds;
    }

    public static boolean hasCompiledRules() {
        return !compiledRulesByItem.isEmpty();
    }

    /**
     * Rebuilds model ids from the files on disk rather than from memory, so for example
     * "bow_0.json" becomes minecraft:optifine_cit/bow_0. Entries without ".json" are skipped, and
     * any listing or id failure simply yields fewer ids, possibly none.
     */
    public static List<class_2960> listGeneratedModelIdsFromDisk() {
        Path modelsDir = OptifineCompatResources.getPackRoot().resolve(GENERATED_MODELS_DIR);
        if (!Files.isDirectory(modelsDir)) {
            return List.of();
        }
        List<class_2960> out = new ArrayList<>();
        try (Stream<Path> list = Files.list(modelsDir)) {
            list.filter(Files::isRegularFile).forEach(path -> {
                String name = path.getFileName().toString();
                if (!name.endsWith(".json")) {
                    return;
                }
                // 5 is the length of ".json".
                String base = name.substring(0, name.length() - 5);
                try {
                    out.add(class_2960.method_43902("minecraft", "optifine_cit/" + base));
                } catch (Exception ignored) {
                }
            });
        } catch (Exception ignored) {
        }
        return out.isEmpty() ? List.of() : List.copyOf(out);
    }

    public static void compileFromPacks(List<class_3262> packs) {
        // Earlier output is removed first, because model and texture numbering restarts at zero
        // and would otherwise mix with stale files.
        clearGeneratedModels();
        // Every early exit resets both fields, so hasCompiledRules reports false and no old ids
        // survive.
        if (packs == null || packs.isEmpty()) {
            compiledRulesByItem = Map.of();
            generatedModelIds = List.of();
            return;
        }

        List<PendingRule> pending = new ArrayList<>();
        Path runtimeTexturesDir = OptifineCompatResources.getPackRoot().resolve(GENERATED_TEXTURES_DIR);
        try {
            Files.createDirectories(runtimeTexturesDir);
        } catch (IOException ignored) {
            compiledRulesByItem = Map.of();
            generatedModelIds = List.of();
            return;
        }

        // A one-element array lets the callbacks below increment one counter shared across all
        // packs, keeping texture file names unique within a compile.
        final int[] textureCounter = new int[] { 0 };
        // Maps a pack-specific source texture key to the runtime texture id already copied for it,
        // so a texture shared by several rules is copied once.
        final Map<String, String> runtimeTextureCache = new HashMap<>();

        for (class_3262 pack : packs) {
            // For each pack, optifine/cit is scanned before mcpatcher/cit, and the pending order
            // this produces decides model numbering.
            collectRulesFromPrefix(pack, "optifine/cit", pending, runtimeTexturesDir, textureCounter,
                    runtimeTextureCache);
            collectRulesFromPrefix(pack, "mcpatcher/cit", pending, runtimeTexturesDir, textureCounter,
                    runtimeTextureCache);
        }

        if (pending.isEmpty()) {
            compiledRulesByItem = Map.of();
            generatedModelIds = List.of();
            return;
        }

        Path modelsDir = OptifineCompatResources.getPackRoot().resolve(GENERATED_MODELS_DIR);
        try {
            Files.createDirectories(modelsDir);
        } catch (IOException ignored) {
            compiledRulesByItem = Map.of();
            generatedModelIds = List.of();
            return;
        }

        Map<String, List<CompiledRule>> byItem = new HashMap<>();
        List<class_2960> modelIds = new ArrayList<>();
        int modelCounter = 0;
        for (PendingRule rule : pending) {
            // The counter advances even if the write below fails, so names never repeat. The first
            // rule for "minecraft:bow" has item path "bow" and becomes "bow_0".
            String modelName = sanitize(rule.itemIdPath) + "_" + (modelCounter++);
            Path modelOut = modelsDir.resolve(modelName + ".json");
            // The parent is the item's own model in its own namespace, so the generated model only
            // replaces layer0.
            String parentModel = rule.itemId.replaceFirst(":", ":item/");
            if (!writeGeneratedModel(modelOut, parentModel, rule.textureId)) {
                // A failed write leaves the rule out of both modelIds and byItem, so no id points
                // at a missing file.
                continue;
            }
            class_2960 modelId = class_2960.method_43902("minecraft", "optifine_cit/" + modelName);
            modelIds.add(modelId);
            byItem.computeIfAbsent(rule.itemId, k -> new ArrayList<>())
                    .add(new CompiledRule(rule.minStack, rule.maxStack, modelId));
        }
        // Narrowest stack range first, then higher minimum first
        for (List<CompiledRule> rules : byItem.values()) {
            // Example: ranges 1-64 (width 63) and 10-20 (width 10) order 10-20 first, so a stack
            // of 15 takes that model. Equal widths such as 5-5 and 3-3 put 5-5 first.
            rules.sort(Comparator.comparingInt((CompiledRule r) -> (r.maxStack - r.minStack))
                    .thenComparingInt((CompiledRule r) -> -r.minStack));
        }
        // Published only after every list is sorted.
        compiledRulesByItem = byItem;
        generatedModelIds = modelIds.isEmpty() ? List.of() : List.copyOf(modelIds);
    }

    /**
     * Returns the model of the first rule, in sorted order, whose range contains the stack count.
     * Returns null when the stack is null, method_7960 reports true, the item has no rules, or no
     * range matches.
     */
    public static class_2960 findModelForStack(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return null;
        }
        class_2960 itemId = class_7923.field_41178.method_10221(stack.method_7909());
        if (itemId == null) {
            return null;
        }
        List<CompiledRule> rules = compiledRulesByItem.get(itemId.toString());
        if (rules == null || rules.isEmpty()) {
            return null;
        }
        // Counts below 1 are raised to 1, since no compiled range starts lower.
        int count = Math.max(1, stack.method_7947());
        for (CompiledRule rule : rules) {
            if (count >= rule.minStack && count <= rule.maxStack) {
                return rule.modelId;
            }
        }
        return null;
    }

    private static void collectRulesFromPrefix(class_3262 pack, String prefix, List<PendingRule> out,
            Path runtimeTexturesDir, int[] textureCounter, Map<String, String> runtimeTextureCache) {
        try {
            // Feeds every resource under the prefix to readPropertiesRule. An exception ends this
            // prefix's scan but keeps the rules already added to out.
            pack.method_14408(class_3264.field_14188, "minecraft", prefix,
                    (id, supplier) -> readPropertiesRule(pack, id, supplier, out, runtimeTexturesDir, textureCounter,
                            runtimeTextureCache));
        } catch (Exception ignored) {
        }
    }

    /**
     * Turns one properties file into pending rules, one per listed item and stack range, all
     * sharing a single copied texture. Any read, parse or texture failure drops the whole file.
     */
    private static void readPropertiesRule(class_3262 pack, class_2960 id, class_7367<InputStream> supplier,
            List<PendingRule> out, Path runtimeTexturesDir, int[] textureCounter,
            Map<String, String> runtimeTextureCache) {
        String path = id.method_12832();
        if (path == null || !path.endsWith(".properties")) {
            return;
        }

        Properties properties = new Properties();
        try (InputStream in = supplier.get(); InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (Exception ignored) {
            return;
        }

        String type = firstNonEmpty(properties, "type");
        // A missing or blank type is accepted; otherwise only "item" passes, case-insensitively.
        if (type != null && !type.isEmpty() && !"item".equalsIgnoreCase(type.trim())) {
            return;
        }

        // Keys are tried in order, so "items" wins over "matchItems" when both are set.
        String itemsRaw = firstNonEmpty(properties, "items", "matchItems", "matchitems");
        if (itemsRaw == null || itemsRaw.isBlank()) {
            return;
        }
        List<String> itemIds = parseItemIds(itemsRaw);
        if (itemIds.isEmpty()) {
            return;
        }

        List<String> textureCandidates = extractTextureCandidates(properties, path);
        if (textureCandidates.isEmpty()) {
            return;
        }
        // The texture is resolved once per file, using the first candidate that can be found and
        // copied.
        String textureId = prepareRuntimeTexture(pack, path, textureCandidates, runtimeTexturesDir, textureCounter,
                runtimeTextureCache);
        if (textureId == null || textureId.isBlank()) {
            return;
        }

        String stackRaw = firstNonEmpty(properties, "stackSize", "stacksize");
        List<Range> ranges = parseStackRanges(stackRaw);
        if (ranges.isEmpty()) {
            // Without a usable stackSize, the rule covers every count from 1 to 64.
            ranges = Collections.singletonList(new Range(1, 64));
        }

        // Example: items "bow crossbow" with stackSize "1 2-8" give four pending rules: bow 1-1,
        // bow 2-8, crossbow 1-1 and crossbow 2-8.
        for (String itemId : itemIds) {
            int colon = itemId.indexOf(':');
            // "minecraft:bow" gives "bow", which later names the generated model.
            String itemPath = colon >= 0 ? itemId.substring(colon + 1) : itemId;
            for (Range range : ranges) {
                out.add(new PendingRule(itemId, itemPath, range.min, range.max, textureId));
            }
        }
    }

    /**
     * Candidates come in priority order: "texture", then any "texture.*" values in the properties
     * map's iteration order, then the properties file's base name.
     */
    private static List<String> extractTextureCandidates(Properties properties, String propertiesPath) {
        List<String> out = new ArrayList<>();
        String texture = firstNonEmpty(properties, "texture");
        if (texture != null && !texture.isBlank()) {
            out.add(texture.trim());
        }
        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (key == null || !key.startsWith("texture.")) {
                continue;
            }
            String value = String.valueOf(entry.getValue());
            if (value != null && !value.isBlank()) {
                out.add(value.trim());
            }
        }
        // Fall back to a texture named like the properties file
        String baseName = propertiesPath;
        int slash = baseName.lastIndexOf('/');
        if (slash >= 0) {
            baseName = baseName.substring(slash + 1);
        }
        if (baseName.endsWith(".properties")) {
            baseName = baseName.substring(0, baseName.length() - ".properties".length());
        }
        if (!baseName.isBlank()) {
            out.add(baseName);
        }
        // Duplicates are dropped, keeping the first occurrence so priority order survives.
        List<String> unique = new ArrayList<>();
        for (String candidate : out) {
            if (!unique.contains(candidate)) {
                unique.add(candidate);
            }
        }
        return unique;
    }

    private static List<String> parseItemIds(String raw) {
        if (raw == null || raw.isBlank()) {
            return List.of();
        }
        List<String> out = new ArrayList<>();
        // Example: "Bow mymod:Wand 261" gives "minecraft:bow" and "mymod:wand"; "261" is dropped.
        String[] tokens = raw.trim().split("\\s+");
        for (String token : tokens) {
            if (token == null || token.isBlank()) {
                continue;
            }
            String t = token.trim().toLowerCase(Locale.ROOT);
            // Numeric legacy item ids are skipped
            if (t.chars().allMatch(Character::isDigit)) {
                continue;
            }
            if (!t.contains(":")) {
                t = "minecraft:" + t;
            }
            out.add(t);
        }
        return out;
    }

    /**
     * Parses whitespace-separated counts and ranges. "5" gives 5-5, "5-" gives 5-64, "-3" gives
     * 1-3, and "70-2" clamps to 64-2 and swaps to 2-64.
     */
    private static List<Range> parseStackRanges(String raw) {
        if (raw == null || raw.isBlank()) {
            return List.of();
        }
        List<Range> out = new ArrayList<>();
        String[] tokens = raw.trim().split("\\s+");
        for (String token : tokens) {
            if (token == null || token.isBlank()) {
                continue;
            }
            String t = token.trim();
            try {
                if (t.contains("-")) {
                    // The limit of 2 keeps any further dashes in the second half, which then fails
                    // to parse and falls back to 64.
                    String[] pair = t.split("-", 2);
                    int min = clampStack(parseIntOrDefault(pair[0], 1));
                    int max = clampStack(parseIntOrDefault(pair[1], 64));
                    if (max < min) {
                        int tmp = min;
                        min = max;
                        max = tmp;
                    }
                    out.add(new Range(min, max));
                } else {
                    int value = clampStack(parseIntOrDefault(t, 1));
                    out.add(new Range(value, value));
                }
            } catch (Exception ignored) {
            }
        }
        return out;
    }

    /**
     * Blank or non-numeric input, such as the empty half of "5-", returns the fallback.
     */
    private static int parseIntOrDefault(String raw, int fallback) {
        try {
            return Integer.parseInt(raw.trim());
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private static int clampStack(int v) {
        // Keeps counts within 1 to 64, so 0 becomes 1 and 100 becomes 64.
        return Math.max(1, Math.min(64, v));
    }

    /**
     * Example: in "optifine/cit/bows/bow.properties", "bow_pull.png" resolves to
     * minecraft:optifine/cit/bows/bow_pull.png, and "~/x" resolves to minecraft:optifine/x.png.
     */
    private static class_2960 resolveTextureResourceId(String propertiesPath, String raw) {
        String value = raw.replace('\\', '/').trim();
        if (value.endsWith(".png")) {
            value = value.substring(0, value.length() - 4);
        }

        String namespace = "minecraft";
        // Only the namespace is split off here. A value without a leading "/" is still resolved
        // against the properties folder below.
        if (value.contains(":")) {
            int idx = value.indexOf(':');
            namespace = value.substring(0, idx);
            value = value.substring(idx + 1);
        }

        // "~" refers to the optifine folder at the namespace root, so the leading "/" below keeps
        // the properties folder off it
        if (value.startsWith("~/")) {
            value = "/optifine/" + value.substring(2);
        } else if (value.startsWith("~")) {
            value = "/optifine/" + value.substring(1);
        }

        if (value.startsWith("/")) {
            value = value.substring(1);
        } else {
            // Relative values take the properties file's folder, and "." and ".." segments are
            // collapsed by normalizePath.
            String dir = propertiesPath;
            int slash = dir.lastIndexOf('/');
            if (slash >= 0) {
                dir = dir.substring(0, slash + 1);
            } else {
                dir = "";
            }
            value = normalizePath(dir + value);
        }

        // ".png" was stripped earlier so that it appears exactly once.
        if (!value.endsWith(".png")) {
            value = value + ".png";
        }

        try {
            // Characters that method_43902 rejects make it throw, and the candidate yields null.
            return class_2960.method_43902(namespace, value);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Copies the first candidate texture found in this pack into the runtime folder and returns
     * its new id, or null when none can be read.
     */
    private static String prepareRuntimeTexture(class_3262 pack, String propertiesPath, List<String> textureCandidates,
            Path runtimeTexturesDir, int[] textureCounter, Map<String, String> runtimeTextureCache) {
        // Prefixing the pack's identity hash keeps identically named textures from different packs
        // as separate copies.
        String packKeyPrefix = Integer.toHexString(System.identityHashCode(pack)) + "|";
        for (String candidate : textureCandidates) {
            class_2960 sourceId = resolveTextureResourceId(propertiesPath, candidate);
            if (sourceId == null) {
                continue;
            }
            String cacheKey = packKeyPrefix + sourceId;
            String cachedId = runtimeTextureCache.get(cacheKey);
            // A texture already copied for this pack is reused without copying it again.
            if (cachedId != null) {
                return cachedId;
            }

            try {
                class_7367<InputStream> supplier = pack.method_14405(class_3264.field_14188, sourceId);
                if (supplier == null) {
                    continue;
                }
                // The counter advances before the copy, so a failed copy leaves a gap in the
                // numbering but no reuse of a name.
                String runtimeName = "t_" + (textureCounter[0]++);
                Path outFile = runtimeTexturesDir.resolve(runtimeName + ".png");
                try (InputStream in = supplier.get()) {
                    if (in == null) {
                        continue;
                    }
                    Files.copy(in, outFile, StandardCopyOption.REPLACE_EXISTING);
                    // This id matches where outFile lives under the pack root, so generated models
                    // can reference the copy.
                    String runtimeTextureId = "minecraft:item/optifine_cit_runtime/" + runtimeName;
                    runtimeTextureCache.put(cacheKey, runtimeTextureId);
                    return runtimeTextureId;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Example: "a/./b//../c" becomes "a/c". A ".." with nothing to remove is dropped, so "../x"
     * becomes "x".
     */
    static String normalizePath(String path) {
        String[] parts = path.split("/");
        List<String> out = new ArrayList<>();
        for (String part : parts) {
            if (part.isEmpty() || ".".equals(part)) {
                continue;
            }
            if ("..".equals(part)) {
                if (!out.isEmpty()) {
                    out.remove(out.size() - 1);
                }
                continue;
            }
            out.add(part);
        }
        return String.join("/", out);
    }

    /**
     * Returns the trimmed value of the first key, in argument order, whose value is not blank, or
     * null if there is none.
     */
    private static String firstNonEmpty(Properties properties, String... keys) {
        for (String key : keys) {
            Object value = properties.get(key);
            if (value != null) {
                String s = String.valueOf(value);
                if (!s.isBlank()) {
                    return s.trim();
                }
            }
        }
        return null;
    }

    private static boolean writeGeneratedModel(Path output, String parentModelId, String textureId) {
        String texture = textureId;
        if (!texture.contains(":")) {
            texture = "minecraft:" + texture;
        }
        String parent = (parentModelId == null || parentModelId.isBlank()) ? "minecraft:item/generated" : parentModelId;
        // Example output:
        // {"parent":"minecraft:item/bow","textures":{"layer0":"minecraft:item/optifine_cit_runtime/t_0"}}.
        String json = "{\"parent\":\"" + parent + "\",\"textures\":{\"layer0\":\"" + texture + "\"}}\n";
        try {
            Files.writeString(output, json, StandardCharsets.UTF_8);
            return true;
        } catch (IOException ignored) {
            // False tells compileFromPacks to leave this rule out of the published data.
            return false;
        }
    }

    private static void clearGeneratedModels() {
        clearGeneratedDirectory(OptifineCompatResources.getPackRoot().resolve(GENERATED_MODELS_DIR));
        clearGeneratedDirectory(OptifineCompatResources.getPackRoot().resolve(GENERATED_TEXTURES_DIR));
    }

    private static void clearGeneratedDirectory(Path dir) {
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (Stream<Path> walk = Files.walk(dir)) {
            // Reverse order visits children before their parents, so each directory is already
            // empty when it is deleted. The root itself is kept.
            walk.sorted(Comparator.reverseOrder()).forEach(path -> {
                try {
                    if (!path.equals(dir)) {
                        Files.deleteIfExists(path);
                    }
                } catch (IOException ignored) {
                }
            });
        } catch (IOException ignored) {
        }
    }

    private static String sanitize(String path) {
        // Example: "Diamond-Sword" becomes "diamond_sword".
        return path.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
    }

    /**
     * itemIdPath is the part after the colon and only names the model file.
     */
    private record PendingRule(String itemId, String itemIdPath, int minStack, int maxStack, String textureId) {
    }

    private record Range(int min, int max) {
    }

    /**
     * An inclusive stack range mapped to the generated model id that findModelForStack returns.
     */
    private static final class CompiledRule {
        private final int minStack;
        private final int maxStack;
        private final class_2960 modelId;

        private CompiledRule(int minStack, int maxStack, class_2960 modelId) {
            this.minStack = minStack;
            this.maxStack = maxStack;
            this.modelId = modelId;
        }
    }
}
