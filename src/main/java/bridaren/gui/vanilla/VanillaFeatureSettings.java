/*
 * Builds the settings rows for one feature inside a legacy-styled panel screen and reports where
 * the rows end. The caller passes a starting y, and each builder returns the y just below its last
 * widget so further content can be stacked beneath. build adds an Enabled toggle when a feature is
 * given, then picks exactly one feature-specific section through an instanceof chain. Each section
 * calls small row helpers that add a widget to the screen and return the next y, while the section
 * inserts GAP between rows. Widget callbacks write straight into the feature object and call
 * ConfigManager.saveConfig; toggles and some buttons also call screen.rebuildScreen, and the
 * sections whose rows depend on current settings read those settings at build time.
 */
package bridaren.gui.vanilla;

import bridaren.ConfigManager;
import bridaren.features.ChatToggleFeature;
import bridaren.features.CpsFeature;
import bridaren.features.CustomXpFeature;
import bridaren.features.DropSettingsFeature;
import bridaren.features.Feature;
import bridaren.features.FpsFeature;
import bridaren.features.HandTransformFeature;
import bridaren.features.HitColorFeature;
import bridaren.features.HitboxesFeature;
import bridaren.features.ItemSwitchFeature;
import bridaren.features.KeystrokesFeature;
import bridaren.features.KillEffectsFeature;
import bridaren.features.NameTweaksFeature;
import bridaren.features.NickHiderFeature;
import bridaren.features.NoAnnounceFeature;
import bridaren.features.ParticlesFeature;
import bridaren.features.ScoreboardFeature;
import bridaren.features.SkinHiderFeature;
import bridaren.features.SwingSpeedFeature;
import bridaren.features.TimeChangerFeature;
import bridaren.features.TotemDisplayFeature;
import bridaren.features.ViewmodelChangerFeature;
import bridaren.features.ViewmodelFeature;
import bridaren.gui.ChatToggleKeybindScreen;
import bridaren.gui.ConfigGuiOpener;
import bridaren.gui.TotemDisplayKeybindScreen;
import bridaren.util.CustomSkins;
import bridaren.util.CustomSwordTextures;
import bridaren.util.OverlayReloadListener;

import java.awt.Color;
import java.awt.Desktop;
import java.io.File;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Holds only static builders and helpers; the private constructor keeps it from being
 * instantiated, and no state is kept between calls.
 */
public final class VanillaFeatureSettings {

    private static final int ROW = LegacyUiTheme.ROW_HEIGHT;  // matches LegacyUiButton row height
    /**
     * Callers add GAP between consecutive rows. Every helper except addCycleRow returns y just
     * past its own widget height, without a trailing gap.
     */
    private static final int GAP = LegacyUiTheme.ROW_GAP;

    private VanillaFeatureSettings() {}

    /**
     * Delegates unchanged to build, so both entry points lay out identical rows and return the
     * same next y.
     */
    public static int buildPanel(LegacyUiPanelScreen screen, Feature feature, String featureId, String displayName, String category,
            int x, int y, int width) {
        return build(screen, feature, featureId, displayName, category, x, y, width);
    }

    /**
     * Returns the y below the last added widget, starting from the given y. If feature is null, no
     * toggle is added and no instanceof test matches, so y comes back unchanged and nothing is
     * added.
     */
    public static int build(LegacyUiPanelScreen screen, Feature feature, String featureId, String displayName, String category,
            int x, int y, int width) {
        // Every section gets the full panel width; the helpers split it further where a row holds
        // more than one widget.
        int contentWidth = width;

        if (feature != null) {
            // The callback saves itself, and addFeatureToggle then saves again and calls
            // rebuildScreen after it returns.
            y = addFeatureToggle(screen, "Enabled", feature.isEnabled(), enabled -> {
                feature.setEnabled(enabled);
                ConfigManager.saveConfig();
            }, x, y, contentWidth);
            y += GAP;
        }

        // Only the first matching instanceof branch runs, so at most one section is added per
        // feature. A Feature subtype with no branch gets only the Enabled toggle.
        if (feature instanceof ChatToggleFeature ctf) {
            y = buildChatToggle(screen, ctf, x, y, contentWidth);
        } else if (feature instanceof ScoreboardFeature sf) {
            y = buildScoreboard(screen, sf, x, y, contentWidth);
        } else if (feature instanceof NameTweaksFeature ntf) {
            y = buildNameTweaks(screen, ntf, x, y, contentWidth);
        } else if (feature instanceof NickHiderFeature nhf) {
            y = buildNickHider(screen, nhf, x, y, contentWidth);
        } else if (feature instanceof HitColorFeature hcf) {
            y = buildHitColor(screen, hcf, x, y, contentWidth);
        } else if (feature instanceof HitboxesFeature hbf) {
            y = buildHitboxes(screen, hbf, x, y, contentWidth);
        } else if (feature instanceof FpsFeature ff) {
            y = buildFps(screen, ff, x, y, contentWidth);
        } else if (feature instanceof CpsFeature cf) {
            y = buildCps(screen, cf, x, y, contentWidth);
        } else if (feature instanceof KeystrokesFeature kf) {
            y = buildKeystrokes(screen, kf, x, y, contentWidth);
        } else if (feature instanceof ItemSwitchFeature isf) {
            y = buildItemSwitch(screen, isf, x, y, contentWidth);
        } else if (feature instanceof SkinHiderFeature shf) {
            y = buildSkinHider(screen, shf, x, y, contentWidth);
        } else if (feature instanceof NoAnnounceFeature naf) {
            y = buildNoAnnounce(screen, naf, x, y, contentWidth);
        } else if (feature instanceof TimeChangerFeature tcf) {
            y = buildTimeChanger(screen, tcf, x, y, contentWidth);
        } else if (feature instanceof KillEffectsFeature kef) {
            y = buildKillEffects(screen, kef, x, y, contentWidth);
        } else if (feature instanceof TotemDisplayFeature tdf) {
            y = buildTotemDisplay(screen, tdf, x, y, contentWidth);
        } else if (feature instanceof CustomXpFeature cxf) {
            y = buildCustomXp(screen, cxf, x, y, contentWidth);
        } else if (feature instanceof ParticlesFeature pf) {
            y = buildParticles(screen, pf, x, y, contentWidth);
        } else if (feature instanceof SwingSpeedFeature ssf) {
            y = buildSwingSpeed(screen, ssf, x, y, contentWidth);
        } else if (feature instanceof DropSettingsFeature dsf) {
            y = buildDropSettings(screen, dsf, x, y, contentWidth);
        } else if (feature instanceof HandTransformFeature htf) {
            y = buildHandTransform(screen, htf, x, y, contentWidth);
        } else if (feature instanceof ViewmodelChangerFeature vcf) {
            y = buildViewmodelChanger(screen, vcf, x, y, contentWidth);
        } else if (feature instanceof ViewmodelFeature vf) {
            y = buildViewmodel(screen, vf, x, y, contentWidth);
        }

        // The returned y already includes the trailing GAP that each section adds after its final
        // row.
        return y;
    }

