/*
 * Keeps four JSON-encoded maps in string settings, all keyed by item id: texture overrides,
 * per-item enabled flags, model sources and model-mode flags. Each getter parses its map afresh
 * and each setter re-serialises a whole map, so single-item updates read, modify and write back,
 * and removeItem clears an id from all four. syncItemSwitchResourcesIfNeeded builds a signature
 * from the enabled flag, the three maps it applies and the modification times of referenced
 * variant PNGs. Only when that signature differs from the stored one does it pass the maps to
 * CustomSwordTextures and reload client resources. While the feature is disabled, empty maps are
 * applied instead.
 */
package bridaren.features;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import bridaren.util.CustomSwordTextures;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Remaps original game item ids to user-defined custom texture ids.
 * Settings store explicit map entries: originalItemId -> textureId (or "default").
 */
public class ItemSwitchFeature extends Feature {
    /**
     * Texture id meaning no override; setItemTexture stores it for a null or empty texture id, and
     * the signature leaves it out of the variant file timestamp check.
     */
    public static final String DEFAULT_TEXTURE_ID = "default";

    private static final String TEXTURE_OVERRIDES_KEY = "itemTextureOverrides";
    private static final String ITEM_ENABLED_STATES_KEY = "itemTextureEnabledStates";
    private static final String ITEM_MODEL_SOURCES_KEY = "itemTextureModelSources";
    private static final String ITEM_MODEL_MODE_STATES_KEY = "itemTextureModelModeStates";
    /**
     * One shared Gson instance serves all four maps and the signature string.
     */
    private static final Gson gson = new Gson();

    /** Skip re-applying overrides + reload unless this changes (set after each apply). */
    private transient String lastResourceApplySignature = null;

    public ItemSwitchFeature() {
        super("ItemSwitch", "Switch between custom item textures without manual pack reload");

        // Every map starts as the literal "{}", which the getters turn into a new empty HashMap
        // without parsing.
        setStringSetting(TEXTURE_OVERRIDES_KEY, "{}");
        setStringSetting(ITEM_ENABLED_STATES_KEY, "{}");
        setStringSetting(ITEM_MODEL_SOURCES_KEY, "{}");
        setStringSetting(ITEM_MODEL_MODE_STATES_KEY, "{}");
    }

    /** Forces the next sync to re-apply resources. */
    public void invalidateAppliedResourceState() {
        // A null signature never equals the computed string, so the next
        // syncItemSwitchResourcesIfNeeded call always applies and reloads.
        lastResourceApplySignature = null;
    }

    /**
     * Applies item→asset overrides and reloads resource packs only when overrides (or ItemSwitch mode)
     * change or a variant PNG under {@code variants/} was modified — avoids reloading when nothing changed.
     */
    public void syncItemSwitchResourcesIfNeeded() {
        // Repeated calls with unchanged settings and files produce the same string, so they skip
        // both the apply and the reload.
        String sig = computeResourceSignature();
        if (sig.equals(lastResourceApplySignature)) {
            return;
        }

        // The same three maps feed the signature; when disabled they are empty, and the leading
        // '0' in the signature makes a toggle of the enabled flag alone count as a change.
        Map<String, String> overrides = isEnabled() ? getActiveItemTextureOverrides() : new HashMap<>();
        Map<String, String> modelSources = isEnabled() ? getItemModelSources() : new HashMap<>();
        Map<String, Boolean> modelModes = isEnabled() ? getItemModelModeStates() : new HashMap<>();
        CustomSwordTextures.applyOverrides(overrides, modelSources, modelModes);
        CustomSwordTextures.reloadClientResources();
        // Stored only after apply and reload return; if either throws, the old signature stays and
        // the next call retries.
        lastResourceApplySignature = sig;
    }

