/*
 * Keeps one shared registry mapping feature names to feature objects, filled by the constructor
 * and reached through a lazily created static instance. Callers look a feature up by name and
 * pattern-match it to its concrete type before touching type-specific settings; the helpers at the
 * end wrap that lookup for two features. Resetting swaps fresh default objects in under literal
 * keys, so any feature object a caller kept from before is no longer the one lookups return.
 */
package bridaren;

import bridaren.features.ArmorChangerFeature;
import bridaren.features.ChatToggleFeature;
import bridaren.features.CpsFeature;
import bridaren.features.CustomXpFeature;
import bridaren.features.DropSettingsFeature;
import bridaren.features.Feature;
import bridaren.features.FpsFeature;
import bridaren.features.FullBrightFeature;
import bridaren.features.HandTransformFeature;
import bridaren.features.HiddenElytraFeature;
import bridaren.features.HitColorFeature;
import bridaren.features.HitboxesFeature;
import bridaren.features.ItemSwitchFeature;
import bridaren.features.KeystrokesFeature;
import bridaren.features.KillEffectsFeature;
import bridaren.features.NameOptimizerFeature;
import bridaren.features.NameTweaksFeature;
import bridaren.features.NickHiderFeature;
import bridaren.features.NoAnnounceFeature;
import bridaren.features.NoEffectsIconsFeature;
import bridaren.features.NoFireFeature;
import bridaren.features.OldAnimationsFeature;
import bridaren.features.OptifineFeature;
import bridaren.features.ParticlesFeature;
import bridaren.features.ScoreboardFeature;
import bridaren.features.SkinHiderFeature;
import bridaren.features.StaticItemsFeature;
import bridaren.features.SwingFixFeature;
import bridaren.features.SwingSpeedFeature;
import bridaren.features.TimeChangerFeature;
import bridaren.features.TotemDisplayFeature;
import bridaren.features.ViewmodelChangerFeature;
import bridaren.features.ViewmodelFeature;

import java.util.HashMap;
import java.util.Map;

public class FeatureManager {
    /**
     * Set by the constructor as well as by getInstance, so building a manager directly also makes
     * it the shared instance and replaces any earlier one.
     */
    private static FeatureManager instance;
    private final Map<String, Feature> features = new HashMap<>();

    public FeatureManager() {
        // Assigned before any feature is built, so a feature constructor that calls getInstance
        // receives this manager instead of starting another construction.
        instance = this;
        
        // Initialize all features
        registerFeature(new NameTweaksFeature());
        registerFeature(new NickHiderFeature());
        registerFeature(new StaticItemsFeature());
        registerFeature(new SwingFixFeature());
        registerFeature(new SwingSpeedFeature());
        registerFeature(new FpsFeature());
        registerFeature(new NoAnnounceFeature());
        registerFeature(new NoFireFeature());
        registerFeature(new ChatToggleFeature());
        registerFeature(new ScoreboardFeature());
        registerFeature(new NoEffectsIconsFeature());
        registerFeature(new HitColorFeature());
        registerFeature(new HitboxesFeature());
        registerFeature(new HiddenElytraFeature());
        registerFeature(new NameOptimizerFeature());
        registerFeature(new ItemSwitchFeature());
        registerFeature(new DropSettingsFeature());
        registerFeature(new FullBrightFeature());
        registerFeature(new HandTransformFeature());
        registerFeature(new ViewmodelChangerFeature());
        registerFeature(new ViewmodelFeature());
        registerFeature(new SkinHiderFeature());
        registerFeature(new ParticlesFeature());
        registerFeature(new TotemDisplayFeature());
        registerFeature(new KillEffectsFeature());
        registerFeature(new ArmorChangerFeature());
        registerFeature(new CpsFeature());
        registerFeature(new KeystrokesFeature());
        registerFeature(new CustomXpFeature());
        registerFeature(new TimeChangerFeature());
        registerFeature(new OldAnimationsFeature());
        registerFeature(new OptifineFeature());
    }

    public static FeatureManager getInstance() {
        // The first call builds and registers every feature; later calls return that same object.
        if (instance == null) {
            instance = new FeatureManager();
        }
        return instance;
    }

    public void registerFeature(Feature feature) {
        // Entries are keyed by getName, so a second feature reporting the same name overwrites the
        // first.
        features.put(feature.getName(), feature);
    }

    public Feature getFeature(String name) {
        // Returns null for an unknown name; the callers shown guard with instanceof, which is
        // false for null.
        return features.get(name);
    }