    /**
     * The key name is formatted once, when the row is built, so the label text reflects the key
     * code at that moment. The Change button hands a new ChatToggleKeybindScreen to method_1507 on
     * the client returned by class_310.method_1551.
     */
    private static int buildChatToggle(LegacyUiPanelScreen screen, ChatToggleFeature feature, int x, int y, int w) {
        String keyName = formatKey(feature.getKeyCode());
        y = addLabelButtonRow(screen, "Chat Toggle Key: " + keyName, "Change",
                btn -> class_310.method_1551().method_1507(new ChatToggleKeybindScreen()), x, y, w);
        y += GAP;
        // The panel screen itself is passed to VanillaChatExceptionsScreen as a constructor
        // argument.
        y = addButton(screen, "Exceptions", btn -> class_310.method_1551()
                .method_1507(new VanillaChatExceptionsScreen(screen)), x, y, w);
        return y + GAP;
    }

    /**
     * Both setters are passed as method references; addFeatureToggle wraps them with the save and
     * the rebuild.
     */
    private static int buildScoreboard(LegacyUiPanelScreen screen, ScoreboardFeature feature, int x, int y, int w) {
        y = addFeatureToggle(screen, "Scoreboard Shown", feature.isShown(), feature::setShown, x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "No Background", feature.isNoBackGround(), feature::setNoBackGround, x, y, w);
        return y + GAP;
    }

    /**
     * The ping toggle calls rebuildScreen itself, and the helper calls it again after saving.
     */
    private static int buildNameTweaks(LegacyUiPanelScreen screen, NameTweaksFeature feature, int x, int y, int w) {
        y = addFeatureToggle(screen, "Name Tag Ping", feature.getBooleanSetting("nameTagPing"), enabled -> {
            feature.setNameTagPingEnabled(enabled);
            screen.rebuildScreen();
        }, x, y, w);
        y += GAP;
        // The two ping sub-options are added only while nameTagPing is set at build time. When it
        // is off, the layout skips straight to Name in F5, and both the rows and their gaps are
        // left out.
        if (feature.getBooleanSetting("nameTagPing")) {
            y = addFeatureToggle(screen, "Ping Above Name", feature.getBooleanSetting("nameTagPingAbove"), feature::setNameTagPingAboveEnabled, x, y, w);
            y += GAP;
            y = addFeatureToggle(screen, "Ping Colour", feature.getBooleanSetting("nameTagPingColour"), feature::setNameTagPingColourEnabled, x, y, w);
            y += GAP;
        }
        y = addFeatureToggle(screen, "Name in F5", feature.getBooleanSetting("nameInF5"), feature::setNameInF5Enabled, x, y, w);
        return y + GAP;
    }

    /**
     * A single text field with no GAP before or after it inside this section. It is ROW + 4 tall,
     * but y advances by ROW + 8, which leaves 4 pixels of space below it.
     */
    private static int buildNickHider(LegacyUiPanelScreen screen, NickHiderFeature feature, int x, int y, int w) {
        LegacyUiTextField field = new LegacyUiTextField(screen.textRenderer(), x, y, w, ROW + 4, class_2561.method_43470("Custom Name"));
        // method_1880 is given 20 on the field before method_1852 fills in the stored custom name.
        field.method_1880(20);
        field.method_1852(feature.getCustomName());
        // The callback stores every text change in the feature and saves at once. Unlike the
        // toggles, it never rebuilds the screen.
        field.method_1863(text -> {
            feature.setCustomName(text);
            ConfigManager.saveConfig();
        });
        screen.addWidget(field);
        return y + ROW + 8;
    }

    /**
     * After the new hit colour is stored, OverlayReloadListener.callEvent is fired. The Hitbox
     * Color row later in this class passes its setter without that call.
     */
    private static int buildHitColor(LegacyUiPanelScreen screen, HitColorFeature feature, int x, int y, int w) {
        y = addColorField(screen, "Hit Color", feature::getHitColor, c -> {
            feature.setHitColor(c);
            OverlayReloadListener.callEvent();
        }, x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "Armor", feature.isArmorTintEnabled(), feature::setArmorTintEnabled, x, y, w);
        return y + GAP;
    }

    private static int buildHitboxes(LegacyUiPanelScreen screen, HitboxesFeature feature, int x, int y, int w) {
        // Worked example: with min 0.1, max 1.0 and scale 10, a stored width of 0.55 seeds the
        // slider at (0.55 − 0.1) / 0.9 = 0.5. Dragging to a position of 0.63 gives 0.1 + 0.63 ×
        // 0.9 ≈ 0.667, which is rounded to 0.7 before setLineWidth receives it.
        y = addFloatSlider(screen, "Line Width", (float) feature.getLineWidth(), 0.1f, 1.0f, 10,
                v -> feature.setLineWidth(v.floatValue()), x, y, w);
        y += GAP;
        y = addColorField(screen, "Hitbox Color", feature::getHitboxColor, feature::setHitboxColor, x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "Show Look Vector", feature.isLookVectorShown(), feature::setLookVectorShown, x, y, w);
        return y + GAP;
    }

