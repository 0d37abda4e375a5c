/*
 * Lists Drop settings' custom items and edits them in place. onCreateView builds a titled column
 * and calls refresh, which empties the inner list and rebuilds one row per entry of
 * DropSettingsFeature.getCustomItems. Each row's buttons change the feature through setScale or
 * removeCustomItem, save the config, then call refresh again, so the rows always come from the
 * feature rather than from the views. When no DropSettingsFeature is registered under "Drop
 * settings", an empty map is used and only the "No custom items" line shows.
 */
package bridaren.gui;

import bridaren.ConfigManager;
import bridaren.FeatureManager;
import bridaren.features.DropSettingsFeature;

import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.graphics.drawable.Drawable;
import icyllis.modernui.util.DataSet;
import icyllis.modernui.view.LayoutInflater;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;

import java.util.Map;

/**
 * Modern UI counterpart of VanillaCustomItemsScreens.AdjustScreen: one row per custom item of
 * Drop settings, with its icon, its scale (1..10, stored in tens) and a remove button. Every change
 * is saved at once.
 */
public class CustomItemsSettingsFragment extends Fragment {
    /**
     * Set in onCreateView, which assigns it before calling refresh; refresh clears and refills it,
     * so it must not run before the view exists.
     */
    private LinearLayout list;

    public CustomItemsSettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, DataSet savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = ModGuiFragment.column(context);
        root.addView(ModGuiFragment.text(context, "Adjust Custom Items"));
        list = ModGuiFragment.column(context);
        root.addView(list);
        refresh();
        return root;
    }

    private void refresh() {
        Context context = requireContext();
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        list.removeAllViews();
        DropSettingsFeature feature = FeatureManager.getInstance().getFeature("Drop settings") instanceof DropSettingsFeature dsf
                ? dsf : null;
        Map<String, Integer> items = feature == null ? Map.of() : feature.getCustomItems();
        if (items.isEmpty()) {
            list.addView(ModGuiFragment.text(context, "No custom items"));
        }
        for (Map.Entry<String, Integer> item : items.entrySet()) {
            String itemId = item.getKey();
            // Same mapping as the vanilla slider: stored 35 shows as 4, out-of-range values clamp.
            int display = Math.max(1, Math.min(10, Math.round(item.getValue() / 10.0f)));
            LinearLayout row = new LinearLayout(context);
            // The icon is added only when a texture loads; otherwise the row starts with the item
            // id.
            Drawable texture = ItemTextureLoader.loadItemDrawable(itemId);
            if (texture != null) {
                View icon = new View(context);
                icon.setBackground(texture);
                icon.setMinimumWidth(12);
                icon.setMinimumHeight(12);
                row.addView(icon);
            }
            row.addView(ModGuiFragment.text(context, itemId));
            // display is captured when the row is built; at 1, "-" asks for 0, which setScale
            // clamps back to 1, storing 10.
            row.addView(ModGuiFragment.button(context, "-", v -> setScale(feature, itemId, display - 1)));
            row.addView(ModGuiFragment.text(context, "Scale " + display));
            row.addView(ModGuiFragment.button(context, "+", v -> setScale(feature, itemId, display + 1)));
            // After removal the list is rebuilt, so the row disappears, and if it was the last
            // entry the empty message shows.
            row.addView(ModGuiFragment.button(context, "Remove", v -> {
                feature.removeCustomItem(itemId);
                ConfigManager.saveConfig();
                refresh();
            }));
            list.addView(row);
        }
    }

    /**
     * Takes a display value, clamps it to 1..10 and stores ten times it: display 4 plus one stores
     * 50, and a request for 11 stores 100.
     */
    private void setScale(DropSettingsFeature feature, String itemId, int display) {
        feature.setCustomItemScale(itemId, Math.max(1, Math.min(10, display)) * 10);
        ConfigManager.saveConfig();
        refresh();
    }
}