    public boolean isFeatureEnabled(String name) {
        Feature feature = features.get(name);
        // An unknown name reads as disabled rather than throwing.
        return feature != null && feature.isEnabled();
    }

    public void setFeatureEnabled(String name, boolean enabled) {
        Feature feature = features.get(name);
        // Unknown names are ignored.
        if (feature != null) {
            feature.setEnabled(enabled);
        }
    }

    public Map<String, Feature> getAllFeatures() {
        // Returns the live map itself, so changes made through it change the registry.
        return features;
    }

    // Replace every feature with a fresh default instance
    public void restoreDefaultSettings() {
        // Each literal key must equal the name the matching feature returns from getName; a
        // different string would add a second entry instead of replacing the old one. Old feature
        // objects keep their state but stop being returned by lookups, and no setting is carried
        // over, so every feature starts from its own defaults.
        features.put("NameTweaks", new NameTweaksFeature());
        features.put("NickHider", new NickHiderFeature());
        features.put("StaticItems", new StaticItemsFeature());
        features.put("SwingFix", new SwingFixFeature());
        features.put("SwingSpeed", new SwingSpeedFeature());
        features.put("FPS", new FpsFeature());
        features.put("NoAnnounce", new NoAnnounceFeature());
        features.put("NoFire", new NoFireFeature());
        features.put("ChatToggle", new ChatToggleFeature());
        features.put("Scoreboard", new ScoreboardFeature());
        features.put("NoEffectsIcons", new NoEffectsIconsFeature());
        features.put("HitColor", new HitColorFeature());
        features.put("Hitboxes", new HitboxesFeature());
        features.put("HiddenElytra", new HiddenElytraFeature());
        features.put("NameOptimizer", new NameOptimizerFeature());
        features.put("ItemSwitch", new ItemSwitchFeature());
        features.put("Drop settings", new DropSettingsFeature());
        features.put("FullBright", new FullBrightFeature());
        features.put("HandTransform", new HandTransformFeature());
        features.put("ViewmodelChanger", new ViewmodelChangerFeature());
        features.put("Viewmodel", new ViewmodelFeature());
        features.put("SkinHider", new SkinHiderFeature());
        features.put("Particles", new ParticlesFeature());
        features.put("TotemDisplay", new TotemDisplayFeature());
        features.put("KillEffects", new KillEffectsFeature());
        features.put("ArmorChanger", new ArmorChangerFeature());
        features.put("CPS", new CpsFeature());
        features.put("Keystrokes", new KeystrokesFeature());
        features.put("CustomXP", new CustomXpFeature());
        features.put("TimeChanger", new TimeChangerFeature());
        features.put("OldAnimations", new OldAnimationsFeature());
        features.put("Optifine", new OptifineFeature());
    }

    // Deprecated alias
    @Deprecated
    public void resetAllFeaturesToDefaults() {
        // Kept only as a forward to restoreDefaultSettings.
        restoreDefaultSettings();
    }

    // Convenience helpers for NameTweaks settings
    public boolean isNameTagPing() {
        Feature feature = this.getFeature("NameTweaks");
        // Reports false when NameTweaks is missing or not a NameTweaksFeature, because the pattern
        // match fails before the setting is read.
        return feature instanceof NameTweaksFeature ntf && ntf.isNameTagPingEnabled();
    }

    public void setNameTagPing(boolean enabled) {
        Feature feature = this.getFeature("NameTweaks");
        // When the lookup or match fails, the value is dropped without notice.
        if (feature instanceof NameTweaksFeature ntf) {
            ntf.setNameTagPingEnabled(enabled);
        }
    }

    public boolean isNameInF5() {
        Feature feature = this.getFeature("NameTweaks");
        // Same lookup and match as isNameTagPing, reading the F5 setting instead.
        return feature instanceof NameTweaksFeature ntf && ntf.isNameInF5Enabled();
    }

    public void setNameInF5(boolean enabled) {
        Feature feature = this.getFeature("NameTweaks");
        if (feature instanceof NameTweaksFeature ntf) {
            ntf.setNameInF5Enabled(enabled);
        }
    }

    // Helpers for the nick hider feature
    public boolean isNickHider() {
        // These use the plain enabled flag every Feature has, so no type match is needed, unlike
        // the NameTweaks helpers.
        Feature feature = this.getFeature("NickHider");
        return feature != null && feature.isEnabled();
    }

    public void setNickHider(boolean enabled) {
        Feature feature = this.getFeature("NickHider");
        // A missing NickHider entry makes this a no-op.
        if (feature != null) {
            feature.setEnabled(enabled);
        }
    }
}
