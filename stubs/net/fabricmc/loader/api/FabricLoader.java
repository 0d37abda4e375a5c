// Stand-in for Fabric Loader's FabricLoader: the game and config folders, the client environment,
// and a mod container only for the mods the host was told are present.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.api.EnvType;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Set<String> presentMods = new HashSet<>(Set.of("bridaren"));

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Called by the host for each other mod it was started with. */
    public void addMod(String modId) {
        presentMods.add(modId);
    }

    public Path getGameDir() {
        String dir = System.getProperty("bridaren.gameDir");
        return (dir != null ? Paths.get(dir) : Paths.get("")).toAbsolutePath();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    public EnvType getEnvironmentType() {
        return EnvType.CLIENT;
    }

    public Optional<ModContainer> getModContainer(String modId) {
        return presentMods.contains(modId) ? Optional.of(new ModContainer(modId)) : Optional.empty();
    }
}
