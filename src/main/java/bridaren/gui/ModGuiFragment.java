package bridaren.gui;

import bridaren.ConfigManager;
import bridaren.FeatureManager;
import bridaren.features.Feature;
import bridaren.features.HitColorFeature;
import bridaren.gui.vanilla.VanillaFeatureScreen;
import bridaren.util.OverlayReloadListener;
import bridaren.util.PositionManager;

import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.util.DataSet;
import icyllis.modernui.view.LayoutInflater;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.Button;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import net.minecraft.class_310;

/**
 * The Modern UI config: a row of category tabs, then each feature of the open category with an
 * on/off toggle and a button to its vanilla settings screen. Right Ctrl, polled by Bridaren's tick
 * handler, shows or hides the key help while the fragment's view is shown.
 */
public class ModGuiFragment extends Fragment {
    private static final String[] HELP = {
        "Right Ctrl: show or hide this help",
        "Esc: save and close",
        "GUI key (default 0): close"
    };

    private static boolean helpOverlayVisible;
    private static String nextOpenCategory;
    /** The fragment whose view is attached; null while none is shown. */
    private static ModGuiFragment shown;

    private String category = "Item";
    private LinearLayout tabs;
    private LinearLayout help;
    private LinearLayout list;

    public ModGuiFragment() {
    }

    public static boolean isActive() {
        return shown != null;
    }

    public static void toggleHelpOverlay() {
        helpOverlayVisible = !helpOverlayVisible;
        if (shown != null) {
            shown.help.setVisibility(helpOverlayVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Kept for the fragment's next opening. Null or empty names are ignored, like
     * ConfigGuiOpener.setNextOpenCategory.
     */
    public static void setNextOpenCategory(String categoryName) {
        if (categoryName != null && !categoryName.isEmpty()) {
            nextOpenCategory = categoryName;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, DataSet savedInstanceState) {
        // Read here rather than in the constructor: the bridge sets it after creating the fragment.
        if (nextOpenCategory != null) {
            category = nextOpenCategory;
            nextOpenCategory = null;
        }
        Context context = requireContext();
        LinearLayout root = column(context);
        tabs = new LinearLayout(context);
        help = column(context);
        for (String line : HELP) {
            help.addView(text(context, line));
        }
        list = column(context);
        root.addView(tabs);
        root.addView(help);
        root.addView(list);
        // Rebuilt on each showing, so changes made in a settings screen opened from here show.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                shown = ModGuiFragment.this;
                help.setVisibility(helpOverlayVisible ? View.VISIBLE : View.GONE);
                showCategory(category);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (shown == ModGuiFragment.this) {
                    shown = null;
                }
            }
        });
        return root;
    }

    @Override
    public void onDestroy() {
        ConfigGuiOpener.onGuiClosed();
    }

    private void showCategory(String name) {
        category = name;
        Context context = requireContext();
        tabs.removeAllViews();
        for (String title : GuiCategoryRegistry.CATEGORY_TITLES) {
            tabs.addView(button(context, title.equals(name) ? "[" + title + "]" : title, v -> showCategory(title)));
        }
        list.removeAllViews();
        for (GuiCategoryRegistry.FeatureEntry entry : GuiCategoryRegistry.getCategoryFeatures(name)) {
            LinearLayout row = new LinearLayout(context);
            row.addView(text(context, entry.displayName()));
            row.addView(text(context, entry.subtitle()));
            Feature feature = FeatureManager.getInstance().getFeature(entry.id());
            // The "Positions" entry is no feature, so it has nothing to toggle.
            if (feature != null) {
                row.addView(button(context, onOff(feature), v -> {
                    feature.setEnabled(!feature.isEnabled());
                    ConfigManager.saveConfig();
                    if (feature instanceof HitColorFeature) {
                        OverlayReloadListener.callEvent();
                    }
                    ((TextView) v).setText(onOff(feature));
                }));
            }
            row.addView(button(context, "Settings", v -> openSettings(entry)));
            list.addView(row);
        }
    }

    /** As in the vanilla config, "Positions" starts position mode; a feature opens its settings. */
    private void openSettings(GuiCategoryRegistry.FeatureEntry entry) {
        class_310 mc = class_310.method_1551();
        if ("settings".equals(entry.id())) {
            mc.method_1507(new PositionModeScreen());
            PositionManager.getInstance().setPositionMode(true);
        } else {
            mc.method_1507(new VanillaFeatureScreen(mc.field_1755, category, entry.id(), entry.displayName()));
        }
    }

    private static String onOff(Feature feature) {
        return feature.isEnabled() ? "On" : "Off";
    }

    static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    static TextView text(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    static Button button(Context context, CharSequence text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