    /**
     * For one enabled override of item a to texture x whose PNG has time 12345, the result is
     * 1|{"a":"x"}|{}|{}|x=12345.
     */
    private String computeResourceSignature() {
        Map<String, String> overrides = isEnabled() ? getActiveItemTextureOverrides() : new HashMap<>();
        Map<String, String> modelSources = isEnabled() ? getItemModelSources() : new HashMap<>();
        Map<String, Boolean> modelModes = isEnabled() ? getItemModelModeStates() : new HashMap<>();

        StringBuilder sb = new StringBuilder();
        sb.append(isEnabled() ? '1' : '0');
        // TreeMap copies sort the keys, so equal contents give identical JSON whatever the HashMap
        // iteration order.
        sb.append('|').append(gson.toJson(new TreeMap<>(overrides)));
        sb.append('|').append(gson.toJson(new TreeMap<>(modelSources)));
        sb.append('|').append(gson.toJson(new TreeMap<>(modelModes)));

        // The TreeSet drops texture ids shared by several items and fixes their order; null, empty
        // and default ids are skipped since they name no variant file.
        TreeSet<String> textureIds = new TreeSet<>();
        for (String tid : overrides.values()) {
            if (tid != null && !tid.isEmpty() && !DEFAULT_TEXTURE_ID.equals(tid)) {
                textureIds.add(tid);
            }
        }
        for (String tid : textureIds) {
            // Appending the file time means editing a variant PNG changes the signature even when
            // no setting changed.
            sb.append('|').append(tid).append('=').append(textureVariantLastModified(tid));
        }
        return sb.toString();
    }

    /**
     * Returns the PNG modification time in milliseconds, -1 when no regular file is at
     * variants/<id>.png, and -2 if resolving or reading fails, so a file appearing, vanishing or
     * failing also changes the signature.
     */
    private static long textureVariantLastModified(String textureId) {
        try {
            Path p = CustomSwordTextures.getVariantsDir().resolve(textureId + ".png");
            if (!Files.isRegularFile(p)) {
                return -1L;
            }
            return Files.getLastModifiedTime(p).toMillis();
        } catch (Exception e) {
            return -2L;
        }
    }