    /**
     * The FPS section and the CPS section below build the same colour, outline and format rows.
     * CPS adds a click-mode row first and a sample text on its format field.
     */
    private static int buildFps(LegacyUiPanelScreen screen, FpsFeature feature, int x, int y, int w) {
        y = addFeatureToggle(screen, "Bold", feature.isBold(), feature::setBold, x, y, w);
        y += GAP;
        // The stored colour is a string. It is parsed with white as the fallback when the colour
        // row reads it, and it is written back with toHexRgb.
        y = addColorField(screen, "Color", () -> VanillaColorParser.parseColor(feature.getColor(), Color.WHITE),
                c -> feature.setColor(VanillaColorParser.toHexRgb(c)), x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "Outline", feature.isOutline(), feature::setOutline, x, y, w);
        y += GAP;
        // The outline colour is read through getOutlineColorWithAlpha with black as the parse
        // fallback, and it is written with toHex rather than toHexRgb, unlike the text colour
        // above it.
        y = addColorField(screen, "Outline color", () -> VanillaColorParser.parseColor(feature.getOutlineColorWithAlpha(), Color.BLACK),
                c -> feature.setOutlineColorWithAlpha(VanillaColorParser.toHex(c)), x, y, w);
        y += GAP;
        // Same layout as the nick field: ROW + 4 tall with a ROW + 8 advance. Each edit is saved
        // immediately through the registered callback.
        LegacyUiTextField format = new LegacyUiTextField(screen.textRenderer(), x, y, w, ROW + 4, class_2561.method_43470("Format"));
        format.method_1852(feature.getFormat());
        format.method_1863(text -> {
            feature.setFormat(text);
            ConfigManager.saveConfig();
        });
        screen.addWidget(format);
        return y + ROW + 8;
    }

    private static int buildCps(LegacyUiPanelScreen screen, CpsFeature feature, int x, int y, int w) {
        // The label is built from the click mode's displayName when the row is made. addCycleRow
        // calls rebuildScreen after cycleClickMode and the save, so the new mode appears in a
        // freshly built label.
        y = addCycleRow(screen, "Click mode: " + feature.getClickMode().displayName(), () -> {
            feature.cycleClickMode();
            ConfigManager.saveConfig();
        }, x, y, w);
        // addCycleRow already returns y + ROW + GAP, so this adds a second gap below the
        // click-mode row.
        y += GAP;
        y = addFeatureToggle(screen, "Bold", feature.isBold(), feature::setBold, x, y, w);
        y += GAP;
        y = addColorField(screen, "Color", () -> VanillaColorParser.parseColor(feature.getColor(), Color.WHITE),
                c -> feature.setColor(VanillaColorParser.toHexRgb(c)), x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "Outline", feature.isOutline(), feature::setOutline, x, y, w);
        y += GAP;
        y = addColorField(screen, "Outline color", () -> VanillaColorParser.parseColor(feature.getOutlineColorWithAlpha(), Color.BLACK),
                c -> feature.setOutlineColorWithAlpha(VanillaColorParser.toHex(c)), x, y, w);
        y += GAP;
        LegacyUiTextField format = new LegacyUiTextField(screen.textRenderer(), x, y, w, ROW + 4, class_2561.method_43470("Format"));
        format.method_1852(feature.getFormat());
        // method_47404 is given a sample format that uses the %cps%, %left% and %right%
        // placeholders.
        format.method_47404(class_2561.method_43470("CPS: %cps% or L%left% R%right%"));
        format.method_1863(text -> {
            feature.setFormat(text);
            ConfigManager.saveConfig();
        });
        screen.addWidget(format);
        return y + ROW + 8;
    }

    private static int buildKeystrokes(LegacyUiPanelScreen screen, KeystrokesFeature feature, int x, int y, int w) {
        // The 50–150 percent range maps onto the slider's 0–1 position. A stored 100 starts at
        // (100 − 50) / 100 = 0.5, and a position of 0.73 yields 50 + round(73.0) = 123.
        y = addIntSlider(screen, "Scale", feature.getScalePercent(), 50, 150, feature::setScalePercent, x, y, w);
        y += GAP;
        // This callback saves and rebuilds on its own, and addFeatureToggle then saves and
        // rebuilds a second time.
        y = addFeatureToggle(screen, "Show mouse buttons", feature.isShowMouseButtons(), enabled -> {
            feature.setShowMouseButtons(enabled);
            ConfigManager.saveConfig();
            screen.rebuildScreen();
        }, x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "Show space bar", feature.isShowSpaceBar(), enabled -> {
            feature.setShowSpaceBar(enabled);
            ConfigManager.saveConfig();
            screen.rebuildScreen();
        }, x, y, w);
        y += GAP;
        // The fixed RGBA colours passed here are the parse fallbacks for the background and
        // pressed colours. Both of these colours are written back with toHex, while the two text
        // colours below use toHexRgb.
        y = addColorField(screen, "Background", () -> VanillaColorParser.parseColor(feature.getBackgroundColor(), new Color(23, 10, 13, 153)),
                c -> feature.setBackgroundColor(VanillaColorParser.toHex(c)), x, y, w);
        y += GAP;
        y = addColorField(screen, "Pressed", () -> VanillaColorParser.parseColor(feature.getPressedColor(), new Color(180, 58, 131, 204)),
                c -> feature.setPressedColor(VanillaColorParser.toHex(c)), x, y, w);
        y += GAP;
        y = addColorField(screen, "Text", () -> VanillaColorParser.parseColor(feature.getTextColor(), Color.WHITE),
                c -> feature.setTextColor(VanillaColorParser.toHexRgb(c)), x, y, w);
        y += GAP;
        y = addColorField(screen, "Pressed text", () -> VanillaColorParser.parseColor(feature.getPressedTextColor(), Color.WHITE),
                c -> feature.setPressedTextColor(VanillaColorParser.toHexRgb(c)), x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "Animation", feature.isAnimation(), enabled -> {
            feature.setAnimation(enabled);
            ConfigManager.saveConfig();
            screen.rebuildScreen();
        }, x, y, w);
        // The speed slider is added only while animation is on at build time. The GAP before it
        // sits inside the if, so the section ends with a single gap either way.
        if (feature.isAnimation()) {
            y += GAP;
            y = addIntSlider(screen, "Animation speed", feature.getAnimationSpeed(), 1, 100, value -> {
                feature.setAnimationSpeed(value);
                ConfigManager.saveConfig();
            }, x, y, w);
        }
        return y + GAP;
    }

