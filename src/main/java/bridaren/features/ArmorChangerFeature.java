/*
 * Keeps per-slot armor color replacement tables in one JSON string setting per tab (boots,
 * leggins, helmets), with a separate table for each server scope inside each string.
 * getColorMappingsForTab picks the scope from the current connection, parses that scope's object
 * into a map from 24-bit source RGB to 24-bit target RGB, and caches only the most recent result.
 * Writes rebuild the whole JSON string for one scope while keeping the others, and go through
 * setStringSetting, whose override drops the cache. getOverrideColorForSlotAndSource turns an
 * equipment slot and a source color into an override, or -1.
 */
package bridaren.features;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1304;
import net.minecraft.class_310;

public class ArmorChangerFeature extends Feature {
    /**
     * Tab identifiers are also the stored activeTab value, and getActiveTab and setActiveTab both
     * treat any other string as TAB_BOOTS.
     */
    public static final String TAB_BOOTS = "LeatherBoots";
    public static final String TAB_LEGGINS = "LeatherLeggins";
    public static final String TAB_HELMETS = "LeatherHelmets";

    private static final String BOOTS_MAPPINGS_KEY = "bootsColorMappings";
    private static final String LEGGINS_MAPPINGS_KEY = "legginsColorMappings";
    private static final String HELMETS_MAPPINGS_KEY = "helmetsColorMappings";
    private static final Gson GSON = new Gson();

    /**
     * Saved mappings are keyed by server/world: each stored JSON blob is an object
     * {@code { "scopeKey": { "srcRgbInt": dstRgbInt, ... } }} so layouts from different servers/maps never mix.
     */
    private static final String SCOPE_SINGLEPLAYER = "__singleplayer__";
    private static final String SCOPE_GLOBAL = "__global__";

    /**
     * Signature of the last parse: scope, storage key and raw JSON joined by NUL characters. Empty
     * means nothing is cached.
     */
    private transient String mappingCacheSig = "";
    /**
     * Holds one tab's map at a time, so alternating between tabs re-parses on each switch. Callers
     * receive this same object.
     */
    private transient Map<Integer, Integer> mappingCacheMap;

    public ArmorChangerFeature() {
        super("ArmorChanger", "Change armor visuals and behavior");
        setStringSetting("activeTab", TAB_BOOTS);
        setStringSetting(BOOTS_MAPPINGS_KEY, "{}");
        setStringSetting(LEGGINS_MAPPINGS_KEY, "{}");
        setStringSetting(HELMETS_MAPPINGS_KEY, "{}");
    }

    public String getActiveTab() {
        String tab = getStringSetting("activeTab");
        if (!TAB_LEGGINS.equals(tab) && !TAB_HELMETS.equals(tab)) {
            return TAB_BOOTS;
        }
        return tab;
    }

    public void setActiveTab(String tab) {
        if (!TAB_BOOTS.equals(tab) && !TAB_LEGGINS.equals(tab) && !TAB_HELMETS.equals(tab)) {
            tab = TAB_BOOTS;
        }
        setStringSetting("activeTab", tab);
    }

    @Override
    public void setStringSetting(String key, String value) {
        super.setStringSetting(key, value);
        // Only the three mapping keys invalidate the cache, so activeTab writes leave it intact.
        if (BOOTS_MAPPINGS_KEY.equals(key) || LEGGINS_MAPPINGS_KEY.equals(key) || HELMETS_MAPPINGS_KEY.equals(key)) {
            mappingCacheSig = "";
            mappingCacheMap = null;
        }
    }

