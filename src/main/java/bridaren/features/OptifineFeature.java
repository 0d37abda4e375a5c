/*
 * Copies the feature's enabled state into a static flag that callers read without needing an
 * instance. Each enable or disable then queues client.method_1521(); enabling first calls
 * OptifineCompatResources.ensureFolderExists.
 */
package bridaren.features;

import bridaren.util.OptifineCompatResources;

import net.minecraft.class_310;

public class OptifineFeature extends Feature {
    /**
     * volatile, so a thread that reads the flag sees the latest write made by onEnable or
     * onDisable.
     */
    private static volatile boolean runtimeEnabled;

    public OptifineFeature() {
        super("Optifine", "Load OptiFine-style CIT/custom sky and FabricSkyBoxes assets");
    }

    public static boolean isRuntimeEnabled() {
        return runtimeEnabled;
    }

    @Override
    protected void onEnable() {
        runtimeEnabled = true;
        OptifineCompatResources.ensureFolderExists();
        reloadResources();
    }

    @Override
    protected void onDisable() {
        runtimeEnabled = false;
        reloadResources();
    }

    /**
     * Does nothing when method_1551 returns null, and any exception thrown by the queued call is
     * swallowed.
     */
    private static void reloadResources() {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return;
        }
        client.execute(() -> {
            try {
                client.method_1521();
            } catch (Exception ignored) {
            }
        });
    }
}