    /**
     * A full-width button whose label is fixed at build time. After the action runs, rebuildScreen
     * is called. The returned y includes GAP, unlike the other row helpers.
     */
    private static int addCycleRow(LegacyUiPanelScreen screen, String label, Runnable action, int x, int y, int w) {
        screen.addWidget(new LegacyUiButton(x, y, w, ROW, class_2561.method_43470(label), btn -> {
            action.run();
            screen.rebuildScreen();
        }));
        return y + ROW + GAP;
    }

    private static int buildItemSwitch(LegacyUiPanelScreen screen, ItemSwitchFeature feature, int x, int y, int w) {
        // The panel is held as a class_437 and passed as the parent to each item-switch
        // sub-screen.
        class_437 parent = screen;
        y = addButton(screen, "Add items", btn -> class_310.method_1551()
                .method_1507(new VanillaItemSwitchScreens.AddItemsScreen(parent)), x, y, w);
        y += GAP;
        y = addButton(screen, "Configure textures", btn -> class_310.method_1551()
                .method_1507(new VanillaItemSwitchScreens.ConfigureTexturesScreen(parent)), x, y, w);
        y += GAP;
        y = addButton(screen, "Configure models", btn -> class_310.method_1551()
                .method_1507(new VanillaItemSwitchScreens.ConfigureModelsScreen(parent)), x, y, w);
        y += GAP;
        y = addButton(screen, "Configure states", btn -> class_310.method_1551()
                .method_1507(new VanillaItemSwitchScreens.ConfigureStatesScreen(parent)), x, y, w);
        y += GAP;
        // The folder comes from CustomSwordTextures.getVariantsDir. openFolder does nothing if
        // that path is not an existing directory.
        y = addButton(screen, "Open texture folder", btn -> openFolder(CustomSwordTextures.getVariantsDir().toFile()), x, y, w);
        return y + GAP;
    }

    /**
     * Lays out one row of three widgets: a square head preview, a read-only name label and a
     * Select skin button. Below it goes a full-width folder button.
     */
    private static int buildSkinHider(LegacyUiPanelScreen screen, SkinHiderFeature feature, int x, int y, int w) {
        class_437 parent = screen;
        String skinId = feature.getSelectedSkinId();
        // The preview is two rows tall and square. The row height equals it, so the label and
        // button are centred vertically by offsetting them (rowH − ROW) / 2, which is ROW / 2.
        int previewSize = ROW * 2;
        int rowH = previewSize;
        // [head preview] [name] [Select skin]
        int btnW = 80;
        int labelX = x + previewSize + 8;
        // The label fills the space between the preview and the 80-pixel button, minus 8 pixels on
        // the left and 4 on the right. For example, if ROW were 20 and w were 200, it would get
        // 200 − 40 − 8 − 80 − 4 = 68 pixels. The floor of 40 takes over once w drops below 172.
        int labelW = Math.max(40, w - previewSize - 8 - btnW - 4);
        screen.addWidget(new LegacyUiSkinPreviewBox(x, y, previewSize, skinId));
        // The display name is looked up from the selected skin id once per build. This label has a
        // no-op action, and its field_22763 is set to false.
        LegacyUiButton skinLabel = new LegacyUiButton(labelX, y + (rowH - ROW) / 2, labelW, ROW,
                class_2561.method_43470(CustomSkins.getDisplayName(skinId)), b -> {});
        skinLabel.field_22763 = false;
        screen.addWidget(skinLabel);
        // The button is right-aligned at x + w − btnW. It passes both the parent screen and the
        // feature to the picker screen.
        screen.addWidget(new LegacyUiButton(x + w - btnW, y + (rowH - ROW) / 2, btnW, ROW,
                class_2561.method_43470("Select skin"), btn -> class_310.method_1551()
                        .method_1507(new VanillaSkinPickerScreen(parent, feature))));
        // This advances past the two-row-tall preview line, not past a single ROW.
        y += rowH + GAP;
        y = addButton(screen, "Open skins folder", btn -> openFolder(CustomSkins.getVariantsDir().toFile()), x, y, w);
        return y + GAP;
    }

    private static int buildNoAnnounce(LegacyUiPanelScreen screen, NoAnnounceFeature feature, int x, int y, int w) {
        y = addFeatureToggle(screen, "Hidden", feature.isHidden(), feature::setHidden, x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "No boss bar", feature.isNoBossBar(), feature::setNoBossBar, x, y, w);
        return y + GAP;
    }

    /**
     * The level and fill sliders save inside their callbacks, and addIntSlider saves again after
     * each one.
     */
    private static int buildCustomXp(LegacyUiPanelScreen screen, CustomXpFeature feature, int x, int y, int w) {
        y = addFeatureToggle(screen, "No XP", feature.isNoXp(), enabled -> {
            feature.setNoXp(enabled);
            ConfigManager.saveConfig();
        }, x, y, w);
        y += GAP;
        // Worked example: a position of 0.5 gives 0 + round(0.5 × 999) = round(499.5) = 500.
        y = addIntSlider(screen, "Level", feature.getDisplayLevel(), 0, 999, v -> {
            feature.setDisplayLevel(v);
            ConfigManager.saveConfig();
        }, x, y, w);
        y += GAP;
        y = addIntSlider(screen, "Fill %", feature.getFillPercent(), 0, 100, v -> {
            feature.setFillPercent(v);
            ConfigManager.saveConfig();
        }, x, y, w);
        y += GAP;
        // The note is a section label with a no-op action, so the text is shown only as a button
        // caption.
        y = addSectionLabel(screen, "No XP: empty bar with no level number. Client only.", x, y, w);
        return y + GAP;
    }

    private static int buildTimeChanger(LegacyUiPanelScreen screen, TimeChangerFeature feature, int x, int y, int w) {
        // Slider positions 0–1000 map to whole numbers, and the setting is stored every time the
        // value is applied.
        y = addIntSlider(screen, "Sky (0=night, 1=day)", feature.getTimeSlider(), 0, 1000, v -> {
            feature.setTimeSlider(v);
            // The world time is adjusted only while the feature is enabled. Otherwise, only the
            // slider setting is stored.
            if (feature.isEnabled()) {
                class_310 mc = class_310.method_1551();
                // The time change is queued through mc.execute rather than done inline. It is
                // skipped when field_1687 is null at the time the task runs, so it is dropped when
                // no world is loaded.
                mc.execute(() -> {
                    if (mc.field_1687 != null) {
                        mc.field_1687.method_8435(TimeChangerFeature.adjustVisibleTime(mc.field_1687.method_8532()));
                    }
                });
            }
        }, x, y, w);
        return y + GAP;
    }

