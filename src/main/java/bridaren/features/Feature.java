/*
 * Base for each toggleable feature: a name, a description, an enabled flag and four typed
 * key/value setting maps. Subclasses seed defaults in their constructors and hook onEnable and
 * onDisable, which setEnabled calls only when the flag actually changes.
 */
package bridaren.features;

import java.util.HashMap;
import java.util.Map;

public abstract class Feature {
    private boolean enabled = false;
    private final String name;
    private final String description;
    /**
     * Missing keys read as false, an empty string, 0 or 0.0, so an unset setting looks the same as
     * one stored with that value.
     */
    private final Map<String, Boolean> booleanSettings = new HashMap<>();
    private final Map<String, String> stringSettings = new HashMap<>();
    private final Map<String, Integer> intSettings = new HashMap<>();
    private final Map<String, Double> doubleSettings = new HashMap<>();
    
    public Feature(String name, String description) {
        this.name = name;
        this.description = description;
    }
    
    public String getName() {
        return name;
    }
    
    public String getDescription() {
        return description;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        // The flag is updated before the hook runs, so isEnabled() is already true inside onEnable
        // and false inside onDisable. Setting the current state again calls neither hook.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public void toggle() {
        setEnabled(!enabled);
    }
         
    public void setBooleanSetting(String key, boolean value) {
        booleanSettings.put(key, value);
    }
    
    public boolean getBooleanSetting(String key) {
        return booleanSettings.getOrDefault(key, false);
    }
    
    public Map<String, Boolean> getBooleanSettings() {
        return booleanSettings;
    }
    
    public void setStringSetting(String key, String value) {
        stringSettings.put(key, value);
    }
    
    public String getStringSetting(String key) {
        return stringSettings.getOrDefault(key, "");
    }
    
    /**
     * Returns the live map, not a copy. Writes made through it skip setStringSetting, so overrides
     * such as ArmorChangerFeature's cache reset do not run.
     */
    public Map<String, String> getStringSettings() {
        return stringSettings;
    }
    
    public void setIntSetting(String key, int value) {
        intSettings.put(key, value);
    }
    
    public int getIntSetting(String key) {
        return intSettings.getOrDefault(key, 0);
    }
    
    public Map<String, Integer> getIntSettings() {
        return intSettings;
    }
    
    public void setDoubleSetting(String key, double value) {
        doubleSettings.put(key, value);
    }
    
    public double getDoubleSetting(String key) {
        return doubleSettings.getOrDefault(key, 0.0);
    }
    
    public Map<String, Double> getDoubleSettings() {
        return doubleSettings;
    }
    
    protected void onEnable() {
    }        
    
    protected void onDisable() {
    }
}
