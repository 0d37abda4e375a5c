/*
 * Zeroes two opacity options when enabled and writes back the values kept in double settings when
 * disabled. onEnable saves the current pair before writing zero, so onDisable has something to
 * restore. The class also keeps a GLFW key code and a list of exception strings stored as a JSON
 * array, which it only reads and writes here.
 */
package bridaren.features;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

/**
 * When enabled, sets chat and chat text-background opacity to 0% so messages are practically hidden.
 * When disabled, restores the opacity values that were saved when enabling.
 */
public class ChatToggleFeature extends Feature {
    private static final Gson GSON = new Gson();
    /**
     * Asks Gson for an ArrayList<String>, so parsing yields a mutable list.
     */
    private static final Type EXCEPTIONS_JSON_TYPE = new TypeToken<ArrayList<String>>() { }.getType();

    public ChatToggleFeature() {
        super("ChatToggle", "Hide chat (0% opacity) with a keybind; restore when toggled off");
        // Default key: T (84).
        setIntSetting("keyCode", GLFW.GLFW_KEY_T);
        setDoubleSetting("savedChatOpacity", 1.0);
        setDoubleSetting("savedTextBackgroundOpacity", 0.5);
        // Persisted JSON array of exception strings, like ["Hello", "Something"].
        setStringSetting("exceptions", "[]");
    }

    /**
     * Unreadable JSON or JSON null ends up as an empty list. If the list is empty and
     * allowIfContains holds non-blank text, that text is moved into exceptions and allowIfContains
     * is cleared, so the move runs at most once. The caller gets a copy, so edits must be saved
     * with setChatExceptions.
     */
    public List<String> getChatExceptions() {
        String json = getStringSetting("exceptions");
        List<String> parsed = null;
        if (json != null && !json.isEmpty()) {
            try {
                parsed = GSON.fromJson(json, EXCEPTIONS_JSON_TYPE);
            } catch (Exception ignored) {
                parsed = null;
            }
        }
        if (parsed == null) {
            parsed = new ArrayList<>();
        }
        if (parsed.isEmpty()) {
            String legacy = getStringSetting("allowIfContains");
            if (legacy != null && !legacy.trim().isEmpty()) {
                parsed = new ArrayList<>();
                parsed.add(legacy.trim());
                setStringSetting("exceptions", GSON.toJson(parsed));
                setStringSetting("allowIfContains", "");
            }
        }
        return new ArrayList<>(parsed);
    }

    public void setChatExceptions(List<String> values) {
        if (values == null) {
            values = Collections.emptyList();
        }
        // Entries are trimmed and blanks dropped, e.g. [" Hi ", "", null] is stored as ["Hi"].
        ArrayList<String> cleaned = new ArrayList<>();
        for (String s : values) {
            if (s == null) {
                continue;
            }
            String t = s.trim();
            if (!t.isEmpty()) {
                cleaned.add(t);
            }
        }
        setStringSetting("exceptions", GSON.toJson(cleaned));
    }

    public int getKeyCode() {
        return getIntSetting("keyCode"); // GLFW key code
    }

    public void setKeyCode(int keyCode) {
        setIntSetting("keyCode", keyCode);
    }

    @Override
    protected void onEnable() {
        class_310 client = class_310.method_1551();
        // With no client or no field_1690, nothing is saved or zeroed, although setEnabled has
        // already set the enabled flag.
        if (client == null || client.field_1690 == null) {
            return;
        }
        double chatOpacity = client.field_1690.method_42542().method_41753();
        double textBgOpacity = client.field_1690.method_42550().method_41753();
        double nearHidden = 0.11; // treat as already hidden if under this (avoid overwriting real saved values)
        // Example: 1.0 and 0.5 are saved, while 0.05 and 0.0 keep the earlier saved pair, or the
        // defaults 1.0 and 0.5.
        if (chatOpacity > nearHidden || textBgOpacity > nearHidden) {
            setDoubleSetting("savedChatOpacity", chatOpacity);
            setDoubleSetting("savedTextBackgroundOpacity", textBgOpacity);
        }
        client.field_1690.method_42542().method_41748(0.0);
        client.field_1690.method_42550().method_41748(0.0);
    }

    @Override
    protected void onDisable() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1690 == null) {
            return;
        }
        // Restores the defaults 1.0 and 0.5 if onEnable never saved anything.
        double savedChat = getDoubleSetting("savedChatOpacity");
        double savedBg = getDoubleSetting("savedTextBackgroundOpacity");
        client.field_1690.method_42542().method_41748(savedChat);
        client.field_1690.method_42550().method_41748(savedBg);
    }
}
