/*
 * Holds render settings for dropped items: a 2D flag, a default scale, and per-item scale
 * overrides keyed by item id string. Scales are stored as integers in tenths, so 10 to 100 stand
 * for 1.0 to 10.0. The overrides are a JSON object that each accessor parses and rewrites in full.
 */
package bridaren.features;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class DropSettingsFeature extends Feature {
    private static final Gson gson = new Gson();
    
    public DropSettingsFeature() {
        super("Drop settings", "Controls how dropped items are rendered");
        setBooleanSetting("enable2D", false);
        setIntSetting("scale", 10); // Default scale: 10 (= 1.0)
        setStringSetting("customItems", "{}");
    }
    
    public boolean is2DEnabled() {
        return getBooleanSetting("enable2D");
    }
    
    public void set2DEnabled(boolean enabled) {
        setBooleanSetting("enable2D", enabled);
    }
    
    public float getScale() {
        return getIntSetting("scale") / 10.0f; // Convert from int (10-100) to float (1.0-10.0)
    }
    
    public void setScale(float scale) {
        float clamped = Math.max(1.0f, Math.min(10.0f, scale));
        // Clamps to 1.0–10.0 and then rounds to tenths, e.g. 2.34 stores 23 and reads back as 2.3,
        // and 0.5 stores 10.
        setIntSetting("scale", Math.round(clamped * 10.0f));
    }
    
    public int getScaleInt() {
        return getIntSetting("scale");
    }
    
    public void setScaleInt(int scale) {
        setIntSetting("scale", Math.max(10, Math.min(100, scale)));
    }
    
    public Map<String, Integer> getCustomItems() {
        String json = getStringSetting("customItems");
        if (json == null || json.isEmpty() || json.equals("{}")) {
            return new HashMap<>();
        }
        try {
            // Each call returns a freshly parsed map, so edits must go back through
            // setCustomItems. Malformed JSON gives an empty map.
            return gson.fromJson(json, new TypeToken<Map<String, Integer>>(){}.getType());
        } catch (Exception e) {
            return new HashMap<>();
        }
    }
    
    public void setCustomItems(Map<String, Integer> items) {
        setStringSetting("customItems", gson.toJson(items));
    }
    
    public void setCustomItemScale(String itemId, int scale) {
        Map<String, Integer> items = getCustomItems();
        // Clamped like setScaleInt, e.g. 150 is stored as 100, which reads as 10.0.
        items.put(itemId, Math.max(10, Math.min(100, scale)));
        setCustomItems(items);
    }
    
    public void removeCustomItem(String itemId) {
        Map<String, Integer> items = getCustomItems();
        items.remove(itemId);
        setCustomItems(items);
    }
    
    public float getItemScale(String itemId) {
        Map<String, Integer> customItems = getCustomItems();
        // An item with an override ignores the default scale, e.g. a stored 25 gives 2.5.
        if (customItems.containsKey(itemId)) {
            return customItems.get(itemId) / 10.0f;
        }
        return getScale(); // Fall back to default scale
    }
}