    private static int buildKillEffects(LegacyUiPanelScreen screen, KillEffectsFeature feature, int x, int y, int w) {
        // tntMode is read only to build the label text; the Toggle action checks the feature's
        // current style directly.
        boolean[] tntMode = {feature.isTntKillEffect()};
        y = addLabelButtonRow(screen, "Kill effect: " + (tntMode[0] ? "TNT" : "Totem"), "Toggle", btn -> {
            // This flips between the two styles, saves, and rebuilds so the label and the
            // conditional Particles row match the new style.
            if (feature.isTntKillEffect()) {
                feature.setKillEffectStyleTotem();
            } else {
                feature.setKillEffectStyleTnt();
            }
            ConfigManager.saveConfig();
            screen.rebuildScreen();
        }, x, y, w);
        y += GAP;
        // The explosion-particles toggle exists only for the TNT style. In totem mode, only the
        // trailing GAP follows the toggle row's GAP.
        if (feature.isTntKillEffect()) {
            y = addFeatureToggle(screen, "Particles", feature.isTntExplosionParticles(), feature::setTntExplosionParticles, x, y, w);
        }
        return y + GAP;
    }

    private static int buildTotemDisplay(LegacyUiPanelScreen screen, TotemDisplayFeature feature, int x, int y, int w) {
        y = addFeatureToggle(screen, "Hide Totem", feature.getBooleanSetting("hideTotem"), feature::setTotemHidden, x, y, w);
        y += GAP;
        // The cast to int truncates the stored scale, so a stored 87.9 seeds the slider at 87. The
        // slider covers 20–300.
        y = addIntSlider(screen, "Totem Size", (int) feature.getScalePercent(), 20, 300, v -> feature.setScalePercent(v), x, y, w);
        y += GAP;
        // A key code of −1 is reported as Not Bound and never passed to formatKey.
        String keyName = feature.getDisplayKeyCode() == -1 ? "Not Bound" : formatKey(feature.getDisplayKeyCode());
        y = addLabelButtonRow(screen, "Display Key: " + keyName, "Change",
                btn -> class_310.method_1551().method_1507(new TotemDisplayKeybindScreen()), x, y, w);
        return y + GAP;
    }

    /**
     * Two parallel groups, totem and crit, each with a section label, an enable toggle, primary
     * and secondary colours, and a size slider.
     */
    private static int buildParticles(LegacyUiPanelScreen screen, ParticlesFeature feature, int x, int y, int w) {
        y = addSectionLabel(screen, "Totem Particles", x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "Totem Enabled", feature.getBooleanSetting("totemEnabled"), feature::setTotemEnabled, x, y, w);
        y += GAP;
        // The colour is assembled from four stored int components. java.awt.Color rejects any
        // component outside 0–255 with an IllegalArgumentException. The setter splits the chosen
        // colour back into the same four parts.
        y = addColorField(screen, "Totem Primary", () -> new Color(feature.getTotemRed(), feature.getTotemGreen(),
                feature.getTotemBlue(), feature.getTotemAlpha()),
                c -> feature.setTotemColor(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha()), x, y, w);
        y += GAP;
        y = addColorField(screen, "Totem Secondary", () -> new Color(feature.getTotemRed2(), feature.getTotemGreen2(),
                feature.getTotemBlue2(), feature.getTotemAlpha2()),
                c -> feature.setTotemSecondaryColor(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha()), x, y, w);
        y += GAP;
        // The stored factor is shown as a whole percent. A factor of 0.75 becomes round(75.0) = 75
        // on a 30–120 slider, and the chosen percent goes back through setTotemScaleFactorPercent.
        y = addIntSlider(screen, "Totem Size", (int) Math.round(feature.getTotemScaleFactor() * 100.0), 30, 120,
                v -> feature.setTotemScaleFactorPercent(v), x, y, w);
        y += GAP;
        y = addSectionLabel(screen, "Crit Particles", x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "Crit Enabled", feature.getBooleanSetting("critEnabled"), feature::setCritEnabled, x, y, w);
        y += GAP;
        y = addColorField(screen, "Crit Primary", () -> new Color(feature.getCritRed(), feature.getCritGreen(),
                feature.getCritBlue(), feature.getCritAlpha()),
                c -> feature.setCritColor(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha()), x, y, w);
        y += GAP;
        y = addColorField(screen, "Crit Secondary", () -> new Color(feature.getCritRed2(), feature.getCritGreen2(),
                feature.getCritBlue2(), feature.getCritAlpha2()),
                c -> feature.setCritSecondaryColor(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha()), x, y, w);
        y += GAP;
        y = addIntSlider(screen, "Crit Size", (int) Math.round(feature.getCritScaleFactor() * 100.0), 30, 120,
                v -> feature.setCritScaleFactorPercent(v), x, y, w);
        return y + GAP;
    }

    private static int buildSwingSpeed(LegacyUiPanelScreen screen, SwingSpeedFeature feature, int x, int y, int w) {
        // This slider is continuous and has no rounding. A stored 2.0 starts at (2.0 − 0.5) / 14.5
        // ≈ 0.103, and the label shows one decimal place.
        y = addDoubleSlider(screen, "Swing Speed", feature.getSwingSpeed(), 0.5, 15.0, feature::setSwingSpeed, x, y, w);
        return y + GAP;
    }

