/*
 * Edits the list of chat exceptions held by the ChatToggle feature. The content holds a text field
 * with an Add button, followed by one button per current exception that removes it when clicked.
 * Every change copies the feature's current list, edits the copy, stores it back, saves the config
 * and rebuilds the screen, so the rows always come from the stored list.
 */
package bridaren.gui.vanilla;

import bridaren.ConfigManager;
import bridaren.FeatureManager;
import bridaren.features.ChatToggleFeature;
import bridaren.features.Feature;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class VanillaChatExceptionsScreen extends VanillaScrollScreen {
    private LegacyUiTextField newExceptionField;

    public VanillaChatExceptionsScreen(class_437 parent) {
        super(class_2561.method_43470("Chat Exceptions"));
        returnScreen = parent;
    }

    @Override
    protected int buildContent(int startY) {
        Feature feature = FeatureManager.getInstance().getFeature("ChatToggle");
        // When the feature is missing or has another type, nothing is built and the content height
        // is zero.
        if (!(feature instanceof ChatToggleFeature chatToggle)) {
            return startY;
        }

        int y = startY;
        int x = px(14);
        int w = panelW - 28;

        // Snapshot used only to lay out the rows; the click handlers re-read the live list so they
        // act on current data.
        List<String> exceptions = new ArrayList<>(chatToggle.getChatExceptions());

        newExceptionField = new LegacyUiTextField(field_22793, x, y, w - 90, 22, class_2561.method_43470("New exception"));
        newExceptionField.method_47404(class_2561.method_43470("Substring to allow"));
        addWidget(newExceptionField);

        // Blank or whitespace-only input is ignored; other input is trimmed before being added,
        // and no check is made for an existing equal entry.
        addWidget(new LegacyUiButton(x + w - 84, y, 80, 22, class_2561.method_43470("Add"), button -> {
            String val = newExceptionField.method_1882();
            if (val != null && !val.trim().isEmpty()) {
                List<String> updated = new ArrayList<>(chatToggle.getChatExceptions());
                updated.add(val.trim());
                chatToggle.setChatExceptions(updated);
                ConfigManager.saveConfig();
                rebuildScreen();
            }
        }));
        y += 28;

        for (String exception : exceptions) {
            addWidget(new LegacyUiButton(x, y, w, 22,
                    class_2561.method_43470(exception + "  [Remove]"), button -> {
                List<String> updated = new ArrayList<>(chatToggle.getChatExceptions());
                // List.remove(Object) removes only the first equal entry, so a duplicated
                // exception takes one click per copy.
                updated.remove(exception);
                chatToggle.setChatExceptions(updated);
                ConfigManager.saveConfig();
                rebuildScreen();
            }));
            y += 24;
        }

        // The y below the last row marks where the content ends.
        return y;
    }
}
