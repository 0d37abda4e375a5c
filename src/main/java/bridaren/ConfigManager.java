/*
 * Stores the mod's per-feature settings, the GUI key code and a legacy-import prompt flag in one
 * pretty-printed JSON file, and reads them back into the features FeatureManager has registered.
 * saveConfig rebuilds the file from those features. loadConfig applies each top-level object to
 * the feature with the same name and passes names it cannot match to migration helpers, which
 * spread combined or renamed entries over the current split features. Both import paths make a
 * single backup, copy a settings file over the live one, then call loadConfig and saveConfig in
 * that order, so the copy is rewritten in the current layout. All state is held in static fields.
 */
package bridaren;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import bridaren.features.ChatToggleFeature;
import bridaren.features.Feature;
import bridaren.features.FpsFeature;
import bridaren.features.HandTransformFeature;
import bridaren.features.HiddenElytraFeature;
import bridaren.features.HitColorFeature;
import bridaren.features.ItemSwitchFeature;
import bridaren.features.NameTweaksFeature;
import bridaren.features.NickHiderFeature;
import bridaren.features.NoEffectsIconsFeature;
import bridaren.features.NoFireFeature;
import bridaren.features.ScoreboardFeature;
import bridaren.features.SkinHiderFeature;
import bridaren.features.StaticItemsFeature;
import bridaren.features.SwingFixFeature;
import bridaren.features.SwingSpeedFeature;
import bridaren.features.ViewmodelChangerFeature;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

import org.lwjgl.glfw.GLFW;

/**
 * Static holder for the settings file BridaRen/settings.json under the Fabric config directory.
 * Each registered feature is stored as a top-level object keyed by its name, with an enabled flag
 * and four typed settings maps. Loading writes those values back and maps older layouts onto the
 * current features.
 */
public class ConfigManager {
    
    /**
     * Folder name under the Fabric config directory. It also locates settings inside an old
     * install root. With an _old, -Old or lower-case _old suffix, it forms some of the legacy
     * candidates that findLegacyConfigFile searches.
     */
    private static final String CONFIG_FOLDER_NAME = "BridaRen";
    /**
     * Used for the live settings and for most legacy candidates, which lets the import code copy a
     * legacy file straight over the current one under the same name.
     */
    private static final String CONFIG_FILE_NAME = "settings.json";
    
    /**
     * One Gson instance is shared for reading and writing. Pretty printing only changes the layout
     * of what is written; the reader accepts compact or indented JSON alike.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Held only in memory until saveConfig writes it. It starts as GLFW_KEY_0 and is replaced
     * whenever a loaded file contains guiKeyCode.
     */
    private static int guiKeyCode = GLFW.GLFW_KEY_0;
    /**
     * Starts true, so without a settings file the prompt is offered. loadConfig overwrites it from
     * the file, and after a successful load both import methods put back the value held before the
     * import.
     */
    private static boolean showLegacyConfigImportPrompt = true;

    /**
     * Resolved from FabricLoader on every call rather than cached. Nothing here creates the
     * folder; saveConfig and the import methods create it when they need it.
     */
    public static Path getCrittifiedConfigDir() {
        return FabricLoader.getInstance().getConfigDir().resolve(CONFIG_FOLDER_NAME);
    }

    /**
     * The live settings file: saveConfig writes this path, loadConfig reads it and both import
     * methods overwrite it.
     */
    public static Path getConfigFilePath() {
        return getCrittifiedConfigDir().resolve(CONFIG_FILE_NAME);
    }

    public static boolean shouldShowLegacyConfigImportPrompt() {
        return showLegacyConfigImportPrompt;
    }

    /**
     * Changes the flag in memory only; it reaches disk on the next saveConfig.
     */
    public static void setShowLegacyConfigImportPrompt(boolean show) {
        showLegacyConfigImportPrompt = show;
    }