    private static int buildDropSettings(LegacyUiPanelScreen screen, DropSettingsFeature feature, int x, int y, int w) {
        class_437 parent = screen;
        y = addFeatureToggle(screen, "2D", feature.is2DEnabled(), feature::set2DEnabled, x, y, w);
        y += GAP;
        // The slider shows 1–10, seeded from getScale rounded to the nearest whole number, and it
        // hands setScaleInt ten times the chosen value. For example, a position that yields 3
        // stores 30.
        y = addIntSlider(screen, "Scale", Math.round(feature.getScale()), 1, 10, v -> feature.setScaleInt(v * 10), x, y, w);
        y += GAP;
        y = addButton(screen, "Add custom items", btn -> class_310.method_1551()
                .method_1507(new VanillaCustomItemsScreens.AddItemsScreen(parent)), x, y, w);
        y += GAP;
        // Through the opener, so the Modern UI counterpart opens when Modern UI is installed.
        y = addButton(screen, "Adjust custom settings", btn -> ConfigGuiOpener.openCustomItemsSettings(), x, y, w);
        return y + GAP;
    }

    private static int buildHandTransform(LegacyUiPanelScreen screen, HandTransformFeature feature, int x, int y, int w) {
        // Reset saves and then rebuilds, so every slider below is recreated from the reset values.
        y = addButton(screen, "Reset to defaults", btn -> {
            feature.resetToDefaults();
            ConfigManager.saveConfig();
            screen.rebuildScreen();
        }, x, y, w);
        y += GAP;
        // A scale of 100 rounds each applied offset to hundredths and shows two decimals, so −20
        // to 20 moves in 0.01 steps.
        y = addFloatSlider(screen, "X", feature.getHandX(), -20f, 20f, 100, feature::setHandX, x, y, w);
        y += GAP;
        y = addFloatSlider(screen, "Y", feature.getHandY(), -20f, 20f, 100, feature::setHandY, x, y, w);
        y += GAP;
        y = addFloatSlider(screen, "Z", feature.getHandZ(), -20f, 20f, 100, feature::setHandZ, x, y, w);
        y += GAP;
        // The scale sliders use a scale of 10, so applied values are rounded to tenths, for
        // example 1.23 becomes 1.2.
        y = addFloatSlider(screen, "Scale X", feature.getHandScaleX(), 0.1f, 2.0f, 10, feature::setHandScaleX, x, y, w);
        y += GAP;
        y = addFloatSlider(screen, "Scale Y", feature.getHandScaleY(), 0.1f, 2.0f, 10, feature::setHandScaleY, x, y, w);
        y += GAP;
        y = addFloatSlider(screen, "Scale Z", feature.getHandScaleZ(), 0.1f, 2.0f, 10, feature::setHandScaleZ, x, y, w);
        return y + GAP;
    }

    /**
     * Settings are written through generic setters keyed by name: position, rotation, scale and
     * changeSwing for booleans, and posX through scaleZ for doubles. Each group's toggle sits
     * directly above the sliders of that group.
     */
    private static int buildViewmodelChanger(LegacyUiPanelScreen screen, ViewmodelChangerFeature vf, int x, int y, int w) {
        y = addButton(screen, "Reset to defaults", btn -> {
            vf.resetToDefaults();
            ConfigManager.saveConfig();
            screen.rebuildScreen();
        }, x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "Position", vf.isPositionEnabled(), b -> vf.setBooleanSetting("position", b), x, y, w);
        y += GAP;
        // The float slider's value, already rounded to hundredths, is widened from float to the
        // double setting.
        y = addFloatSlider(screen, "Pos X", vf.getPosX(), -20f, 20f, 100, v -> vf.setDoubleSetting("posX", v.floatValue()), x, y, w);
        y += GAP;
        y = addFloatSlider(screen, "Pos Y", vf.getPosY(), -20f, 20f, 100, v -> vf.setDoubleSetting("posY", v.floatValue()), x, y, w);
        y += GAP;
        y = addFloatSlider(screen, "Pos Z", vf.getPosZ(), -20f, 20f, 100, v -> vf.setDoubleSetting("posZ", v.floatValue()), x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "Rotation", vf.isRotationEnabled(), b -> vf.setBooleanSetting("rotation", b), x, y, w);
        y += GAP;
        // Rotations use whole-degree int sliders from −180 to 180. The stored double is truncated
        // by the cast, so 45.9 seeds the slider at 45.
        y = addIntSlider(screen, "Rot X", (int) vf.getRotX(), -180, 180, v -> vf.setDoubleSetting("rotX", v), x, y, w);
        y += GAP;
        y = addIntSlider(screen, "Rot Y", (int) vf.getRotY(), -180, 180, v -> vf.setDoubleSetting("rotY", v), x, y, w);
        y += GAP;
        y = addIntSlider(screen, "Rot Z", (int) vf.getRotZ(), -180, 180, v -> vf.setDoubleSetting("rotZ", v), x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "Scale", vf.isScaleEnabled(), b -> vf.setBooleanSetting("scale", b), x, y, w);
        y += GAP;
        // The scale sliders here start at 0.0, unlike the 0.1 floor used by the hand transform
        // scales above.
        y = addFloatSlider(screen, "Scale X", vf.getScaleX(), 0.0f, 3.0f, 10, v -> vf.setDoubleSetting("scaleX", v.floatValue()), x, y, w);
        y += GAP;
        y = addFloatSlider(screen, "Scale Y", vf.getScaleY(), 0.0f, 3.0f, 10, v -> vf.setDoubleSetting("scaleY", v.floatValue()), x, y, w);
        y += GAP;
        y = addFloatSlider(screen, "Scale Z", vf.getScaleZ(), 0.0f, 3.0f, 10, v -> vf.setDoubleSetting("scaleZ", v.floatValue()), x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "Change swing", vf.isChangeSwingEnabled(), b -> vf.setBooleanSetting("changeSwing", b), x, y, w);
        return y + GAP;
    }

