/*
 * Locates the compat resource pack folder under the config directory and creates its asset folders
 * and pack.mcmeta.
 */
package bridaren.util;

import bridaren.ConfigManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class OptifineCompatResources {
    private static final String FOLDER_NAME = "optifine_compat";

    private OptifineCompatResources() {
    }

    /**
     * OptifineCITRuntime resolves its generated model and texture folders against this path.
     */
    public static Path getPackRoot() {
        return ConfigManager.getCrittifiedConfigDir().resolve(FOLDER_NAME);
    }

    public static void ensureFolderExists() {
        try {
            Path root = getPackRoot();
            Files.createDirectories(root.resolve("assets/minecraft/optifine"));
            Files.createDirectories(root.resolve("assets/minecraft/mcpatcher"));
            Files.createDirectories(root.resolve("assets/fabricskyboxes"));

            Path packMcmeta = root.resolve("pack.mcmeta");
            // An existing pack.mcmeta is left as is. I/O errors are ignored, which can leave the
            // folder only partly created.
            if (!Files.exists(packMcmeta)) {
                Files.writeString(packMcmeta, "{\"pack\":{\"pack_format\":15,\"description\":\"BridaRen OptiFine/FabricSkyBoxes compatibility\"}}\n");
            }
        } catch (IOException ignored) {
        }
    }
}
