/*
 * Sets up the client side of the mod: it builds the feature registry, loads config, prepares the
 * skin and sword texture folders and hooks lifecycle and tick callbacks. At startup it rebinds the
 * GUI key from config, applies feature state and may schedule a legacy-config prompt. Each
 * end-of-tick pass polls keys and compares them with the previous tick's state, so a press acts
 * once. A second tick callback counts down the prompt delay and opens the prompt on one of three
 * screens. Shutdown restores the chat opacities and saves config, with all state shared between
 * callbacks held in static fields.
 */
package bridaren;

import bridaren.features.ChatToggleFeature;
import bridaren.features.Feature;
import bridaren.features.ItemSwitchFeature;
import bridaren.features.KillEffectsFeature;
import bridaren.features.SkinHiderFeature;
import bridaren.features.TotemDisplayFeature;
import bridaren.gui.ConfigGuiOpener;
import bridaren.gui.LegacyConfigImportPromptScreen;
import bridaren.gui.ModGuiFragment;
import bridaren.util.CustomSkins;
import bridaren.util.CustomSwordTextures;
import bridaren.util.OverlayReloadListener;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_408;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_526;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class Bridaren implements ClientModInitializer {

    /**
     * Registered during static initialization with 0 as its default; the startup callback rebinds
     * it to the key code stored in config.
     */
    public static final class_304 OPEN_GUI_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
        "key.bridaren.open_gui",
        class_3675.class_307.field_1668,
        GLFW.GLFW_KEY_0,  // Default: 0 key
        "key.categories.bridaren"
    ));


    /**
     * Each holds whether its key was down on the previous tick, so an action fires on the tick the
     * key goes down and not again while it is held.
     */
    private static boolean guiKeyPressed = false;
    private static boolean chatToggleKeyPressed = false;
    private static boolean totemDisplayKeyPressed = false;
    private static boolean rightCtrlPressed = false;

    /**
     * The session flag stops the prompt being scheduled twice, the pending flag keeps the second
     * tick callback waiting until it has opened the prompt, and the delay counts passes before it
     * looks at screens.
     */
    private static boolean legacyPromptShownThisSession = false;
    private static boolean legacyPromptPending = false;
    private static int legacyPromptDelayTicks = 0;

    
    @Override
    public void onInitializeClient() {
        // Builds the registry and every feature before config is loaded and before any callback
        // looks a feature up by name.
        FeatureManager.getInstance();
        ConfigManager.loadConfig();
        CustomSwordTextures.ensureFolderExists();
        CustomSkins.ensureFolderExists();

        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            int savedGuiKey = ConfigManager.getGuiKeyCode();
            // Only a saved code other than the default 0 rebinds the key.
            if (savedGuiKey != GLFW.GLFW_KEY_0) {
                OPEN_GUI_KEY.method_1422(class_3675.method_15985(savedGuiKey, 0));
            }
            OverlayReloadListener.callEvent();
            
            Feature itemSwitch = FeatureManager.getInstance().getFeature("ItemSwitch");
            if (itemSwitch instanceof ItemSwitchFeature is) {
                is.syncItemSwitchResourcesIfNeeded();
            }
            
            Feature skinHider = FeatureManager.getInstance().getFeature("SkinHider");
            if (skinHider instanceof SkinHiderFeature sh) {
                if (sh.isEnabled()) {
                    sh.applySkinOverride();
                }
            }


            // Apply Chat Toggle opacities on startup if enabled
            Feature chatToggle = FeatureManager.getInstance().getFeature("ChatToggle");
            if (chatToggle instanceof ChatToggleFeature ctf) {
                // Both opacity options drop to 0.0 when the feature starts enabled; the shutdown
                // callback writes back the values stored in the feature's settings.
                if (ctf.isEnabled() && client.field_1690 != null) {
                    client.field_1690.method_42542().method_41748(0.0);
                    client.field_1690.method_42550().method_41748(0.0);
                }
            }

            // Prompt to import legacy config (once per session when enabled)
            if (!legacyPromptShownThisSession && ConfigManager.shouldShowLegacyConfigImportPrompt()) {
                legacyPromptShownThisSession = true;
                legacyPromptPending = true;
                // 20 end-of-tick passes, about one second at the usual 20 ticks per second.
                legacyPromptDelayTicks = 20; // wait ~1s after start
            }
        });
        
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Without a window there is no handle for the raw key polls below, so the whole pass
            // is skipped.
            if (client.method_22683() == null) return;

            FeatureManager fm = FeatureManager.getInstance();

            // Tick Kill Effects animation state
            KillEffectsFeature.tick();

            // Handle GUI key binding (default 0)
            boolean isGuiKeyPressed = OPEN_GUI_KEY.method_1434();
            // If the key is held for three ticks, only the first sees it down with guiKeyPressed
            // false, so the GUI opens or closes once.
            if (isGuiKeyPressed && !guiKeyPressed) {
                // Returning here skips the rest of the pass, including the update of
                // guiKeyPressed, so a key held in chat still counts as a new press on the first
                // pass after the chat screen closes.
                if (client.field_1755 instanceof class_408) {
                    return;
                }

                // With no screen open the key opens the config GUI; with any other screen it
                // closes that screen and saves config.
                if (client.field_1755 == null) {
                    ConfigGuiOpener.open();
                } else {
                    client.method_1507(null);
                    ConfigManager.saveConfig();
                }
            }
            guiKeyPressed = isGuiKeyPressed;

            // Helpers keybind: RCTRL (345) toggles HUD help overlay
            boolean isRightCtrlPressedNow = class_3675.method_15987(client.method_22683().method_4490(), GLFW.GLFW_KEY_RIGHT_CONTROL);
            // Right Ctrl is read straight from the window instead of through a key binding, and
            // only acts while the mod GUI fragment is active.
            if (isRightCtrlPressedNow && !rightCtrlPressed) {
                if (ModGuiFragment.isActive()) {
                    ModGuiFragment.toggleHelpOverlay();
                }
            }
            rightCtrlPressed = isRightCtrlPressedNow;

            // Chat Toggle key binding
            Feature chatToggleFeature = fm.getFeature("ChatToggle");
            if (chatToggleFeature instanceof ChatToggleFeature ctf) {
                int chatKey = ctf.getKeyCode();
                boolean isChatKeyPressed = class_3675.method_15987(client.method_22683().method_4490(), chatKey);
                if (isChatKeyPressed && !chatToggleKeyPressed) {
                    // Avoid triggering while in chat
                    if (!(client.field_1755 instanceof class_408)) {
                        ctf.toggle();
                        ConfigManager.saveConfig();
                    }
                }
                chatToggleKeyPressed = isChatKeyPressed;
            } else {
                // Clearing the state while the feature is absent means a key already held when it
                // reappears counts as a new press.
                chatToggleKeyPressed = false;
            }
            
            Feature totemDisplayFeature = fm.getFeature("TotemDisplay");
            if (totemDisplayFeature instanceof TotemDisplayFeature tdf) {
                int displayKey = tdf.getDisplayKeyCode();
                // A code of -1 means unbound; the && skips polling and treats the key as up.
                boolean keyBound = displayKey != -1;
                boolean isDisplayKeyPressed = keyBound && class_3675.method_15987(client.method_22683().method_4490(), displayKey);

                // Check if game is ready to be played
                boolean inGame = client.field_1755 == null && client.field_1724 != null && client.field_1687 != null;

                if (inGame && isDisplayKeyPressed && !totemDisplayKeyPressed) {
                    client.field_1773.method_3189(new class_1799(class_1802.field_8288));
                }
                totemDisplayKeyPressed = isDisplayKeyPressed;
            } else {
                totemDisplayKeyPressed = false;
            }
        });

        // Delayed legacy config import prompt, shown on the title, multiplayer or connect screen
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!legacyPromptPending) return;
            // Starting from 20, the first 20 passes only count down, so screens are first checked
            // on the 21st.
            if (legacyPromptDelayTicks > 0) {
                legacyPromptDelayTicks--;
                return;
            }
            if (client == null) return;
            // Until one of these three screen types is current the pending flag stays set, so the
            // prompt keeps waiting rather than opening elsewhere.
            if (!(client.field_1755 instanceof class_442)
                    && !(client.field_1755 instanceof class_526)
                    && !(client.field_1755 instanceof class_500)) {
                return;
            }
            // Clearing the flag before opening means the prompt opens once; the screen current at
            // that moment is passed to the prompt.
            legacyPromptPending = false;
            Path legacy = ConfigManager.findLegacyConfigFile();
            client.method_1507(new LegacyConfigImportPromptScreen(legacy, client.field_1755));
        });

        // Restore original values on shutdown
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            // Restore Chat Toggle opacities if feature was enabled
            Feature chatToggle = FeatureManager.getInstance().getFeature("ChatToggle");
            if (chatToggle instanceof ChatToggleFeature ctf) {
                if (ctf.isEnabled() && client.field_1690 != null) {
                    // The stored values are written back, then the feature is disabled, so the
                    // save below records it as off.
                    double savedChat = ctf.getDoubleSetting("savedChatOpacity");
                    double savedBg = ctf.getDoubleSetting("savedTextBackgroundOpacity");
                    client.field_1690.method_42542().method_41748(savedChat);
                    client.field_1690.method_42550().method_41748(savedBg);
                    // Mark as disabled
                    ctf.setEnabled(false);
                }
            }
            ConfigManager.saveConfig();
        });
    }
}
