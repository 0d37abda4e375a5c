package bridaren.features;

import bridaren.util.CustomSkins;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Skin Changer (SkinHider) — applies a custom skin to the local player client-side only.
 */
public class SkinHiderFeature extends Feature {
    public static final String DEFAULT_SKIN_ID = "default";
    private static final String SELECTED_SKIN_KEY = "selectedSkinId";

    /** In-session signature of what we last synced to the client pack stack. */
    private transient String lastSkinPackSignature = null;

    public SkinHiderFeature() {
        super("SkinHider", "Skin Changer: use a custom skin client-side only");
        setStringSetting(SELECTED_SKIN_KEY, DEFAULT_SKIN_ID);
    }

    /** Forces the next sync to run again. */
    public void invalidateAppliedSkinPackState() {
        // A null signature never equals a computed one, so the next applySkinOverride always gets
        // past its early return.
        lastSkinPackSignature = null;
    }

    public String getSelectedSkinId() {
        String id = getStringSetting(SELECTED_SKIN_KEY);
        // A null or empty stored id reads as the default id, so callers never see either.
        return (id != null && !id.isEmpty()) ? id : DEFAULT_SKIN_ID;
    }

    public void setSelectedSkinId(String skinId) {
        setStringSetting(SELECTED_SKIN_KEY, (skinId == null || skinId.isEmpty()) ? DEFAULT_SKIN_ID : skinId);
        applySkinOverride();
    }

    /**
     * Syncs the skin override with the current selection, reloading client resources only when needed.
     */
    public void applySkinOverride() {
        String sig = computeSkinPackSignature();
        // The signature covers the enabled state, the selection and the variant file's mtime.
        // Replacing a variant file under the same id therefore still triggers a reload.
        if (sig.equals(lastSkinPackSignature)) return;

        if (isEnabled() && !DEFAULT_SKIN_ID.equals(getSelectedSkinId())) {
            CustomSkins.applyOverride(getSelectedSkinId());
        } else {
            CustomSkins.clearOverride();
        }

        // When no custom skin should show, the reload is skipped unless a pack skin file exists or
        // the previous signature was a custom one.
        if (!isEnabled() || DEFAULT_SKIN_ID.equals(getSelectedSkinId())) {
            try {
                // Skip the reload when no pack skin exists and no custom skin was active before
                if (!Files.isRegularFile(CustomSkins.getActivePackSkinPath())) {
                    // The "1|" prefix marks a signature computed while a custom skin was active.
                    boolean droppingCustomSkin = lastSkinPackSignature != null && lastSkinPackSignature.startsWith("1|");
                    if (!droppingCustomSkin) {
                        lastSkinPackSignature = sig;
                        return;
                    }
                }
            } catch (Exception e) {
            }
        }

        // Reached when a custom skin applies, when a reload is needed to drop one, or when the
        // check above threw.
        CustomSkins.reloadClientResources();
        lastSkinPackSignature = sig;
    }

    private String computeSkinPackSignature() {
        String sel = getSelectedSkinId();
        if (isEnabled() && !DEFAULT_SKIN_ID.equals(sel)) {
            // -1 means the variant file was not found and -2 means reading it threw. Each still
            // yields a signature distinct from a real mtime.
            long mtime = -1L;
            try {
                Path p = CustomSkins.getVariantsDir().resolve(sel + ".png");
                if (Files.isRegularFile(p)) {
                    mtime = Files.getLastModifiedTime(p).toMillis();
                }
            } catch (Exception ignored) {
                mtime = -2L;
            }
            return "1|" + sel + "|" + mtime;
        }
        // A disabled feature or the default selection always produces the "0|" form with mtime -1.
        return "0|" + sel + "|-1";
    }

    @Override
    protected void onEnable() {
        applySkinOverride();
    }

    @Override
    protected void onDisable() {
        // Cleared before the reload and recomputed after it, so the stored signature matches the
        // disabled state. A later applySkinOverride with nothing changed then returns early.
        lastSkinPackSignature = null;
        CustomSkins.clearOverride();
        CustomSkins.reloadClientResources();
        lastSkinPackSignature = computeSkinPackSignature();
    }
}