    /**
     * Returns the most recently modified of a fixed list of legacy locations, or null when none is
     * a regular file. For example, with crittified/settings.json at time 1000 and
     * BridaRen/settings.json.old at 2000, the .old file is returned. On equal times the earlier
     * candidate in the array is kept, because the comparison is strict. Any exception, including
     * failing to read one file's time, ends the whole search with null rather than skipping that
     * candidate.
     */
    public static Path findLegacyConfigFile() {
        try {
            Path configDir = FabricLoader.getInstance().getConfigDir();
            if (configDir == null) {
                return null;
            }

            // Both crittified and Crittified are listed. On a case-sensitive file system they are
            // distinct folders; on a case-insensitive one they name the same file, and the
            // duplicate costs only a repeated check.
            Path[] candidates = new Path[] {
                configDir.resolve("crittified").resolve(CONFIG_FILE_NAME),
                configDir.resolve("Crittified").resolve(CONFIG_FILE_NAME),
                configDir.resolve(CONFIG_FOLDER_NAME).resolve(CONFIG_FILE_NAME + ".old"),
                configDir.resolve(CONFIG_FOLDER_NAME).resolve("settings.old.json"),
                configDir.resolve(CONFIG_FOLDER_NAME).resolve("settings_legacy.json"),
                configDir.resolve(CONFIG_FOLDER_NAME + "_old").resolve(CONFIG_FILE_NAME),
                configDir.resolve(CONFIG_FOLDER_NAME + "-Old").resolve(CONFIG_FILE_NAME),
                configDir.resolve(CONFIG_FOLDER_NAME.toLowerCase() + "_old").resolve(CONFIG_FILE_NAME),
            };

            Path best = null;
            // Starts at -1 so the first regular file found, whose millisecond time is normally
            // zero or more, becomes the initial best.
            long bestTime = -1L;
            for (Path c : candidates) {
                if (c == null) {
                    continue;
                }
                // Directories and missing paths are skipped. Files.isRegularFile follows symbolic
                // links by default, so a link to a file counts as a candidate.
                if (!Files.isRegularFile(c)) {
                    continue;
                }
                long t = Files.getLastModifiedTime(c).toMillis();
                if (t > bestTime) {
                    bestTime = t;
                    best = c;
                }
            }
            return best;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Copies the given file over the live settings file and migrates skin and texture PNGs from
     * the folder holding it. It then loads and re-saves, so the copy is rewritten in the current
     * layout. Returns false for null, for a path that is not a regular file, or on any exception.
     * Because the copy happens before loadConfig, a false return after that point does not mean
     * the live file is unchanged.
     */
    public static boolean importLegacyConfigFromFile(Path legacyConfigFile) {
        if (legacyConfigFile == null) {
            return false;
        }
        try {
            if (!Files.isRegularFile(legacyConfigFile)) {
                return false;
            }

            // Captured before loadConfig, which would otherwise replace the prompt flag with
            // whatever the imported file holds.
            boolean shouldKeepPrompt = showLegacyConfigImportPrompt;
            Path dest = getConfigFilePath();
            Files.createDirectories(dest.getParent());

            // Only one backup name exists, so each import replaces the backup made by the previous
            // one. A failed backup is ignored and the import still goes ahead.
            if (Files.isRegularFile(dest)) {
                Path backup = dest.getParent().resolve("settings.backup.before_import.json");
                try {
                    Files.copy(dest, backup, StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception ignored) {
                }
            }

            // REPLACE_EXISTING lets the legacy file overwrite the current settings in one step;
            // without it, Files.copy throws when the destination exists.
            Files.copy(legacyConfigFile, dest, StandardCopyOption.REPLACE_EXISTING);

            try {
                // Assets are looked up beside the legacy file, so a file taken from an unrelated
                // folder simply finds none. Any failure here is ignored and does not fail the
                // import.
                migrateLegacyUserAssets(legacyConfigFile.getParent());
            } catch (Exception ignored) {
            }

            // Reads the copied file into the registered features and routes old entry names
            // through the migration helpers. A value of the wrong type makes loadConfig throw. The
            // outer catch turns that into false after the live file was already replaced and
            // before the prompt flag is restored.
            loadConfig();

            showLegacyConfigImportPrompt = shouldKeepPrompt;

            // Writes the live state back. This replaces the raw legacy copy with one object per
            // registered feature and drops entries that matched no feature.
            saveConfig();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Copies three groups of user assets from the legacy folder into this mod's config folder:
     * skin variant PNGs, the single active custom skin, and item texture PNGs from both
     * sword_textures and custom_textures. Each copy skips missing sources and overwrites existing
     * targets. Any exception stops the remaining copies silently.
     */
    private static void migrateLegacyUserAssets(Path legacyConfigDir) {
        if (legacyConfigDir == null) {
            return;
        }

        try {
            Path oldSkinsRoot = legacyConfigDir.resolve("skins");
            Path oldSkinVariants = oldSkinsRoot.resolve("skin_variants");
            Path newSkinsRoot = getCrittifiedConfigDir().resolve("skins");
            Path newSkinVariants = newSkinsRoot.resolve("skin_variants");

            // Only PNG files directly inside skin_variants are copied; subfolders are not
            // searched.
            copyPngFiles(oldSkinVariants, newSkinVariants);

            Path oldActiveSkin = oldSkinsRoot
                .resolve("assets")
                .resolve("crittified")
                .resolve("textures")
                .resolve("entity")
                .resolve("player")
                .resolve("custom_skin.png");
            // The path is the same as the source except that the namespace folder changes from
            // crittified to bridaren. Only this single active skin file is copied, not the whole
            // assets tree.
            Path newActiveSkin = newSkinsRoot
                .resolve("assets")
                .resolve("bridaren")
                .resolve("textures")
                .resolve("entity")
                .resolve("player")
                .resolve("custom_skin.png");

            copyFileIfExists(oldActiveSkin, newActiveSkin);

            // Old sword variants go into the new custom_textures folder. The last folder changes
            // from sword_variants to custom_textures, while the rest of the path stays the same.
            Path oldSwordRoot = legacyConfigDir.resolve("sword_textures");
            Path oldVariants = oldSwordRoot
                .resolve("assets")
                .resolve("minecraft")
                .resolve("textures")
                .resolve("item")
                .resolve("sword_variants");
            Path newCustomRoot = getCrittifiedConfigDir().resolve("custom_textures");
            Path newVariants = newCustomRoot
                .resolve("assets")
                .resolve("minecraft")
                .resolve("textures")
                .resolve("item")
                .resolve("custom_textures");

            copyPngFiles(oldVariants, newVariants);

            Path oldCustomRoot = legacyConfigDir.resolve("custom_textures");
            Path oldCustomVariants = oldCustomRoot
                .resolve("assets")
                .resolve("minecraft")
                .resolve("textures")
                .resolve("item")
                .resolve("custom_textures");
            // Runs after the sword copy into the same target folder, so a PNG present in both
            // sources ends up as the custom_textures version. For example, if blade.png exists in
            // each, the one from custom_textures is kept.
            copyPngFiles(oldCustomVariants, newVariants);
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies every regular file whose name ends in .png, matched without regard to case, so
     * Blade.PNG qualifies. Once the source folder exists, the target folder is created even if
     * there are no PNGs in it. A failure on one file is ignored and the rest continue; a failure
     * listing the folder ends the copy silently.
     */
    private static void copyPngFiles(Path fromDir, Path toDir) {
        try {
            if (fromDir == null || toDir == null) {
                return;
            }
            if (!Files.isDirectory(fromDir)) {
                return;
            }

            Files.createDirectories(toDir);
            // Files.list keeps a directory handle open until its stream is closed, which the
            // try-with-resources makes sure of. It lists one level only.
            try (Stream<Path> list = Files.list(fromDir)) {
                // getFileName returns null only for a path with no name elements; the check keeps
                // the later toString calls from failing.
                list.filter(p -> Files.isRegularFile(p) && p.getFileName() != null)
                    .filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png"))
                    .forEach(p -> {
                        try {
                            // Resolving by the name string rather than by the Path builds the
                            // target inside toDir's own file system.
                            Path out = toDir.resolve(p.getFileName().toString());
                            Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
                        } catch (Exception ignored) {
                        }
                    });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies one file when it exists as a regular file, creating the target's parent folders
     * first. A missing source and any I/O error are silently ignored.
     */
    private static void copyFileIfExists(Path from, Path to) {
        try {
            if (from == null || to == null) {
                return;
            }
            if (!Files.isRegularFile(from)) {
                return;
            }
            Path parent = to.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception ignored) {
        }
    }

    /**
     * Looks for the settings file in three fixed places under an old installation folder and
     * imports the first one found. The search goes in array order, not by modification time.
     * Unlike importLegacyConfigFromFile, it copies no skin or texture assets. Returns false when
     * nothing is found or when any step throws.
     */
    public static boolean importLegacyConfigFromOldInstall(Path oldInstallRoot) {
        if (oldInstallRoot == null) {
            return false;
        }

        try {
            // The order sets the priority: run/config first, then config, then a BridaRen folder
            // at the root. If both run/config and config hold a file, run/config is used even when
            // it is older.
            Path[] candidates = new Path[] {
                oldInstallRoot.resolve("run").resolve("config").resolve(CONFIG_FOLDER_NAME).resolve(CONFIG_FILE_NAME),
                oldInstallRoot.resolve("config").resolve(CONFIG_FOLDER_NAME).resolve(CONFIG_FILE_NAME),
                oldInstallRoot.resolve(CONFIG_FOLDER_NAME).resolve(CONFIG_FILE_NAME),
            };

            Path source = null;
            for (Path c : candidates) {
                if (c == null) {
                    continue;
                }
                if (Files.isRegularFile(c)) {
                    source = c;
                    break;
                }
            }
            if (source == null) {
                return false;
            }

            // Kept for the same reason as in importLegacyConfigFromFile: loadConfig would replace
            // the flag with the imported file's value.
            boolean shouldKeepPrompt = showLegacyConfigImportPrompt;

            Path dest = getConfigFilePath();
            Files.createDirectories(dest.getParent());

            // Uses the same fixed backup name as the other import, so whichever import ran last
            // owns the backup.
            if (Files.isRegularFile(dest)) {
                Path backup = dest.getParent().resolve("settings.backup.before_import.json");
                try {
                    Files.copy(dest, backup, StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception ignored) {
                }
            }
            Files.copy(source, dest, StandardCopyOption.REPLACE_EXISTING);

            // Applies the copied file, and saveConfig then rewrites it. After this call, legacy
            // entry names have been converted on disk.
            loadConfig();

            showLegacyConfigImportPrompt = shouldKeepPrompt;
            saveConfig();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
    
    public static int getGuiKeyCode() {
        return guiKeyCode;
    }
    
    /**
     * No range check is done, so any int is stored and later written. The change lasts across
     * restarts only after saveConfig.
     */
    public static void setGuiKeyCode(int keyCode) {
        guiKeyCode = keyCode;
    }
    
    /**
     * Builds the whole file from scratch: the GUI key code, the prompt flag, an empty guiState
     * object, and one object per registered feature. Any other key already in the file is
     * dropped. IOException is swallowed, so callers never see a failed save.
     */
    public static void saveConfig() {
        try {
            File configFolder = getCrittifiedConfigDir().toFile();
            // The result of mkdirs is ignored. If the folder can't be made, opening the writer
            // fails with an IOException, which is swallowed below.
            if (!configFolder.exists()) {
                configFolder.mkdirs();
            }
            
            File configFile = new File(configFolder, CONFIG_FILE_NAME);
            
            // A fresh object each time, so entries that loadConfig could not match to a feature,
            // including legacy ones, are not carried over.
            JsonObject config = new JsonObject();

            config.addProperty("guiKeyCode", guiKeyCode);
            config.addProperty("showLegacyConfigImportPrompt", showLegacyConfigImportPrompt);
            
            // Written empty on every save. loadConfig skips the guiState key, so it carries no
            // data either way.
            JsonObject guiState = new JsonObject();
            config.add("guiState", guiState);
            
            FeatureManager featureManager = FeatureManager.getInstance();
            // Iterates the manager's map values, but each entry is stored under feature.getName(),
            // which is also the name loadConfig looks up. JsonObject.add replaces an existing key,
            // so two features reporting the same name would leave only the later one.
            for (Feature feature : featureManager.getAllFeatures().values()) {
                JsonObject featureConfig = new JsonObject();
                // The four typed maps below copy every entry the feature reports, so loadConfig
                // receives back exactly the keys written here, grouped by type.
                featureConfig.addProperty("enabled", feature.isEnabled());
                
                JsonObject booleanSettings = new JsonObject();
                for (Map.Entry<String, Boolean> entry : feature.getBooleanSettings().entrySet()) {
                    booleanSettings.addProperty(entry.getKey(), entry.getValue());
                }
                featureConfig.add("booleanSettings", booleanSettings);
                
                JsonObject stringSettings = new JsonObject();
                for (Map.Entry<String, String> entry : feature.getStringSettings().entrySet()) {
                    stringSettings.addProperty(entry.getKey(), entry.getValue());
                }
                featureConfig.add("stringSettings", stringSettings);
                
                JsonObject intSettings = new JsonObject();
                for (Map.Entry<String, Integer> entry : feature.getIntSettings().entrySet()) {
                    intSettings.addProperty(entry.getKey(), entry.getValue());
                }
                featureConfig.add("intSettings", intSettings);
                
                JsonObject doubleSettings = new JsonObject();
                for (Map.Entry<String, Double> entry : feature.getDoubleSettings().entrySet()) {
                    doubleSettings.addProperty(entry.getKey(), entry.getValue());
                }
                featureConfig.add("doubleSettings", doubleSettings);
                
                // Feature names share the top level with guiKeyCode and
                // showLegacyConfigImportPrompt. On load, those two are primitives and the feature
                // loop skips them, because it reads only JSON objects.
                config.add(feature.getName(), featureConfig);
            }
            
            // FileWriter truncates and rewrites the file in place. Closing it through
            // try-with-resources flushes the pretty-printed JSON.
            try (FileWriter writer = new FileWriter(configFile)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
        }
    }
    
    /**
     * Applies the file onto the features already registered in FeatureManager, so it must run
     * after registration. Otherwise current names are treated as unknown and sent to migration. A
     * missing file, a null parse or a malformed file leaves every value as it is. Only keys present
     * in the file change anything; absent settings keep their current values. Only IOException
     * and JsonParseException are caught, so a value of the wrong JSON type throws out of this
     * method. In that case the entries applied so far stay applied and the rest are left
     * untouched.
     */
    public static void loadConfig() {
        try {
            File configFolder = getCrittifiedConfigDir().toFile();
            File configFile = new File(configFolder, CONFIG_FILE_NAME);
            
            // No file, as on a first start, leaves the key code, the prompt flag and every feature
            // as they were.
            if (!configFile.exists()) {
                return;
            }
            
            JsonObject config;
            try (FileReader reader = new FileReader(configFile)) {
                // Gson returns null for an empty file and throws a JsonParseException subtype for
                // text that is not valid JSON. In both cases the load ends before anything is
                // applied.
                config = GSON.fromJson(reader, JsonObject.class);
            }
            
            if (config == null) {
                return;
            }
            
            if (config.has("guiKeyCode")) {
                // Not guarded like the prompt flag below: a value that can't be read as an int
                // throws out of loadConfig before any feature is touched.
                guiKeyCode = config.get("guiKeyCode").getAsInt();
            }

            if (config.has("showLegacyConfigImportPrompt")) {
                // Has its own catch, so an unreadable value keeps the current flag and the load
                // continues.
                try {
                    showLegacyConfigImportPrompt = config.get("showLegacyConfigImportPrompt").getAsBoolean();
                } catch (Exception ignored) {
                }
            }
            
            FeatureManager featureManager = FeatureManager.getInstance();
            
            // Typed handles to the current split features, used as migration targets. Each stays
            // null unless the registered feature has the expected class, and the helpers skip any
            // null target.
            StaticItemsFeature staticItems = null;
            SwingFixFeature swingFix = null;
            NameTweaksFeature nameTweaks = null;
            NickHiderFeature nickHider = null;
            FpsFeature fps = null;
            NoFireFeature noFire = null;
            ChatToggleFeature chatToggle = null;
            ScoreboardFeature scoreboard = null;
            NoEffectsIconsFeature noEffectsIcons = null;
            HitColorFeature hitColor = null;
            HiddenElytraFeature hiddenElytra = null;
            HandTransformFeature handTransform = null;
            ViewmodelChangerFeature viewmodelChanger = null;

            Feature staticItemsFeature = featureManager.getFeature("StaticItems");
            if (staticItemsFeature instanceof StaticItemsFeature) {
                staticItems = (StaticItemsFeature) staticItemsFeature;
            }
            Feature swingFixFeature = featureManager.getFeature("SwingFix");
            if (swingFixFeature instanceof SwingFixFeature) {
                swingFix = (SwingFixFeature) swingFixFeature;
            }
            Feature swingSpeedFeature = featureManager.getFeature("SwingSpeed");
            SwingSpeedFeature swingSpeed = null;
            if (swingSpeedFeature instanceof SwingSpeedFeature) {
                swingSpeed = (SwingSpeedFeature) swingSpeedFeature;
            }
            
            Feature nameTweaksFeature = featureManager.getFeature("NameTweaks");
            if (nameTweaksFeature instanceof NameTweaksFeature) {
                nameTweaks = (NameTweaksFeature) nameTweaksFeature;
            }
            Feature nickHiderFeature = featureManager.getFeature("NickHider");
            if (nickHiderFeature instanceof NickHiderFeature) {
                nickHider = (NickHiderFeature) nickHiderFeature;
            }
            Feature fpsFeature = featureManager.getFeature("FPS");
            if (fpsFeature instanceof FpsFeature) {
                fps = (FpsFeature) fpsFeature;
            }
            Feature noFireFeature = featureManager.getFeature("NoFire");
            if (noFireFeature instanceof NoFireFeature) {
                noFire = (NoFireFeature) noFireFeature;
            }
            Feature chatToggleFeature = featureManager.getFeature("ChatToggle");
            if (chatToggleFeature instanceof ChatToggleFeature) {
                chatToggle = (ChatToggleFeature) chatToggleFeature;
            }
            Feature scoreboardFeature = featureManager.getFeature("Scoreboard");
            if (scoreboardFeature instanceof ScoreboardFeature) {
                scoreboard = (ScoreboardFeature) scoreboardFeature;
            }
            Feature noEffectsFeature = featureManager.getFeature("NoEffectsIcons");
            if (noEffectsFeature instanceof NoEffectsIconsFeature) {
                noEffectsIcons = (NoEffectsIconsFeature) noEffectsFeature;
            }
            Feature hitColorFeature = featureManager.getFeature("HitColor");
            if (hitColorFeature instanceof HitColorFeature) {
                hitColor = (HitColorFeature) hitColorFeature;
            }
            Feature hiddenElytraFeature = featureManager.getFeature("HiddenElytra");
            if (hiddenElytraFeature instanceof HiddenElytraFeature) {
                hiddenElytra = (HiddenElytraFeature) hiddenElytraFeature;
            }
            Feature handTransformFeature = featureManager.getFeature("HandTransform");
            if (handTransformFeature instanceof HandTransformFeature) {
                handTransform = (HandTransformFeature) handTransformFeature;
            }
            Feature viewmodelChangerFeature = featureManager.getFeature("ViewmodelChanger");
            if (viewmodelChangerFeature instanceof ViewmodelChangerFeature) {
                viewmodelChanger = (ViewmodelChangerFeature) viewmodelChangerFeature;
            }
            // Entries are visited in the JsonObject's order, which for Gson follows the file. When
            // two entries feed the same feature, such as an ItemTweaks entry followed by a
            // StaticItems one, the values from the later entry win.
            for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
                String featureName = entry.getKey();
                
                // This also skips guiKeyCode and showLegacyConfigImportPrompt, which are
                // primitives rather than objects.
                if ("guiState".equals(featureName) || !entry.getValue().isJsonObject()) {
                    continue;
                }
                
                JsonObject featureConfig = entry.getValue().getAsJsonObject();

                // A Viewmodel entry goes to the split migration only when its booleanSettings
                // carries handTransformEnabled or viewmodelChangerEnabled. Otherwise it falls
                // through to the normal name lookup. If no feature has that name, no helper
                // handles it, and the entry is dropped.
                if ("Viewmodel".equals(featureName) && (handTransform != null || viewmodelChanger != null)) {
                    JsonObject bs = featureConfig.has("booleanSettings")
                        ? featureConfig.getAsJsonObject("booleanSettings")
                        : null;
                    if (bs != null
                        && (bs.has("handTransformEnabled") || bs.has("viewmodelChangerEnabled"))) {
                        migrateLegacyViewmodelConfigToSplitFeatures(featureConfig, handTransform, viewmodelChanger);
                        continue;
                    }
                }

                Feature feature = featureManager.getFeature(featureName);
                // Alias: when no feature is registered as SwordSwitch, its entry is applied to
                // ItemSwitch through the normal path, including all four typed maps.
                if (feature == null && "SwordSwitch".equals(featureName)) {
                    feature = featureManager.getFeature("ItemSwitch");
                }
                
                // An unmatched name is offered to every helper that has at least one non-null
                // target. Each helper returns at once for names it does not know, so an unknown
                // entry changes nothing and is gone after the next save.
                if (feature == null) {
                    if (staticItems != null || swingFix != null || swingSpeed != null) {
                        migrateLegacyItemTweaks(featureName, featureConfig, staticItems, swingFix, swingSpeed);
                    }
                    if (nameTweaks != null || nickHider != null) {
                        migrateLegacyNameTweaks(featureName, featureConfig, nameTweaks, nickHider);
                    }
                    if (fps != null) {
                        migrateLegacyCounters(featureName, featureConfig, fps);
                    }
                    if (noFire != null || chatToggle != null || scoreboard != null || noEffectsIcons != null) {
                        migrateLegacyHud(featureName, featureConfig, noFire, chatToggle, scoreboard, noEffectsIcons);
                    }
                    if (hitColor != null || hiddenElytra != null) {
                        migrateLegacyPlayer(featureName, featureConfig, hitColor, hiddenElytra);
                    }
                    if (handTransform != null || viewmodelChanger != null) {
                        migrateLegacyHandViewmodelFeatures(featureName, featureConfig, handTransform, viewmodelChanger);
                    }
                    continue;
                }
                
                // Each part is optional. An entry with only booleanSettings, for instance, leaves
                // enabled and the other typed settings as they were.
                if (featureConfig.has("enabled")) {
                    feature.setEnabled(featureConfig.get("enabled").getAsBoolean());
                }
                
                if (featureConfig.has("booleanSettings")) {
                    JsonObject booleanSettings = featureConfig.getAsJsonObject("booleanSettings");
                    for (Map.Entry<String, JsonElement> setting : booleanSettings.entrySet()) {
                        // Keys are passed on exactly as written, so a key the feature does not
                        // define still reaches its setter. How that key is handled depends on the
                        // feature.
                        feature.setBooleanSetting(setting.getKey(), setting.getValue().getAsBoolean());
                    }
                }
                
                if (featureConfig.has("stringSettings")) {
                    JsonObject stringSettings = featureConfig.getAsJsonObject("stringSettings");
                    for (Map.Entry<String, JsonElement> setting : stringSettings.entrySet()) {
                        feature.setStringSetting(setting.getKey(), setting.getValue().getAsString());
                    }
                }
                
                if (featureConfig.has("intSettings")) {
                    JsonObject intSettings = featureConfig.getAsJsonObject("intSettings");
                    for (Map.Entry<String, JsonElement> setting : intSettings.entrySet()) {
                        feature.setIntSetting(setting.getKey(), setting.getValue().getAsInt());
                    }
                }
                
                if (featureConfig.has("doubleSettings")) {
                    JsonObject doubleSettings = featureConfig.getAsJsonObject("doubleSettings");
                    for (Map.Entry<String, JsonElement> setting : doubleSettings.entrySet()) {
                        feature.setDoubleSetting(setting.getKey(), setting.getValue().getAsDouble());
                    }
                }

                // A NameTweaks entry also carries NickHider's state: booleanSettings.nickHider
                // sets NickHider's enabled flag and stringSettings.customName sets its name. This
                // runs when the NameTweaks entry is visited. A NickHider entry later in the file
                // therefore overrides these values, and an earlier one is overridden by them.
                if ("NameTweaks".equals(featureName) && nickHider != null) {
                    if (featureConfig.has("booleanSettings")) {
                        JsonObject booleanSettings = featureConfig.getAsJsonObject("booleanSettings");
                        if (booleanSettings.has("nickHider")) {
                            nickHider.setEnabled(booleanSettings.get("nickHider").getAsBoolean());
                        }
                    }
                    if (featureConfig.has("stringSettings")) {
                        JsonObject stringSettings = featureConfig.getAsJsonObject("stringSettings");
                        if (stringSettings.has("customName")) {
                            nickHider.setCustomName(stringSettings.get("customName").getAsString());
                        }
                    }
                }
            }

            // Reached only when the loop finishes. ItemSwitch and SkinHider are notified after
            // every such load, whether or not the file had entries for them. An early return or a
            // thrown exception skips both calls.
            Feature itemSwitchLoaded = featureManager.getFeature("ItemSwitch");
            if (itemSwitchLoaded instanceof ItemSwitchFeature itemSwitchFeature) {
                itemSwitchFeature.invalidateAppliedResourceState();
            }

            Feature skinLoaded = featureManager.getFeature("SkinHider");
            if (skinLoaded instanceof SkinHiderFeature skinHiderFeature) {
                skinHiderFeature.invalidateAppliedSkinPackState();
            }
            
        } catch (IOException | JsonParseException e) {
        }
    }

    /**
     * Maps StaticItems, SwingFix and SwingSpeed entries and a combined ItemTweaks entry onto the
     * three item features; any other name returns without changes. A missing enabled key reads as
     * false, so such an entry switches its targets off.
     */
    private static void migrateLegacyItemTweaks(
        String featureName,
        JsonObject featureConfig,
        StaticItemsFeature staticItems,
        SwingFixFeature swingFix,
        SwingSpeedFeature swingSpeed
    ) {
        if (!"StaticItems".equals(featureName)
            && !"SwingFix".equals(featureName)
            && !"SwingSpeed".equals(featureName)
            && !"ItemTweaks".equals(featureName)) {
            return;
        }

        final boolean enabled = featureConfig.has("enabled") && featureConfig.get("enabled").getAsBoolean();

        switch (featureName) {
            case "StaticItems" -> {
                if (staticItems != null) {
                    staticItems.setEnabled(enabled);
                }
            }
            // Only the enabled flag and attackSpeed are carried over; other settings in the entry
            // are ignored.
            case "SwingFix" -> {
                if (swingFix != null) {
                    swingFix.setEnabled(enabled);
                }
                if (featureConfig.has("doubleSettings")) {
                    JsonObject doubleSettings = featureConfig.getAsJsonObject("doubleSettings");
                    if (swingFix != null && doubleSettings.has("attackSpeed")) {
                        swingFix.setDoubleSetting("attackSpeed", doubleSettings.get("attackSpeed").getAsDouble());
                    }
                }
            }
            // Carries over enabled and the swingSpeed string. This string is separate from the
            // swingSpeedEnabled flag that ItemTweaks uses.
            case "SwingSpeed" -> {
                if (swingSpeed != null) {
                    swingSpeed.setEnabled(enabled);
                }
                if (featureConfig.has("stringSettings")) {
                    JsonObject stringSettings = featureConfig.getAsJsonObject("stringSettings");
                    if (swingSpeed != null && stringSettings.has("swingSpeed")) {
                        swingSpeed.setStringSetting("swingSpeed", stringSettings.get("swingSpeed").getAsString());
                    }
                }
            }
            // A combined entry: each sub-feature is on only when the entry's enabled is true and
            // its own flag is true. For example, enabled true, staticItems true and swingFix
            // missing gives StaticItems on and SwingFix off. attackSpeed and swingSpeed are copied
            // whatever the flags say.
            case "ItemTweaks" -> {
                final JsonObject booleanSettings = featureConfig.has("booleanSettings")
                    ? featureConfig.getAsJsonObject("booleanSettings")
                    : null;
                final JsonObject stringSettings = featureConfig.has("stringSettings")
                    ? featureConfig.getAsJsonObject("stringSettings")
                    : null;
                final JsonObject doubleSettings = featureConfig.has("doubleSettings")
                    ? featureConfig.getAsJsonObject("doubleSettings")
                    : null;

                if (staticItems != null) {
                    boolean staticItemsEnabled = enabled
                        && booleanSettings != null
                        && booleanSettings.has("staticItems")
                        && booleanSettings.get("staticItems").getAsBoolean();
                    staticItems.setEnabled(staticItemsEnabled);
                }

                if (swingFix != null) {
                    boolean swingFixEnabled = enabled
                        && booleanSettings != null
                        && booleanSettings.has("swingFix")
                        && booleanSettings.get("swingFix").getAsBoolean();
                    swingFix.setEnabled(swingFixEnabled);
                    if (doubleSettings != null && doubleSettings.has("attackSpeed")) {
                        swingFix.setDoubleSetting("attackSpeed", doubleSettings.get("attackSpeed").getAsDouble());
                    }
                }

                if (swingSpeed != null) {
                    boolean swingSpeedEnabled = enabled
                        && booleanSettings != null
                        && booleanSettings.has("swingSpeedEnabled")
                        && booleanSettings.get("swingSpeedEnabled").getAsBoolean();
                    swingSpeed.setEnabled(swingSpeedEnabled);
                    if (stringSettings != null && stringSettings.has("swingSpeed")) {
                        swingSpeed.setStringSetting("swingSpeed", stringSettings.get("swingSpeed").getAsString());
                    }
                }
            }
            default -> {
            }
        }
    }

    /**
     * Folds NameTagPing and NameInF5 entries into NameTweaks booleans and copies a NickHider entry
     * onto the NickHider feature; any other name is ignored.
     */
    private static void migrateLegacyNameTweaks(
        String featureName,
        JsonObject featureConfig,
        NameTweaksFeature nameTweaks,
        NickHiderFeature nickHider
    ) {
        if (!"NameTagPing".equals(featureName)
            && !"NickHider".equals(featureName)
            && !"NameInF5".equals(featureName)) {
            return;
        }

        final boolean enabled = featureConfig.has("enabled") && featureConfig.get("enabled").getAsBoolean();

        switch (featureName) {
            // The entry's enabled becomes the nameTagPing setting, and its colour flag becomes
            // nameTagPingColour. The enabled state of NameTweaks itself is not touched.
            case "NameTagPing" -> {
                if (nameTweaks != null) {
                    nameTweaks.setBooleanSetting("nameTagPing", enabled);
                    if (featureConfig.has("booleanSettings")) {
                        JsonObject booleanSettings = featureConfig.getAsJsonObject("booleanSettings");
                        if (booleanSettings.has("colour")) {
                            nameTweaks.setBooleanSetting("nameTagPingColour", booleanSettings.get("colour").getAsBoolean());
                        }
                    }
                }
            }
            case "NickHider" -> {
                // The return inside this arrow case leaves the method. Nothing follows the switch,
                // so it only skips the rest of this case.
                if (nickHider == null) {
                    return;
                }
                nickHider.setEnabled(enabled);
                if (featureConfig.has("stringSettings")) {
                    JsonObject stringSettings = featureConfig.getAsJsonObject("stringSettings");
                    if (stringSettings.has("customName")) {
                        nickHider.setCustomName(stringSettings.get("customName").getAsString());
                    }
                }
            }
            // Only the on/off state survives, as the nameInF5 boolean; other settings in this
            // entry are dropped.
            case "NameInF5" -> {
                if (nameTweaks != null) {
                    nameTweaks.setBooleanSetting("nameInF5", enabled);
                }
            }
            default -> {
            }
        }
    }

    /**
     * Copies FPS counter settings from either of two entries. An FPS entry already uses
     * FpsFeature's key names. A combined Counters entry prefixes its keys with fps, so fpsBold
     * maps to bold and fpsPositionX to PositionX.
     */
    private static void migrateLegacyCounters(String featureName, JsonObject featureConfig, FpsFeature fps) {
        if (!"FPS".equals(featureName)
            && !"Counters".equals(featureName)) {
            return;
        }

        final boolean enabled = featureConfig.has("enabled") && featureConfig.get("enabled").getAsBoolean();
        final JsonObject booleanSettings = featureConfig.has("booleanSettings")
            ? featureConfig.getAsJsonObject("booleanSettings")
            : null;
        final JsonObject stringSettings = featureConfig.has("stringSettings")
            ? featureConfig.getAsJsonObject("stringSettings")
            : null;
        final JsonObject intSettings = featureConfig.has("intSettings")
            ? featureConfig.getAsJsonObject("intSettings")
            : null;

        // Only the listed keys are copied; anything else in the FPS entry is left behind.
        if ("FPS".equals(featureName)) {
            if (fps == null) {
                return;
            }
            fps.setEnabled(enabled);
            if (booleanSettings != null) {
                if (booleanSettings.has("bold")) {
                    fps.setBooleanSetting("bold", booleanSettings.get("bold").getAsBoolean());
                }
                if (booleanSettings.has("outline")) {
                    fps.setBooleanSetting("outline", booleanSettings.get("outline").getAsBoolean());
                }
            }
            if (stringSettings != null) {
                if (stringSettings.has("color")) {
                    fps.setStringSetting("color", stringSettings.get("color").getAsString());
                }
                if (stringSettings.has("format")) {
                    fps.setStringSetting("format", stringSettings.get("format").getAsString());
                }
                if (stringSettings.has("outlineColor")) {
                    fps.setStringSetting("outlineColor", stringSettings.get("outlineColor").getAsString());
                }
            }
            if (intSettings != null) {
                if (intSettings.has("outlineOpacity")) {
                    fps.setIntSetting("outlineOpacity", intSettings.get("outlineOpacity").getAsInt());
                }
                if (intSettings.has("PositionX")) {
                    fps.setIntSetting("PositionX", intSettings.get("PositionX").getAsInt());
                }
                if (intSettings.has("PositionY")) {
                    fps.setIntSetting("PositionY", intSettings.get("PositionY").getAsInt());
                }
            }
            return;
        }

        // For Counters, the counter is on only if both the entry's enabled and fpsEnabled are
        // true. Enabled true with fpsEnabled false or missing turns it off. Settings are copied
        // whatever the flags say; for example, fpsPositionY 40 becomes PositionY 40.
        if (fps != null) {
            boolean fpsEnabled = enabled && booleanSettings != null && booleanSettings.has("fpsEnabled")
                && booleanSettings.get("fpsEnabled").getAsBoolean();
            fps.setEnabled(fpsEnabled);
            if (booleanSettings != null) {
                if (booleanSettings.has("fpsBold")) {
                    fps.setBooleanSetting("bold", booleanSettings.get("fpsBold").getAsBoolean());
                }
                if (booleanSettings.has("fpsOutline")) {
                    fps.setBooleanSetting("outline", booleanSettings.get("fpsOutline").getAsBoolean());
                }
            }
            if (stringSettings != null) {
                if (stringSettings.has("fpsColor")) {
                    fps.setStringSetting("color", stringSettings.get("fpsColor").getAsString());
                }
                if (stringSettings.has("fpsFormat")) {
                    fps.setStringSetting("format", stringSettings.get("fpsFormat").getAsString());
                }
                if (stringSettings.has("fpsOutlineColor")) {
                    fps.setStringSetting("outlineColor", stringSettings.get("fpsOutlineColor").getAsString());
                }
            }
            if (intSettings != null) {
                if (intSettings.has("fpsOutlineOpacity")) {
                    fps.setIntSetting("outlineOpacity", intSettings.get("fpsOutlineOpacity").getAsInt());
                }
                if (intSettings.has("fpsPositionX")) {
                    fps.setIntSetting("PositionX", intSettings.get("fpsPositionX").getAsInt());
                }
                if (intSettings.has("fpsPositionY")) {
                    fps.setIntSetting("PositionY", intSettings.get("fpsPositionY").getAsInt());
                }
            }
        }
    }

    /**
     * Spreads NoFire, ChatToggle and Scoreboard entries and a combined HUD entry over four HUD
     * features; any other name is ignored. NoEffectsIcons is set only from the HUD entry.
     */
    private static void migrateLegacyHud(
        String featureName,
        JsonObject featureConfig,
        NoFireFeature noFire,
        ChatToggleFeature chatToggle,
        ScoreboardFeature scoreboard,
        NoEffectsIconsFeature noEffectsIcons
    ) {
        if (!"NoFire".equals(featureName)
            && !"ChatToggle".equals(featureName)
            && !"Scoreboard".equals(featureName)
            && !"HUD".equals(featureName)) {
            return;
        }

        final boolean enabled = featureConfig.has("enabled") && featureConfig.get("enabled").getAsBoolean();
        final JsonObject booleanSettings = featureConfig.has("booleanSettings")
            ? featureConfig.getAsJsonObject("booleanSettings")
            : null;
        final JsonObject intSettings = featureConfig.has("intSettings")
            ? featureConfig.getAsJsonObject("intSettings")
            : null;

        // Only the enabled flag is taken for NoFire.
        if ("NoFire".equals(featureName)) {
            if (noFire != null) {
                noFire.setEnabled(enabled);
            }
            return;
        }

        // The key code and both saved opacities keep their names here. The HUD entry below stores
        // the key code as chatToggleKeyCode instead.
        if ("ChatToggle".equals(featureName)) {
            if (chatToggle != null) {
                chatToggle.setEnabled(enabled);
                if (intSettings != null && intSettings.has("keyCode")) {
                    chatToggle.setIntSetting("keyCode", intSettings.get("keyCode").getAsInt());
                }
                if (featureConfig.has("doubleSettings")) {
                    JsonObject doubleSettings = featureConfig.getAsJsonObject("doubleSettings");
                    if (doubleSettings.has("savedChatOpacity")) {
                        chatToggle.setDoubleSetting("savedChatOpacity", doubleSettings.get("savedChatOpacity").getAsDouble());
                    }
                    if (doubleSettings.has("savedTextBackgroundOpacity")) {
                        chatToggle.setDoubleSetting("savedTextBackgroundOpacity", doubleSettings.get("savedTextBackgroundOpacity").getAsDouble());
                    }
                }
            }
            return;
        }

        // shown and noBackGround are copied under the same names, together with the position.
        if ("Scoreboard".equals(featureName)) {
            if (scoreboard != null) {
                scoreboard.setEnabled(enabled);
                if (booleanSettings != null) {
                    if (booleanSettings.has("shown")) {
                        scoreboard.setBooleanSetting("shown", booleanSettings.get("shown").getAsBoolean());
                    }
                    if (booleanSettings.has("noBackGround")) {
                        scoreboard.setBooleanSetting("noBackGround", booleanSettings.get("noBackGround").getAsBoolean());
                    }
                }
                if (intSettings != null) {
                    if (intSettings.has("PositionX")) {
                        scoreboard.setIntSetting("PositionX", intSettings.get("PositionX").getAsInt());
                    }
                    if (intSettings.has("PositionY")) {
                        scoreboard.setIntSetting("PositionY", intSettings.get("PositionY").getAsInt());
                    }
                }
            }
            return;
        }

        // From here on the entry is a combined HUD one. Each feature is on only when enabled and
        // its own flag are both true, and the lowFire flag decides NoFire.
        boolean lowFireEnabled = enabled && booleanSettings != null && booleanSettings.has("lowFire")
            && booleanSettings.get("lowFire").getAsBoolean();
        if (noFire != null) {
            noFire.setEnabled(lowFireEnabled);
        }
        boolean chatToggleEnabled = enabled && booleanSettings != null && booleanSettings.has("chatToggle")
            && booleanSettings.get("chatToggle").getAsBoolean();
        if (chatToggle != null) {
            chatToggle.setEnabled(chatToggleEnabled);
            if (intSettings != null && intSettings.has("chatToggleKeyCode")) {
                chatToggle.setIntSetting("keyCode", intSettings.get("chatToggleKeyCode").getAsInt());
            }
            if (featureConfig.has("doubleSettings")) {
                JsonObject doubleSettings = featureConfig.getAsJsonObject("doubleSettings");
                if (doubleSettings.has("savedChatOpacity")) {
                    chatToggle.setDoubleSetting("savedChatOpacity", doubleSettings.get("savedChatOpacity").getAsDouble());
                }
                if (doubleSettings.has("savedTextBackgroundOpacity")) {
                    chatToggle.setDoubleSetting("savedTextBackgroundOpacity", doubleSettings.get("savedTextBackgroundOpacity").getAsDouble());
                }
            }
        }

        // Prefixed keys are renamed. The source key scoreboardNoBackground maps to the target
        // noBackGround, which differs in case.
        boolean scoreboardEnabled = enabled && booleanSettings != null && booleanSettings.has("scoreboardEnabled")
            && booleanSettings.get("scoreboardEnabled").getAsBoolean();
        if (scoreboard != null) {
            scoreboard.setEnabled(scoreboardEnabled);
            if (booleanSettings != null) {
                if (booleanSettings.has("scoreboardShown")) {
                    scoreboard.setBooleanSetting("shown", booleanSettings.get("scoreboardShown").getAsBoolean());
                }
                if (booleanSettings.has("scoreboardNoBackground")) {
                    scoreboard.setBooleanSetting("noBackGround", booleanSettings.get("scoreboardNoBackground").getAsBoolean());
                }
            }
            if (intSettings != null) {
                if (intSettings.has("scoreboardPositionX")) {
                    scoreboard.setIntSetting("PositionX", intSettings.get("scoreboardPositionX").getAsInt());
                }
                if (intSettings.has("scoreboardPositionY")) {
                    scoreboard.setIntSetting("PositionY", intSettings.get("scoreboardPositionY").getAsInt());
                }
            }
        }

        // The noEffectsIcons flag sets only the on/off state; this feature receives no other
        // settings.
        boolean noEffectsEnabled = enabled && booleanSettings != null && booleanSettings.has("noEffectsIcons")
            && booleanSettings.get("noEffectsIcons").getAsBoolean();
        if (noEffectsIcons != null) {
            noEffectsIcons.setEnabled(noEffectsEnabled);
        }
    }

    /**
     * Sends a HandChange entry to the split that feeds both hand features, and a ViewmodelChanger
     * entry to the changer-only copy. Every other name does nothing.
     */
    private static void migrateLegacyHandViewmodelFeatures(
        String featureName,
        JsonObject featureConfig,
        HandTransformFeature handTransform,
        ViewmodelChangerFeature viewmodelChanger
    ) {
        if ("HandChange".equals(featureName)) {
            migrateLegacyHandChange(featureConfig, handTransform, viewmodelChanger);
            return;
        }
        if ("ViewmodelChanger".equals(featureName)) {
            migrateLegacyViewmodelChangerFeature(featureConfig, viewmodelChanger);
        }
    }

    /**
     * Splits a HandChange entry. HandTransform takes its enabled flag from handTransformEnabled,
     * plus the hand position and scale values. ViewmodelChanger takes its enabled flag from
     * viewmodelChangerEnabled, plus four toggles and nine transform values. Each is on only when
     * the entry's enabled is also true.
     */
    private static void migrateLegacyHandChange(
        JsonObject featureConfig,
        HandTransformFeature handTransform,
        ViewmodelChangerFeature viewmodelChanger
    ) {
        boolean rootEnabled = featureConfig.has("enabled") && featureConfig.get("enabled").getAsBoolean();
        JsonObject booleanSettings = featureConfig.has("booleanSettings")
            ? featureConfig.getAsJsonObject("booleanSettings")
            : null;
        JsonObject doubleSettings = featureConfig.has("doubleSettings")
            ? featureConfig.getAsJsonObject("doubleSettings")
            : null;

        boolean htEnabled = rootEnabled && booleanSettings != null
            && booleanSettings.has("handTransformEnabled")
            && booleanSettings.get("handTransformEnabled").getAsBoolean();
        if (handTransform != null) {
            handTransform.setEnabled(htEnabled);
            if (doubleSettings != null) {
                if (doubleSettings.has("handX")) {
                    handTransform.setDoubleSetting("handX", doubleSettings.get("handX").getAsDouble());
                }
                if (doubleSettings.has("handY")) {
                    handTransform.setDoubleSetting("handY", doubleSettings.get("handY").getAsDouble());
                }
                if (doubleSettings.has("handZ")) {
                    handTransform.setDoubleSetting("handZ", doubleSettings.get("handZ").getAsDouble());
                }
                if (doubleSettings.has("handScaleX")) {
                    handTransform.setDoubleSetting("handScaleX", doubleSettings.get("handScaleX").getAsDouble());
                }
                if (doubleSettings.has("handScaleY")) {
                    handTransform.setDoubleSetting("handScaleY", doubleSettings.get("handScaleY").getAsDouble());
                }
                if (doubleSettings.has("handScaleZ")) {
                    handTransform.setDoubleSetting("handScaleZ", doubleSettings.get("handScaleZ").getAsDouble());
                }
            }
        }

        // With enabled true and only handTransformEnabled true, HandTransform turns on and
        // ViewmodelChanger off, though posX and the other changer values are still copied.
        boolean vcEnabled = rootEnabled && booleanSettings != null
            && booleanSettings.has("viewmodelChangerEnabled")
            && booleanSettings.get("viewmodelChangerEnabled").getAsBoolean();
        if (viewmodelChanger != null) {
            viewmodelChanger.setEnabled(vcEnabled);
            if (booleanSettings != null) {
                if (booleanSettings.has("position")) {
                    viewmodelChanger.setBooleanSetting("position", booleanSettings.get("position").getAsBoolean());
                }
                if (booleanSettings.has("rotation")) {
                    viewmodelChanger.setBooleanSetting("rotation", booleanSettings.get("rotation").getAsBoolean());
                }
                if (booleanSettings.has("scale")) {
                    viewmodelChanger.setBooleanSetting("scale", booleanSettings.get("scale").getAsBoolean());
                }
                if (booleanSettings.has("changeSwing")) {
                    viewmodelChanger.setBooleanSetting("changeSwing", booleanSettings.get("changeSwing").getAsBoolean());
                }
            }
            if (doubleSettings != null) {
                if (doubleSettings.has("posX")) {
                    viewmodelChanger.setDoubleSetting("posX", doubleSettings.get("posX").getAsDouble());
                }
                if (doubleSettings.has("posY")) {
                    viewmodelChanger.setDoubleSetting("posY", doubleSettings.get("posY").getAsDouble());
                }
                if (doubleSettings.has("posZ")) {
                    viewmodelChanger.setDoubleSetting("posZ", doubleSettings.get("posZ").getAsDouble());
                }
                if (doubleSettings.has("rotX")) {
                    viewmodelChanger.setDoubleSetting("rotX", doubleSettings.get("rotX").getAsDouble());
                }
                if (doubleSettings.has("rotY")) {
                    viewmodelChanger.setDoubleSetting("rotY", doubleSettings.get("rotY").getAsDouble());
                }
                if (doubleSettings.has("rotZ")) {
                    viewmodelChanger.setDoubleSetting("rotZ", doubleSettings.get("rotZ").getAsDouble());
                }
                if (doubleSettings.has("scaleX")) {
                    viewmodelChanger.setDoubleSetting("scaleX", doubleSettings.get("scaleX").getAsDouble());
                }
                if (doubleSettings.has("scaleY")) {
                    viewmodelChanger.setDoubleSetting("scaleY", doubleSettings.get("scaleY").getAsDouble());
                }
                if (doubleSettings.has("scaleZ")) {
                    viewmodelChanger.setDoubleSetting("scaleZ", doubleSettings.get("scaleZ").getAsDouble());
                }
            }
        }
    }

    /**
     * Copies a ViewmodelChanger entry using the entry's own enabled flag directly, with no
     * sub-flag involved. Does nothing when the feature is not available.
     */
    private static void migrateLegacyViewmodelChangerFeature(JsonObject featureConfig, ViewmodelChangerFeature viewmodelChanger) {
        if (viewmodelChanger == null) {
            return;
        }
        boolean enabled = featureConfig.has("enabled") && featureConfig.get("enabled").getAsBoolean();
        JsonObject booleanSettings = featureConfig.has("booleanSettings")
            ? featureConfig.getAsJsonObject("booleanSettings")
            : null;
        JsonObject doubleSettings = featureConfig.has("doubleSettings")
            ? featureConfig.getAsJsonObject("doubleSettings")
            : null;
        viewmodelChanger.setEnabled(enabled);
        if (booleanSettings != null) {
            if (booleanSettings.has("position")) {
                viewmodelChanger.setBooleanSetting("position", booleanSettings.get("position").getAsBoolean());
            }
            if (booleanSettings.has("rotation")) {
                viewmodelChanger.setBooleanSetting("rotation", booleanSettings.get("rotation").getAsBoolean());
            }
            if (booleanSettings.has("scale")) {
                viewmodelChanger.setBooleanSetting("scale", booleanSettings.get("scale").getAsBoolean());
            }
            if (booleanSettings.has("changeSwing")) {
                viewmodelChanger.setBooleanSetting("changeSwing", booleanSettings.get("changeSwing").getAsBoolean());
            }
        }
        if (doubleSettings != null) {
            if (doubleSettings.has("posX")) {
                viewmodelChanger.setDoubleSetting("posX", doubleSettings.get("posX").getAsDouble());
            }
            if (doubleSettings.has("posY")) {
                viewmodelChanger.setDoubleSetting("posY", doubleSettings.get("posY").getAsDouble());
            }
            if (doubleSettings.has("posZ")) {
                viewmodelChanger.setDoubleSetting("posZ", doubleSettings.get("posZ").getAsDouble());
            }
            if (doubleSettings.has("rotX")) {
                viewmodelChanger.setDoubleSetting("rotX", doubleSettings.get("rotX").getAsDouble());
            }
            if (doubleSettings.has("rotY")) {
                viewmodelChanger.setDoubleSetting("rotY", doubleSettings.get("rotY").getAsDouble());
            }
            if (doubleSettings.has("rotZ")) {
                viewmodelChanger.setDoubleSetting("rotZ", doubleSettings.get("rotZ").getAsDouble());
            }
            if (doubleSettings.has("scaleX")) {
                viewmodelChanger.setDoubleSetting("scaleX", doubleSettings.get("scaleX").getAsDouble());
            }
            if (doubleSettings.has("scaleY")) {
                viewmodelChanger.setDoubleSetting("scaleY", doubleSettings.get("scaleY").getAsDouble());
            }
            if (doubleSettings.has("scaleZ")) {
                viewmodelChanger.setDoubleSetting("scaleZ", doubleSettings.get("scaleZ").getAsDouble());
            }
        }
    }

    /**
     * Handles a Viewmodel entry already known to carry a split flag. For the same keys it gives
     * the same result as migrateLegacyHandChange, but it sets enabled on both targets first, then
     * the toggles, then the transform values.
     */
    private static void migrateLegacyViewmodelConfigToSplitFeatures(
        JsonObject featureConfig,
        HandTransformFeature handTransform,
        ViewmodelChangerFeature viewmodelChanger
    ) {
        boolean rootEnabled = featureConfig.has("enabled") && featureConfig.get("enabled").getAsBoolean();
        JsonObject booleanSettings = featureConfig.has("booleanSettings")
            ? featureConfig.getAsJsonObject("booleanSettings")
            : null;
        JsonObject doubleSettings = featureConfig.has("doubleSettings")
            ? featureConfig.getAsJsonObject("doubleSettings")
            : null;

        boolean htEnabled = rootEnabled && booleanSettings != null
            && booleanSettings.has("handTransformEnabled")
            && booleanSettings.get("handTransformEnabled").getAsBoolean();
        if (handTransform != null) {
            handTransform.setEnabled(htEnabled);
        }

        boolean vcEnabled = rootEnabled && booleanSettings != null
            && booleanSettings.has("viewmodelChangerEnabled")
            && booleanSettings.get("viewmodelChangerEnabled").getAsBoolean();
        if (viewmodelChanger != null) {
            viewmodelChanger.setEnabled(vcEnabled);
        }

        // The toggles go only to ViewmodelChanger; HandTransform takes no boolean settings.
        if (booleanSettings != null && viewmodelChanger != null) {
            if (booleanSettings.has("position")) {
                viewmodelChanger.setBooleanSetting("position", booleanSettings.get("position").getAsBoolean());
            }
            if (booleanSettings.has("rotation")) {
                viewmodelChanger.setBooleanSetting("rotation", booleanSettings.get("rotation").getAsBoolean());
            }
            if (booleanSettings.has("scale")) {
                viewmodelChanger.setBooleanSetting("scale", booleanSettings.get("scale").getAsBoolean());
            }
            if (booleanSettings.has("changeSwing")) {
                viewmodelChanger.setBooleanSetting("changeSwing", booleanSettings.get("changeSwing").getAsBoolean());
            }
        }

        // Hand-prefixed values go to HandTransform, and the pos, rot and scale values go to
        // ViewmodelChanger. Each target is skipped on its own when it is null.
        if (doubleSettings != null) {
            if (handTransform != null) {
                if (doubleSettings.has("handX")) {
                    handTransform.setDoubleSetting("handX", doubleSettings.get("handX").getAsDouble());
                }
                if (doubleSettings.has("handY")) {
                    handTransform.setDoubleSetting("handY", doubleSettings.get("handY").getAsDouble());
                }
                if (doubleSettings.has("handZ")) {
                    handTransform.setDoubleSetting("handZ", doubleSettings.get("handZ").getAsDouble());
                }
                if (doubleSettings.has("handScaleX")) {
                    handTransform.setDoubleSetting("handScaleX", doubleSettings.get("handScaleX").getAsDouble());
                }
                if (doubleSettings.has("handScaleY")) {
                    handTransform.setDoubleSetting("handScaleY", doubleSettings.get("handScaleY").getAsDouble());
                }
                if (doubleSettings.has("handScaleZ")) {
                    handTransform.setDoubleSetting("handScaleZ", doubleSettings.get("handScaleZ").getAsDouble());
                }
            }
            if (viewmodelChanger != null) {
                if (doubleSettings.has("posX")) {
                    viewmodelChanger.setDoubleSetting("posX", doubleSettings.get("posX").getAsDouble());
                }
                if (doubleSettings.has("posY")) {
                    viewmodelChanger.setDoubleSetting("posY", doubleSettings.get("posY").getAsDouble());
                }
                if (doubleSettings.has("posZ")) {
                    viewmodelChanger.setDoubleSetting("posZ", doubleSettings.get("posZ").getAsDouble());
                }
                if (doubleSettings.has("rotX")) {
                    viewmodelChanger.setDoubleSetting("rotX", doubleSettings.get("rotX").getAsDouble());
                }
                if (doubleSettings.has("rotY")) {
                    viewmodelChanger.setDoubleSetting("rotY", doubleSettings.get("rotY").getAsDouble());
                }
                if (doubleSettings.has("rotZ")) {
                    viewmodelChanger.setDoubleSetting("rotZ", doubleSettings.get("rotZ").getAsDouble());
                }
                if (doubleSettings.has("scaleX")) {
                    viewmodelChanger.setDoubleSetting("scaleX", doubleSettings.get("scaleX").getAsDouble());
                }
                if (doubleSettings.has("scaleY")) {
                    viewmodelChanger.setDoubleSetting("scaleY", doubleSettings.get("scaleY").getAsDouble());
                }
                if (doubleSettings.has("scaleZ")) {
                    viewmodelChanger.setDoubleSetting("scaleZ", doubleSettings.get("scaleZ").getAsDouble());
                }
            }
        }
    }

    /**
     * Maps HitColor and ElyChanges entries and a combined Player entry onto the hit colour and
     * hidden elytra features; any other name is ignored.
     */
    private static void migrateLegacyPlayer(
        String featureName,
        JsonObject featureConfig,
        HitColorFeature hitColor,
        HiddenElytraFeature hiddenElytra
    ) {
        if (!"HitColor".equals(featureName)
            && !"ElyChanges".equals(featureName)
            && !"Player".equals(featureName)) {
            return;
        }

        final boolean enabled = featureConfig.has("enabled") && featureConfig.get("enabled").getAsBoolean();

        // The colour channels red, green, blue and alpha are renamed to hitRed, hitGreen, hitBlue
        // and hitAlpha; for example, red 255 becomes hitRed 255.
        if ("HitColor".equals(featureName)) {
            if (hitColor == null) {
                return;
            }
            hitColor.setEnabled(enabled);
            JsonObject intSettings = featureConfig.has("intSettings") ? featureConfig.getAsJsonObject("intSettings") : null;
            if (intSettings != null) {
                if (intSettings.has("red")) {
                    hitColor.setIntSetting("hitRed", intSettings.get("red").getAsInt());
                }
                if (intSettings.has("green")) {
                    hitColor.setIntSetting("hitGreen", intSettings.get("green").getAsInt());
                }
                if (intSettings.has("blue")) {
                    hitColor.setIntSetting("hitBlue", intSettings.get("blue").getAsInt());
                }
                if (intSettings.has("alpha")) {
                    hitColor.setIntSetting("hitAlpha", intSettings.get("alpha").getAsInt());
                }
            }
            return;
        }

        if ("ElyChanges".equals(featureName)) {
            if (hiddenElytra == null) {
                return;
            }
            // The entry's enabled is applied first and is then replaced by booleanSettings.hidden
            // when that key exists. For example, enabled true with hidden false leaves the feature
            // off.
            hiddenElytra.setEnabled(enabled);
            JsonObject booleanSettings = featureConfig.has("booleanSettings") ? featureConfig.getAsJsonObject("booleanSettings") : null;
            if (booleanSettings != null) {
                if (booleanSettings.has("hidden")) {
                    hiddenElytra.setEnabled(booleanSettings.get("hidden").getAsBoolean());
                }
            }
            return;
        }

        // Combined Player entry: each feature is on only when enabled and its own flag,
        // hitColorEnabled or hiddenElytra, are both true. The colour channels here already use the
        // hit-prefixed names.
        final JsonObject booleanSettings = featureConfig.has("booleanSettings")
            ? featureConfig.getAsJsonObject("booleanSettings")
            : null;
        final JsonObject intSettings = featureConfig.has("intSettings")
            ? featureConfig.getAsJsonObject("intSettings")
            : null;

        if (hitColor != null) {
            boolean hitEnabled = enabled && booleanSettings != null && booleanSettings.has("hitColorEnabled")
                && booleanSettings.get("hitColorEnabled").getAsBoolean();
            hitColor.setEnabled(hitEnabled);
            if (intSettings != null) {
                if (intSettings.has("hitRed")) {
                    hitColor.setIntSetting("hitRed", intSettings.get("hitRed").getAsInt());
                }
                if (intSettings.has("hitGreen")) {
                    hitColor.setIntSetting("hitGreen", intSettings.get("hitGreen").getAsInt());
                }
                if (intSettings.has("hitBlue")) {
                    hitColor.setIntSetting("hitBlue", intSettings.get("hitBlue").getAsInt());
                }
                if (intSettings.has("hitAlpha")) {
                    hitColor.setIntSetting("hitAlpha", intSettings.get("hitAlpha").getAsInt());
                }
            }
        }

        if (hiddenElytra != null) {
            boolean hiddenEnabled = enabled && booleanSettings != null && booleanSettings.has("hiddenElytra")
                && booleanSettings.get("hiddenElytra").getAsBoolean();
            hiddenElytra.setEnabled(hiddenEnabled);
        }
    }
    
}