    public Map<String, String> getItemTextureOverrides() {
        String json = getStringSetting(TEXTURE_OVERRIDES_KEY);
        // Null, empty and "{}" skip parsing; malformed JSON also yields an empty map instead of an
        // exception.
        if (json == null || json.isEmpty() || json.equals("{}")) {
            return new HashMap<>();
        }
        try {
            // The TypeToken keeps the generic value type, so values come back as strings.
            return gson.fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * Overwrites the whole stored map; single-entry changes must read it first, as setItemTexture
     * does.
     */
    public void setItemTextureOverrides(Map<String, String> overrides) {
        setStringSetting(TEXTURE_OVERRIDES_KEY, gson.toJson(overrides));
    }

    public Map<String, Boolean> getItemEnabledStates() {
        String json = getStringSetting(ITEM_ENABLED_STATES_KEY);
        if (json == null || json.isEmpty() || json.equals("{}")) {
            return new HashMap<>();
        }
        try {
            return gson.fromJson(json, new TypeToken<Map<String, Boolean>>() {}.getType());
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    public void setItemEnabledStates(Map<String, Boolean> states) {
        setStringSetting(ITEM_ENABLED_STATES_KEY, gson.toJson(states));
    }

    public boolean isItemEnabled(String itemId) {
        if (itemId == null || itemId.isEmpty()) {
            return false;
        }
        // An id with no entry counts as enabled, matching getActiveItemTextureOverrides; null or
        // empty ids report disabled.
        return getItemEnabledStates().getOrDefault(itemId, true);
    }

    public void setItemEnabled(String itemId, boolean enabled) {
        if (itemId == null || itemId.isEmpty()) {
            return;
        }
        Map<String, Boolean> states = getItemEnabledStates();
        states.put(itemId, enabled);
        setItemEnabledStates(states);
    }

    public Map<String, String> getItemModelSources() {
        String json = getStringSetting(ITEM_MODEL_SOURCES_KEY);
        if (json == null || json.isEmpty() || json.equals("{}")) {
            return new HashMap<>();
        }
        try {
            return gson.fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    public void setItemModelSources(Map<String, String> sources) {
        setStringSetting(ITEM_MODEL_SOURCES_KEY, gson.toJson(sources));
    }

    public String getItemModelSource(String itemId) {
        if (itemId == null || itemId.isEmpty()) {
            return "";
        }
        // With no stored source an item is its own model source, e.g. getItemModelSource("a")
        // returns "a" until setItemModelSource maps it elsewhere.
        return getItemModelSources().getOrDefault(itemId, itemId);
    }

    public void setItemModelSource(String itemId, String modelItemId) {
        if (itemId == null || itemId.isEmpty()) {
            return;
        }
        Map<String, String> sources = getItemModelSources();
        // Trimming first means blank input, or " b " for item b, removes the entry, so the map
        // holds only real redirects and the getter's fallback covers the rest.
        String normalized = modelItemId == null ? "" : modelItemId.trim();
        if (normalized.isEmpty() || normalized.equals(itemId)) {
            sources.remove(itemId);
        } else {
            sources.put(itemId, normalized);
        }
        setItemModelSources(sources);
    }

    /** Per-item custom JSON model mode flag. True = use model mode, false = texture mode. */
    public Map<String, Boolean> getItemModelModeStates() {
        String json = getStringSetting(ITEM_MODEL_MODE_STATES_KEY);
        if (json == null || json.isEmpty() || json.equals("{}")) {
            return new HashMap<>();
        }
        try {
            return gson.fromJson(json, new TypeToken<Map<String, Boolean>>() {}.getType());
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    public void setItemModelModeStates(Map<String, Boolean> states) {
        setStringSetting(ITEM_MODEL_MODE_STATES_KEY, gson.toJson(states));
    }

    /**
     * Whether this item entry uses model mode.
     * Defaults to false (texture mode).
     */
    public boolean isItemUsingModelMode(String itemId) {
        if (itemId == null || itemId.isEmpty()) {
            return false;
        }
        return getItemModelModeStates().getOrDefault(itemId, false);
    }

    public void setItemUsingModelMode(String itemId, boolean useModelMode) {
        if (itemId == null || itemId.isEmpty()) {
            return;
        }
        Map<String, Boolean> states = getItemModelModeStates();
        // Only true is stored; false removes the entry and relies on the getter's false default,
        // so the map lists model-mode items only.
        if (useModelMode) {
            states.put(itemId, true);
        } else {
            states.remove(itemId);
        }
        setItemModelModeStates(states);
    }

    public void setItemTexture(String itemId, String textureId) {
        if (itemId == null || itemId.isEmpty()) {
            return;
        }
        Map<String, String> map = getItemTextureOverrides();
        // Captured before put, so re-assigning a texture to a known item keeps its enabled and
        // mode flags; only new items get them reset.
        boolean existed = map.containsKey(itemId);
        // A null or empty texture id is stored as default, keeping the entry and its flags rather
        // than removing it.
        map.put(itemId, (textureId == null || textureId.isEmpty()) ? DEFAULT_TEXTURE_ID : textureId);
        setItemTextureOverrides(map);
        if (!existed) {
            // New entries start enabled and in texture mode.
            setItemEnabled(itemId, true);
            // Passing false removes any leftover mode entry for this id, e.g. one set before the
            // override existed.
            setItemUsingModelMode(itemId, false);
        }
    }

    public String getItemTexture(String itemId) {
        // An item without an override and one explicitly set to default both return default, so
        // this cannot tell them apart.
        return getItemTextureOverrides().getOrDefault(itemId, DEFAULT_TEXTURE_ID);
    }

    public void removeItem(String itemId) {
        // Each of the four maps is read, edited and written back separately.
        Map<String, String> map = getItemTextureOverrides();
        map.remove(itemId);
        setItemTextureOverrides(map);

        Map<String, Boolean> states = getItemEnabledStates();
        states.remove(itemId);
        setItemEnabledStates(states);

        Map<String, String> modelSources = getItemModelSources();
        modelSources.remove(itemId);
        setItemModelSources(modelSources);

        Map<String, Boolean> modelModes = getItemModelModeStates();
        modelModes.remove(itemId);
        setItemModelModeStates(modelModes);
    }

    /** Returns only enabled item remaps. */
    public Map<String, String> getActiveItemTextureOverrides() {
        // Entries without an enabled state count as active; overrides {a:x, b:y} with states
        // {b:false} yield {a:x}.
        Map<String, String> allOverrides = getItemTextureOverrides();
        if (allOverrides.isEmpty()) {
            // The getter's empty map is returned directly, skipping the enabled-state lookup.
            return allOverrides;
        }

        Map<String, Boolean> enabledStates = getItemEnabledStates();
        Map<String, String> active = new HashMap<>();
        for (Map.Entry<String, String> entry : allOverrides.entrySet()) {
            if (enabledStates.getOrDefault(entry.getKey(), true)) {
                active.put(entry.getKey(), entry.getValue());
            }
        }
        return active;
    }

    /**
     * Nothing runs here; the enabled flag takes effect through the signature, so the next sync
     * call notices a toggle.
     */
    @Override
    protected void onEnable() {
    }

    @Override
    protected void onDisable() {
    }
}