    /**
     * Three blocks under section labels: main-hand position and rotation, the same for the off
     * hand, and then item scales, swing speed and animation toggles.
     */
    private static int buildViewmodel(LegacyUiPanelScreen screen, ViewmodelFeature vf, int x, int y, int w) {
        y = addButton(screen, "Reset to defaults", btn -> {
            vf.resetToDefaults();
            ConfigManager.saveConfig();
            screen.rebuildScreen();
        }, x, y, w);
        y += GAP;
        y = addSectionLabel(screen, "Main Hand", x, y, w);
        y += GAP;
        y = addFloatSlider(screen, "Pos X", vf.getMainPositionX(), -1.0f, 1.0f, 100, vf::setMainPositionX, x, y, w);
        y += GAP;
        y = addFloatSlider(screen, "Pos Y", vf.getMainPositionY(), -1.0f, 1.0f, 100, vf::setMainPositionY, x, y, w);
        y += GAP;
        y = addFloatSlider(screen, "Pos Z", vf.getMainPositionZ(), -1.0f, 1.0f, 100, vf::setMainPositionZ, x, y, w);
        y += GAP;
        // The rotation ranges differ per axis: X spans ±70 degrees, and Y and Z span ±60. The
        // getters' values are truncated to int for the initial position.
        y = addIntSlider(screen, "Rot X", (int) vf.getMainRotationX(), -70, 70, vf::setMainRotationX, x, y, w);
        y += GAP;
        y = addIntSlider(screen, "Rot Y", (int) vf.getMainRotationY(), -60, 60, vf::setMainRotationY, x, y, w);
        y += GAP;
        y = addIntSlider(screen, "Rot Z", (int) vf.getMainRotationZ(), -60, 60, vf::setMainRotationZ, x, y, w);
        y += GAP;
        y = addSectionLabel(screen, "Off Hand", x, y, w);
        y += GAP;
        y = addFloatSlider(screen, "Pos X", vf.getOffPositionX(), -1.0f, 1.0f, 100, vf::setOffPositionX, x, y, w);
        y += GAP;
        y = addFloatSlider(screen, "Pos Y", vf.getOffPositionY(), -1.0f, 1.0f, 100, vf::setOffPositionY, x, y, w);
        y += GAP;
        y = addFloatSlider(screen, "Pos Z", vf.getOffPositionZ(), -1.0f, 1.0f, 100, vf::setOffPositionZ, x, y, w);
        y += GAP;
        y = addIntSlider(screen, "Rot X", (int) vf.getOffRotationX(), -70, 70, vf::setOffRotationX, x, y, w);
        y += GAP;
        y = addIntSlider(screen, "Rot Y", (int) vf.getOffRotationY(), -60, 60, vf::setOffRotationY, x, y, w);
        y += GAP;
        y = addIntSlider(screen, "Rot Z", (int) vf.getOffRotationZ(), -60, 60, vf::setOffRotationZ, x, y, w);
        y += GAP;
        y = addSectionLabel(screen, "Advanced", x, y, w);
        y += GAP;
        y = addFloatSlider(screen, "Main Item Scale", vf.getMainHandScale(), 0.1f, 3.0f, 10, vf::setMainHandScale, x, y, w);
        y += GAP;
        y = addFloatSlider(screen, "Off Item Scale", vf.getOffHandScale(), 0.1f, 3.0f, 10, vf::setOffHandScale, x, y, w);
        y += GAP;
        // Swing speed is shown as a whole number from 0 to 20. The stored value is truncated when
        // seeding the slider.
        y = addIntSlider(screen, "Hand Swing Speed", (int) vf.getHandSpeedSwing(), 0, 20,
                v -> vf.setHandSpeedSwing(v), x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "No Eating Animations", vf.getBooleanSetting("noFoodSwing"), vf::setNoFoodSwing, x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "No Hands Render", vf.getBooleanSetting("noHandRender"), vf::setNoHandRender, x, y, w);
        y += GAP;
        // The two no-swing modes are kept mutually exclusive. Switching one on first clears the
        // other if it is set, while switching one off leaves the other alone. The rebuild that
        // addFeatureToggle performs then shows the cleared toggle.
        y = addFeatureToggle(screen, "No Swing Mode 1", vf.getBooleanSetting("noHandSwingV1"), b -> {
            if (b && vf.isNoHandSwingV2()) vf.setNoHandSwingV2(false);
            vf.setNoHandSwingV1(b);
        }, x, y, w);
        y += GAP;
        y = addFeatureToggle(screen, "No Swing Mode 2", vf.getBooleanSetting("noHandSwingV2"), b -> {
            if (b && vf.isNoHandSwingV1()) vf.setNoHandSwingV1(false);
            vf.setNoHandSwingV2(b);
        }, x, y, w);
        return y + GAP;
    }

    // --- Row helpers (compact) ---

    private static int addFeatureToggle(LegacyUiPanelScreen screen, String label, boolean value, Consumer<Boolean> onChange,
            int x, int y, int w) {
        // Every toggle in this class goes through here. After the caller's onChange, it always
        // saves the config and rebuilds the screen, so callbacks need not do either.
        LegacyUiToggleRow row = new LegacyUiToggleRow(x, y, w, ROW + 4, label, value, toggled -> {
            onChange.accept(toggled);
            ConfigManager.saveConfig();
            screen.rebuildScreen();
        });
        screen.addWidget(row);
        // The toggle row is ROW + 4 tall, 4 pixels taller than a button row.
        return y + ROW + 4;
    }

    /**
     * A plain full-width button. The action is run as given, with no save or rebuild added here.
     */
    private static int addButton(LegacyUiPanelScreen screen, String label, class_4185.class_4241 action,
            int x, int y, int w) {
        LegacyUiButton btn = new LegacyUiButton(x, y, w, ROW, class_2561.method_43470(label), action);
        screen.addWidget(btn);
        return y + ROW;
    }

    /**
     * The label is a button with a no-op action and field_22763 set to false, and an 80-pixel
     * action button is right-aligned beside it.
     */
    private static int addLabelButtonRow(LegacyUiPanelScreen screen, String label, String buttonLabel,
            class_4185.class_4241 action, int x, int y, int w) {
        int btnW = 80;
        // The label's width leaves 4 pixels before the button. With w = 300, the label is 216 wide
        // and the button spans x + 220 to x + 300. Below w = 124, the 40-pixel floor makes the
        // label reach into the button's area.
        LegacyUiButton labelBtn = new LegacyUiButton(x, y, Math.max(40, w - btnW - 4), ROW, class_2561.method_43470(label), b -> {});
        labelBtn.field_22763 = false;
        screen.addWidget(labelBtn);
        LegacyUiButton btn = new LegacyUiButton(x + w - btnW, y, btnW, ROW, class_2561.method_43470(buttonLabel), action);
        screen.addWidget(btn);
        return y + ROW;
    }

