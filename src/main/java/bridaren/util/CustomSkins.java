/*
 * Keeps a skins folder in the config directory, laid out as a resource pack. ensureFolderExists
 * creates the variants folder and a pack.mcmeta, and getAllSkinIds lists the PNGs placed there.
 * applyOverride copies the chosen PNG to one fixed texture path inside the pack, or deletes that
 * file for the default choice. getCustomSkinIdentifier names that same texture as a resource id,
 * and reloadClientResources queues a client reload so a change takes effect.
 */
package bridaren.util;

import bridaren.ConfigManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Manages custom skin packs and applies the selected skin override by replacing
 * the local BridaRen skin texture at {@code assets/bridaren/textures/entity/player/custom_skin.png}.
 */
public final class CustomSkins {
	private static final String FOLDER_NAME = "skins";
	private static final String VARIANTS_SUBFOLDER = "skin_variants";
	private static final String ACTIVE_SKIN_PATH = "assets/bridaren/textures/entity/player/custom_skin.png";

	private CustomSkins() {
	}

	public static Path getPackRoot() {
		return ConfigManager.getCrittifiedConfigDir().resolve(FOLDER_NAME);
	}

	public static Path getActivePackSkinPath() {
		return getPackRoot().resolve(ACTIVE_SKIN_PATH);
	}

	public static Path getVariantsDir() {
		return getPackRoot().resolve(VARIANTS_SUBFOLDER);
	}

	/**
	 * The mcmeta is written only when it is absent and is never overwritten. I/O failures are
	 * swallowed, so callers cannot tell whether the folder was created.
	 */
	public static void ensureFolderExists() {
		try {
			Files.createDirectories(getVariantsDir());
			Path packMcmeta = getPackRoot().resolve("pack.mcmeta");
			if (!Files.exists(packMcmeta)) {
				Files.writeString(
						packMcmeta,
						"{\"pack\":{\"pack_format\":15,\"description\":\"BridaRen custom skins\"}}\n"
				);
			}
		} catch (IOException ignored) {
		}
	}

	public static List<String> getAllSkinIds() {
		List<String> out = new ArrayList<>();
		// "default" always comes first and stands for no file. PNG ids follow, sorted
		// case-insensitively; for example, "blue.png" and "Alpha.PNG" give default, Alpha, blue. A
		// file named just ".png" yields an empty id and is dropped.
		out.add("default");
		Path variants = getVariantsDir();
		if (!Files.isDirectory(variants)) {
			return out;
		}
		try (Stream<Path> list = Files.list(variants)) {
			list.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png"))
					.map(p -> {
						String name = p.getFileName().toString();
						return name.substring(0, name.length() - 4);
					})
					.filter(id -> !id.isEmpty())
					.sorted(String.CASE_INSENSITIVE_ORDER)
					.forEach(out::add);
		} catch (IOException ignored) {
		}
		return out;
	}

	/**
	 * The file a listed id came from, whatever the case of its extension: "Red" finds "Red.PNG".
	 * Without such a file it is "<id>.png".
	 */
	public static Path resolvePng(Path dir, String id) {
		// startsWith is case-sensitive, so "Red" does not find "red.png". A missing or unreadable
		// directory falls back to the "<id>.png" path.
		try (Stream<Path> list = Files.list(dir)) {
			return list.filter(p -> {
				String name = p.getFileName().toString();
				return name.length() == id.length() + 4 && name.startsWith(id) && name.toLowerCase(Locale.ROOT).endsWith(".png");
			}).findFirst().orElse(dir.resolve(id + ".png"));
		} catch (IOException e) {
			return dir.resolve(id + ".png");
		}
	}

	public static String getDisplayName(String skinId) {
		if ("default".equals(skinId)) {
			return "Default (server skin)";
		}
		return skinId;
	}

	public static void applyOverride(String selectedSkinId) {
		// Null, empty and "default" all mean no override, so the copied file is removed.
		if (selectedSkinId == null || selectedSkinId.isEmpty() || "default".equals(selectedSkinId)) {
			clearOverride();
			return;
		}

		ensureFolderExists();
		Path source = resolvePng(getVariantsDir(), selectedSkinId);
		// An id with no matching file leaves any earlier override in place.
		if (!Files.isRegularFile(source)) {
			return;
		}

		Path output = getPackRoot().resolve(ACTIVE_SKIN_PATH);
		try {
			Path parent = output.getParent();
			if (parent != null) {
				Files.createDirectories(parent);
			}
			Files.copy(source, output, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException ignored) {
		}
	}

	public static void clearOverride() {
		Path output = getPackRoot().resolve(ACTIVE_SKIN_PATH);
		try {
			if (Files.isRegularFile(output)) {
				Files.delete(output);
			}
		} catch (IOException ignored) {
		}
	}

	public static class_2960 getCustomSkinIdentifier() {
		return class_2960.method_60655("bridaren", "textures/entity/player/custom_skin.png");
	}

	public static void reloadClientResources() {
		class_310 client = class_310.method_1551();
		if (client == null) {
			return;
		}
		// The reload is queued with execute instead of running inline, and any exception it throws
		// is dropped.
		client.execute(() -> {
			try {
				client.method_1521();
			} catch (Exception ignored) {
			}
		});
	}
}