    /**
     * A non-blank client.method_1558().field_3761 wins and is trimmed and lowercased, so " ABC "
     * and "abc" share one table. Otherwise method_1496() returning true gives the singleplayer
     * scope and false gives the global scope. A null client or any exception also ends in the
     * global scope.
     */
    private static String getCurrentServerScopeKey() {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return SCOPE_GLOBAL;
        }
        try {
            if (client.method_1558() != null) {
                String addr = client.method_1558().field_3761;
                if (addr != null && !addr.isBlank()) {
                    return addr.trim().toLowerCase(Locale.ROOT);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (!client.method_1496()) {
                return SCOPE_GLOBAL;
            }
            return SCOPE_SINGLEPLAYER;
        } catch (Exception ignored) {
        }
        return SCOPE_GLOBAL;
    }

    /** Old on-disk format was a single flat map protocolColor → override (no per-server wrapper). */
    private static boolean looksLikeLegacyFlatMap(JsonObject root) {
        // True only for a non-empty object whose values are all numbers, e.g. {"16711680":255}. A
        // nested object, string, boolean, array or JSON null makes it false.
        if (root == null || root.size() == 0) {
            return false;
        }
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            JsonElement v = e.getValue();
            if (v == null) {
                continue;
            }
            if (v.isJsonObject()) {
                return false;
            }
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                continue;
            }
            return false;
        }
        return true;
    }

    private Map<Integer, Integer> parseMappingsForScope(String key, String scopeKey) {
        String json = getStringSetting(key);
        if (json == null || json.isEmpty() || "{}".equals(json)) {
            return new HashMap<>();
        }
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            JsonObject scopedObj = null;
            // Only this scope's nested object is read. A flat top-level map, or a missing scope,
            // gives an empty map for this scope.
            if (root.has(scopeKey) && root.get(scopeKey).isJsonObject()) {
                scopedObj = root.getAsJsonObject(scopeKey);
            }
            if (scopedObj == null) {
                return new HashMap<>();
            }
            // A value that isn't an integer makes fromJson throw, and the outer catch then returns
            // an empty map for the whole scope.
            Map<String, Integer> raw = GSON.fromJson(scopedObj, new TypeToken<Map<String, Integer>>() {
            }.getType());
            Map<Integer, Integer> out = new HashMap<>();
            if (raw != null) {
                for (Map.Entry<String, Integer> e : raw.entrySet()) {
                    try {
                        // Keys are decimal RGB strings, and a non-numeric key is skipped without
                        // losing the other entries. A null target maps a color to itself. Both
                        // sides are cut to 24 bits, so {"16711680":255} becomes 0xFF0000 →
                        // 0x0000FF.
                        int source = Integer.parseInt(e.getKey());
                        int target = e.getValue() == null ? source : e.getValue();
                        out.put(source & 0xFFFFFF, target & 0xFFFFFF);
                    } catch (Exception ignored) {
                    }
                }
            }
            return out;
        } catch (Exception ignored) {
            return new HashMap<>();
        }
    }

    private void writeMappingsForScope(String key, String scopeKey, Map<Integer, Integer> mappings) {
        // Starting from the parsed root keeps the other scopes. An unparseable string, a
        // non-object, or a root that looksLikeLegacyFlatMap accepts is replaced by a fresh object
        // that holds only this scope.
        JsonObject root = new JsonObject();
        String existing = getStringSetting(key);
        if (existing != null && !existing.isEmpty()) {
            try {
                JsonObject parsed = JsonParser.parseString(existing).getAsJsonObject();
                if (!looksLikeLegacyFlatMap(parsed)) {
                    root = parsed;
                }
            } catch (Exception ignored) {
            }
        }
        Map<String, Integer> raw = new HashMap<>();
        if (mappings != null) {
            for (Map.Entry<Integer, Integer> e : mappings.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    raw.put(String.valueOf(e.getKey() & 0xFFFFFF), e.getValue() & 0xFFFFFF);
                }
            }
        }
        // An empty table removes the scope entry instead of storing {}.
        if (raw.isEmpty()) {
            root.remove(scopeKey);
        } else {
            root.add(scopeKey, GSON.toJsonTree(raw).getAsJsonObject());
        }
        setStringSetting(key, GSON.toJson(root));
    }

    private String keyForTab(String tab) {
        if (TAB_LEGGINS.equals(tab)) return LEGGINS_MAPPINGS_KEY;
        if (TAB_HELMETS.equals(tab)) return HELMETS_MAPPINGS_KEY;
        return BOOTS_MAPPINGS_KEY;
    }

    public Map<Integer, Integer> getColorMappingsForTab(String tab) {
        String scopeKey = getCurrentServerScopeKey();
        String storageKey = keyForTab(tab);
        String json = getStringSetting(storageKey);
        // The JSON text is part of the signature, so a changed string or a changed scope misses
        // the cache even when setStringSetting's reset was bypassed.
        String sig = scopeKey + '\0' + storageKey + '\0' + (json == null ? "" : json);
        if (sig.equals(mappingCacheSig) && mappingCacheMap != null) {
            return mappingCacheMap;
        }
        Map<Integer, Integer> parsed = parseMappingsForScope(storageKey, scopeKey);
        mappingCacheSig = sig;
        mappingCacheMap = parsed;
        return mappingCacheMap;
    }

    public void setColorMappingsForTab(String tab, Map<Integer, Integer> mappings) {
        writeMappingsForScope(keyForTab(tab), getCurrentServerScopeKey(), mappings);
    }

    public void addOrUpdateColorMappingForTab(String tab, int sourceColorRgb, int targetColorRgb) {
        // Mutates the cached map and writes it back. The write clears the cache, so the next read
        // parses fresh JSON.
        Map<Integer, Integer> mappings = getColorMappingsForTab(tab);
        mappings.put(sourceColorRgb & 0xFFFFFF, targetColorRgb & 0xFFFFFF);
        setColorMappingsForTab(tab, mappings);
    }

    public void removeColorMappingForTab(String tab, int sourceColorRgb) {
        Map<Integer, Integer> mappings = getColorMappingsForTab(tab);
        mappings.remove(sourceColorRgb & 0xFFFFFF);
        setColorMappingsForTab(tab, mappings);
    }

    /**
     * Returns -1 when the feature is off, when the slot is not field_6166, field_6172 or
     * field_6169, or when no mapping exists. Stored targets are masked to 24 bits and are never
     * negative, so -1 cannot collide with a real color.
     */
    public int getOverrideColorForSlotAndSource(class_1304 slot, int sourceColorRgb) {
        if (!isEnabled()) {
            return -1;
        }
        String tab;
        if (slot == class_1304.field_6166) {
            tab = TAB_BOOTS;
        } else if (slot == class_1304.field_6172) {
            tab = TAB_LEGGINS;
        } else if (slot == class_1304.field_6169) {
            tab = TAB_HELMETS;
        } else {
            return -1;
        }
        // Example: with a boots mapping 0xA06540 → 0xFFFFFF, a source of 0xFFA06540 is masked to
        // 0xA06540 and returns 0xFFFFFF.
        return getColorMappingsForTab(tab).getOrDefault(sourceColorRgb & 0xFFFFFF, -1);
    }
}