    /**
     * A full-width caption made from a button with a no-op action and field_22763 set to false,
     * one ROW tall.
     */
    private static int addSectionLabel(LegacyUiPanelScreen screen, String text, int x, int y, int w) {
        LegacyUiButton label = new LegacyUiButton(x, y, w, ROW, class_2561.method_43470(text), b -> {});
        label.field_22763 = false;
        screen.addWidget(label);
        return y + ROW;
    }

    private static int addIntSlider(LegacyUiPanelScreen screen, String label, int value, int min, int max,
            IntConsumer onChange, int x, int y, int w) {
        // The slider is seeded with (value − min) / (max − min) and is not clamped here. A stored
        // value outside the range gives a start fraction outside 0–1. Every shown caller passes
        // max greater than min.
        LegacyUiSlider slider = new LegacyUiSlider(x, y, w, ROW + 10, class_2561.method_43470(label),
                (double) (value - min) / (max - min)) {
            @Override protected void method_25346() {
                // method_25346 shows the integer the position maps to, using the same formula as
                // when the value is applied, so the label and the stored value agree. For example,
                // on −180 to 180 a position of 0.25 gives −180 + round(90.0) = −90.
                int v = min + Math.round((float) field_22753 * (max - min));
                method_25355(class_2561.method_43470(String.valueOf(v)));
            }
            // method_25344 converts the position to an int, passes it to onChange and then saves.
            // No rebuild follows, so slider changes never re-lay the panel.
            @Override protected void method_25344() {
                int v = min + Math.round((float) field_22753 * (max - min));
                onChange.accept(v);
                ConfigManager.saveConfig();
            }
        };
        screen.addWidget(slider);
        return y + ROW + 10;
    }

    /**
     * Same as the int slider but without rounding. The label uses String.format with one decimal,
     * while the full double is what gets stored.
     */
    private static int addDoubleSlider(LegacyUiPanelScreen screen, String label, double value, double min, double max,
            Consumer<Double> onChange, int x, int y, int w) {
        LegacyUiSlider slider = new LegacyUiSlider(x, y, w, ROW + 10, class_2561.method_43470(label),
                (value - min) / (max - min)) {
            @Override protected void method_25346() {
                double v = min + field_22753 * (max - min);
                method_25355(class_2561.method_43470(String.format("%.1f", v)));
            }
            // The exact interpolated double is passed on. Saving follows every applied value.
            @Override protected void method_25344() {
                double v = min + field_22753 * (max - min);
                onChange.accept(v);
                ConfigManager.saveConfig();
            }
        };
        screen.addWidget(slider);
        return y + ROW + 10;
    }

    private static int addFloatSlider(LegacyUiPanelScreen screen, String label, float current, float min, float max,
            int scale, Consumer<Float> onChange, int x, int y, int w) {
        // The guard below protects only the seed fraction. The value-mapping formulas inside the
        // slider still use max − min directly.
        float range = max - min;
        if (range <= 0) range = 1f;
        // The fraction is passed through class_3532.method_15350 with bounds 0.0 and 1.0 before it
        // seeds the slider. For example, a current of −25 on −20 to 20 gives −0.125 before that
        // call.
        double normalized = class_3532.method_15350((current - min) / range, 0.0, 1.0);
        // The number of label decimals follows the rounding scale: 100 or more gives two, 10 to 99
        // gives one, and anything lower gives none.
        String format = scale >= 100 ? "%.2f" : scale >= 10 ? "%.1f" : "%.0f";
        LegacyUiSlider slider = new LegacyUiSlider(x, y, w, ROW + 10, class_2561.method_43470(label), normalized) {
            @Override protected void method_25346() {
                float v = min + (float) field_22753 * (max - min);
                method_25355(class_2561.method_43470(String.format(format, v)));
            }
            @Override protected void method_25344() {
                float v = min + (float) field_22753 * (max - min);
                // The value is rounded to 1/scale before it is stored. With scale 100, a value of
                // 3.14159 becomes round(314.159) / 100 = 3.14, and with scale 10 it becomes 3.1.
                v = (float) Math.round(v * scale) / scale;
                onChange.accept(v);
                ConfigManager.saveConfig();
            }
        };
        screen.addWidget(slider);
        return y + ROW + 10;
    }

    /**
     * The colour row reads through getter and writes through setter on its own. It is given the
     * screen, and this helper adds no save, so saving is left to the row or to the setter.
     */
    private static int addColorField(LegacyUiPanelScreen screen, String label, Supplier<Color> getter,
            Consumer<Color> setter, int x, int y, int w) {
        LegacyUiColorRow row = new LegacyUiColorRow(screen, x, y, w, ROW + 6, label, getter, setter);
        screen.addWidget(row);
        return y + ROW + 6;
    }

    /**
     * Adapts a string-stored colour for the colour row. It parses the stored string with white as
     * the fallback, and each chosen colour is written back as the toHex string.
     */
    private static int addHexField(LegacyUiPanelScreen screen, String label, Supplier<String> getter,
            Consumer<String> setter, int x, int y, int w) {
        return addColorField(screen, label,
                () -> VanillaColorParser.parseColor(getter.get(), Color.WHITE),
                c -> setter.accept(VanillaColorParser.toHex(c)),
                x, y, w);
    }

    /**
     * The key name is taken from class_3675.method_15985 with the key code and 0. Any exception
     * from the lookup is caught, and a generic label is shown instead, such as Key 42.
     */
    private static String formatKey(int keyCode) {
        try {
            return class_3675.method_15985(keyCode, 0).method_27445().getString();
        } catch (Exception e) {
            return "Key " + keyCode;
        }
    }

    private static void openFolder(File folder) {
        // Any failure, whether from launching explorer.exe or from Desktop, is caught and dropped,
        // so a folder that cannot be opened gives no feedback.
        try {
            // It returns quietly when no folder is given or the path is not an existing directory.
            if (folder == null || !folder.isDirectory()) return;
            String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
            // os.name defaults to an empty string, which does not contain win and so takes the
            // Desktop branch. On Windows, explorer.exe is started with the absolute path and is
            // not waited on.
            if (os.contains("win")) {
                new ProcessBuilder("explorer.exe", folder.getAbsolutePath()).start();
            } else {
                Desktop.getDesktop().open(folder);
            }
        } catch (Exception ignored) {}
    }
}
