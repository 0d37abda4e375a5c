/*
 * Asks whether to import settings from an older config file, offering Yes and No buttons plus a
 * checkbox that decides whether the prompt appears again. Both buttons store the checkbox value
 * with setShowLegacyConfigImportPrompt, save the config and pass returnTo to method_1507. Yes
 * first imports from legacyConfigFile and refreshes the dependent folders and features.
 */
package bridaren.gui;

import bridaren.ConfigManager;
import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.ItemSwitchFeature;
import bridaren.features.SkinHiderFeature;
import bridaren.util.CustomSkins;
import bridaren.util.CustomSwordTextures;

import java.nio.file.Path;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;

/**
 * Prompt shown when the user's config folder layout changed, to import from legacy config.
 * When legacyConfigFile is null a "no legacy config found" note is shown and Yes is disabled.
 */
public class LegacyConfigImportPromptScreen extends class_437 {

    private final Path legacyConfigFile;
    /**
     * Screen handed to method_1507 after either button; null when the one-argument constructor is
     * used.
     */
    private final class_437 returnTo;

    public LegacyConfigImportPromptScreen(Path legacyConfigFile) {
        this(legacyConfigFile, null);
    }

    public LegacyConfigImportPromptScreen(Path legacyConfigFile, class_437 returnTo) {
        super(class_2561.method_43470("BridaRen config import"));
        this.legacyConfigFile = legacyConfigFile;
        this.returnTo = returnTo;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        int centerX = field_22789 / 2;
        // Layout anchor: with a height of 240, y is 80, so the checkbox sits at 150 and both
        // buttons at 175, below the text lines that render places at 60, 75, 88 and 101.
        int y = field_22790 / 2 - 40;

        // "Show this message again" toggle. Checked by default.
        class_4286 showAgain = class_4286.method_54787(class_2561.method_43470("Show this message again"), field_22793)
                .method_54789(centerX - 100, y + 70)
                .method_54794(true)
                .method_54788();
        method_37063(showAgain);

        boolean hasSource = legacyConfigFile != null;

        class_4185 yes = class_4185.method_46430(class_2561.method_43470("Yes"), b -> {
            // The checkbox is read at click time, so its state when the button is pressed is what
            // gets stored.
            ConfigManager.setShowLegacyConfigImportPrompt(showAgain.method_20372());
            if (legacyConfigFile != null) ConfigManager.importLegacyConfigFromFile(legacyConfigFile);
            // Saving after the import persists both the imported values and the prompt flag.
            ConfigManager.saveConfig();
            // Make sure the custom sword texture and skin folders exist
            try { CustomSwordTextures.ensureFolderExists(); } catch (Exception ignored) {}
            try { CustomSkins.ensureFolderExists(); } catch (Exception ignored) {}
            // Like the folder steps, the feature refreshes are wrapped so a failure never blocks
            // the screen switch below; a feature that is missing or of another type is skipped by
            // the instanceof checks.
            try {
                var fm = FeatureManager.getInstance();
                Feature itemSwitch = fm.getFeature("ItemSwitch");
                if (itemSwitch instanceof ItemSwitchFeature isf) isf.syncItemSwitchResourcesIfNeeded();
                Feature skin = fm.getFeature("SkinHider");
                if (skin instanceof SkinHiderFeature shf) shf.applySkinOverride();
            } catch (Exception ignored) {}
            if (field_22787 != null) field_22787.method_1507(returnTo);
        }).method_46434(centerX - 102, y + 95, 100, 20).method_46431();
        // field_22763 follows hasSource, tying it to whether a legacy file was given.
        yes.field_22763 = hasSource;
        method_37063(yes);

        class_4185 no = class_4185.method_46430(class_2561.method_43470("No"), b -> {
            // No records only the checkbox choice; legacyConfigFile is never read on this path.
            ConfigManager.setShowLegacyConfigImportPrompt(showAgain.method_20372());
            ConfigManager.saveConfig();
            if (field_22787 != null) field_22787.method_1507(returnTo);
        }).method_46434(centerX + 2, y + 95, 100, 20).method_46431();
        method_37063(no);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The background is drawn first and super.method_25394 last, so whatever the superclass
        // draws lands over the background and the text.
        method_25420(context, mouseX, mouseY, delta);

        int centerX = field_22789 / 2;
        int y = field_22790 / 2 - 60;
        context.method_27534(field_22793, class_2561.method_43470("Import old config?"), centerX, y, 0xFFFFFF);
        context.method_27534(field_22793, class_2561.method_43470("We detected a newer layout in this version."), centerX, y + 15, 0xB0B0B0);
        context.method_27534(field_22793, class_2561.method_43470("Do you want to import your old settings from:"), centerX, y + 28, 0xB0B0B0);

        // The fourth line shows either the file path or, when none was found, the fallback note in
        // a different colour.
        if (legacyConfigFile != null) {
            context.method_27534(field_22793, class_2561.method_43470(String.valueOf(legacyConfigFile)), centerX, y + 41, 0x8FB3FF);
        } else {
            context.method_27534(field_22793, class_2561.method_43470("(No legacy config found in .minecraft/config)"), centerX, y + 41, 0xFFB3B3);
        }

        super.method_25394(context, mouseX, mouseY, delta);
    }

}
