/*
 * Builds a resource pack under the config directory's custom_textures folder that overrides how
 * items look. ensureFolderExists first copies PNGs from the older sword_textures layout, then
 * creates the variants folder and a pack.mcmeta. applyOverrides wipes previously generated PNGs
 * and item model JSONs. Then, for each item, it either copies another item's model JSON from the
 * client's loaded resources, or copies a chosen variant PNG to a private path and writes a model
 * JSON that points at it. getAllTextureIds lists the variants for selection, and
 * reloadClientResources queues a reload so the written files take effect.
 */
package bridaren.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import bridaren.ConfigManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

/**
 * Manages custom item textures by writing overrides into a runtime resource pack in the
 * {@code custom_textures} folder of the Crittified config directory.
 */
public final class CustomSwordTextures {
	private static final String FOLDER_NAME = "custom_textures";
	private static final String VARIANTS_SUBFOLDER = "assets/minecraft/textures/item/custom_textures";
	private static final String ACTIVE_ITEM_TEXTURES_SUBFOLDER = "assets/minecraft/textures/item";
	private static final String ACTIVE_BLOCK_TEXTURES_SUBFOLDER = "assets/minecraft/textures/block";
	private static final String ACTIVE_ENTITY_TEXTURES_SUBFOLDER = "assets/minecraft/textures/entity";
	private static final String ACTIVE_ITEM_MODELS_SUBFOLDER = "assets/minecraft/models/item";
	private static final String LEGACY_FOLDER_NAME = "sword_textures";
	private static final String LEGACY_VARIANTS_SUBFOLDER = "assets/minecraft/textures/item/sword_variants";

	private CustomSwordTextures() {
	}

	public static Path getPackRoot() {
		return ConfigManager.getCrittifiedConfigDir().resolve(FOLDER_NAME);
	}

	private static Path getLegacyPackRoot() {
		return ConfigManager.getCrittifiedConfigDir().resolve(LEGACY_FOLDER_NAME);
	}

	public static Path getVariantsDir() {
		return getPackRoot().resolve(VARIANTS_SUBFOLDER);
	}

	/**
	 * Migration must run before createDirectories, because once the new variants folder exists the
	 * migration check returns early.
	 */
	public static void ensureFolderExists() {
		try {
			migrateLegacyFolderLayoutIfNeeded();
			Files.createDirectories(getVariantsDir());
			Path packMcmeta = getPackRoot().resolve("pack.mcmeta");
			if (!Files.exists(packMcmeta)) {
				Files.writeString(
						packMcmeta,
						"{\"pack\":{\"pack_format\":15,\"description\":\"BridaRen custom textures\"}}\n"
				);
			}
		} catch (IOException ignored) {
		}
	}

	/**
	 * Runs only when the new variants folder is missing and the legacy one exists. The new folder
	 * is created before copying, so this never runs again afterwards. Legacy files are copied
	 * rather than moved, and each failed copy is skipped.
	 */
	private static void migrateLegacyFolderLayoutIfNeeded() {
		try {
			Path legacyVariants = getLegacyPackRoot().resolve(LEGACY_VARIANTS_SUBFOLDER);
			Path newVariants = getVariantsDir();
			if (Files.isDirectory(newVariants) || !Files.isDirectory(legacyVariants)) {
				return;
			}
			Files.createDirectories(newVariants);
			try (Stream<Path> list = Files.list(legacyVariants)) {
				// Only PNGs directly inside the legacy folder are copied, matching the extension
				// in any case.
				list.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png"))
						.forEach(p -> {
							try {
								Files.copy(p, newVariants.resolve(p.getFileName().toString()), StandardCopyOption.REPLACE_EXISTING);
							} catch (IOException ignored) {
							}
						});
			}
		} catch (Exception ignored) {
		}
	}

	public static List<String> getAllTextureIds() {
		List<String> out = new ArrayList<>();
		// "default" comes first and shows as Vanilla. The rest are variant PNG base names, sorted
		// case-insensitively.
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

	public static String getDisplayName(String textureId) {
		if ("default".equals(textureId)) {
			return "Vanilla";
		}
		return textureId;
	}

	/**
	 * Writes item texture overrides into assets/minecraft/textures/item and retargets each selected
	 * item model JSON to its private item-switch texture path.
	 */
	public static void applyOverrides(Map<String, String> itemToTexture, Map<String, String> itemToModelSource, Map<String, Boolean> itemToUseModelMode) {
		ensureFolderExists();
		// textureRootDir is the pack's assets/minecraft/textures folder, reached as the parent of
		// the entity folder. Private copies go below it, under item/item_switch.
		Path textureRootDir = getPackRoot().resolve(ACTIVE_ENTITY_TEXTURES_SUBFOLDER).getParent();
		Path itemDir = getPackRoot().resolve(ACTIVE_ITEM_TEXTURES_SUBFOLDER);
		Path blockDir = getPackRoot().resolve(ACTIVE_BLOCK_TEXTURES_SUBFOLDER);
		Path entityDir = getPackRoot().resolve(ACTIVE_ENTITY_TEXTURES_SUBFOLDER);
		Path modelItemDir = getPackRoot().resolve(ACTIVE_ITEM_MODELS_SUBFOLDER);
		try {
			// Files.list is not recursive. It removes only PNGs lying directly in the item folder,
			// so the user's variants in item/custom_textures and the copies in item/item_switch
			// stay.
			if (Files.exists(itemDir)) {
				try (Stream<Path> list = Files.list(itemDir)) {
					list.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png"))
							.forEach(p -> {
								try {
									Files.delete(p);
								} catch (IOException ignored) {
								}
							});
				}
			}
			if (Files.exists(blockDir)) {
				try (Stream<Path> list = Files.list(blockDir)) {
					list.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png"))
							.forEach(p -> {
								try {
									Files.delete(p);
								} catch (IOException ignored) {
								}
							});
				}
			}
			// The entity folder is walked recursively and every PNG at any depth is deleted.
			// Nothing is written back there afterwards.
			if (Files.exists(entityDir)) {
				try (Stream<Path> walk = Files.walk(entityDir)) {
					walk.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png"))
							.forEach(p -> {
								try {
									Files.delete(p);
								} catch (IOException ignored) {
								}
							});
				}
			}
			// Clearing every model JSON first means an item dropped from the maps loses its
			// override on the next call.
			if (Files.exists(modelItemDir)) {
				try (Stream<Path> list = Files.list(modelItemDir)) {
					list.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".json"))
							.forEach(p -> {
								try {
									Files.delete(p);
								} catch (IOException ignored) {
								}
							});
				}
			}

			// The work set is every key of itemToTexture plus the keys whose model-mode flag is
			// true. The Set removes duplicates, and false or null flags add nothing.
			Set<String> itemIds = new HashSet<>();
			if (itemToTexture != null) {
				itemIds.addAll(itemToTexture.keySet());
			}
			if (itemToUseModelMode != null) {
				for (Map.Entry<String, Boolean> modeEntry : itemToUseModelMode.entrySet()) {
					if (modeEntry.getValue() != null && modeEntry.getValue()) {
						itemIds.add(modeEntry.getKey());
					}
				}
			}

			// With nothing selected, the method returns right after the cleanup, leaving no item
			// overrides in the pack.
			if (itemIds.isEmpty()) {
				return;
			}

			Files.createDirectories(itemDir);
			Files.createDirectories(blockDir);
			Files.createDirectories(modelItemDir);
			boolean blankFireworkStarOverlay = false;
			for (String itemId : itemIds) {
				if (itemId == null || itemId.isEmpty()) {
					continue;
				}

				// Lowercases the id and turns every character other than a-z, 0-9 and _ into _.
				// For example, "minecraft:Diamond_Sword" becomes "minecraft_diamond_sword".
				String safeItemId = itemId.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
				if (safeItemId.isEmpty()) {
					continue;
				}

				// Model mode wins over a texture entry for the same item. The item takes the JSON
				// of the configured source item, or its own when none is set, and the texture
				// branch is skipped.
				boolean useModelMode = itemToUseModelMode != null && Boolean.TRUE.equals(itemToUseModelMode.get(itemId));
				if (useModelMode) {
					String modelSourceItem = itemId;
					if (itemToModelSource != null) {
						String configured = itemToModelSource.get(itemId);
						if (configured != null && !configured.isEmpty()) {
							modelSourceItem = configured;
						}
					}
					String sourceModelId = modelSourceItem.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
					if (sourceModelId.isEmpty()) {
						continue;
					}

					copyItemModelJsonToOverride(sourceModelId, safeItemId, modelItemDir);
					continue;
				}

				// A missing, empty or "default" texture leaves the item with no override, since
				// its files were already removed above.
				String textureId = itemToTexture == null ? null : itemToTexture.get(itemId);
				if (textureId == null || textureId.isEmpty() || "default".equals(textureId)) {
					continue;
				}

				// The variant is found with the same exact-base-name matching used for skins. If
				// no file is found, the item is skipped.
				Path source = CustomSkins.resolvePng(getVariantsDir(), textureId);
				if (!Files.isRegularFile(source)) {
					continue;
				}

				// For diamond_sword, the PNG lands at textures/item/item_switch/diamond_sword.png
				// and the model refers to minecraft:item/item_switch/diamond_sword.
				String privateTexturePath = "item/item_switch/" + safeItemId;
				Path privateTextureOutput = textureRootDir.resolve(privateTexturePath + ".png");
				Path privateParent = privateTextureOutput.getParent();
				if (privateParent != null) {
					Files.createDirectories(privateParent);
				}
				Files.copy(source, privateTextureOutput, StandardCopyOption.REPLACE_EXISTING);

				writeTextureModeItemModelJson(itemId, safeItemId, privateTexturePath, modelItemDir);
				// Only a texture-mode firework_star sets this flag. After the loop,
				// firework_star_overlay.png in the item folder is written as a blank 16 by 16
				// image.
				if ("firework_star".equals(safeItemId)) {
					blankFireworkStarOverlay = true;
				}
			}

			if (blankFireworkStarOverlay) {
				writeBlankItemTexture(itemDir.resolve("firework_star_overlay.png"));
			}
		} catch (IOException ignored) {
		}
	}

	/**
	 * Fetches minecraft:models/item/<source>.json through the client and copies its bytes
	 * unchanged to <target>.json. With no client or no such resource, nothing is written, and
	 * errors are dropped.
	 */
	private static void copyItemModelJsonToOverride(String sourceModelItemId, String targetItemId, Path modelItemDir) {
		class_310 client = class_310.method_1551();
		if (client == null) {
			return;
		}

		// A sourceModelItemId of bow gives minecraft:models/item/bow.json.
		class_2960 modelRes = class_2960.method_60655("minecraft", "models/item/" + sourceModelItemId + ".json");
		try {
			Optional<class_3298> opt = client.method_1478().method_14486(modelRes);
			if (opt.isEmpty()) {
				return;
			}
			try (InputStream in = opt.get().method_14482()) {
				Files.copy(in, modelItemDir.resolve(targetItemId + ".json"), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Starts from the item's model JSON as loaded by the client, or from a bare generated-parent
	 * model when none can be read, and points its textures at texturePath.
	 */
	private static void writeTextureModeItemModelJson(String itemId, String safeItemId, String texturePath, Path modelItemDir) {
		JsonObject modelJson = readVanillaItemModelJson(itemId);
		if (modelJson == null) {
			modelJson = new JsonObject();
			modelJson.addProperty("parent", "minecraft:item/generated");
		}

		boolean forceGeneratedParent = false;
		if (modelJson.has("parent")) {
			try {
				String parent = modelJson.get("parent").getAsString();
				if (parent != null && !parent.isEmpty()) {
					String normalizedParent = parent.toLowerCase(Locale.ROOT).trim();
					// A builtin/entity parent, matched in any case and with or without a
					// namespace, causes the read model to be discarded entirely, its textures
					// included. A fresh generated-parent model replaces it.
					if ("builtin/entity".equals(normalizedParent) || normalizedParent.endsWith(":builtin/entity")) {
						forceGeneratedParent = true;
					}
				}
			} catch (Exception ignored) {
			}
		}

		if (forceGeneratedParent) {
			JsonObject generatedModel = new JsonObject();
			generatedModel.addProperty("parent", "minecraft:item/generated");
			modelJson = generatedModel;
		}

		JsonObject textures;
		if (modelJson.has("textures") && modelJson.get("textures").isJsonObject()) {
			textures = modelJson.getAsJsonObject("textures");
		} else {
			textures = new JsonObject();
			modelJson.add("textures", textures);
		}

		String namespacedTexturePath = "minecraft:" + texturePath;
		if (forceGeneratedParent) {
			textures.addProperty("layer0", namespacedTexturePath);
			textures.addProperty("particle", namespacedTexturePath);
			try {
				Files.createDirectories(modelItemDir);
				Files.writeString(modelItemDir.resolve(safeItemId + ".json"), modelJson.toString() + "\n", StandardCharsets.UTF_8);
			} catch (Exception ignored) {
			}
			return;
		}

		boolean replacedAnyConcreteTexture = false;
		// Iterates a copy of the entries so the loop never walks the object it writes to. Entries
		// starting with # refer to other texture variables and are kept. With layer0 set to
		// "minecraft:item/bow" and particle set to "#layer0", only layer0 is redirected.
		for (Map.Entry<String, JsonElement> e : new ArrayList<>(textures.entrySet())) {
			if (e.getValue() == null || !e.getValue().isJsonPrimitive()) {
				continue;
			}
			String value = e.getValue().getAsString();
			if (value == null || value.isEmpty() || value.startsWith("#")) {
				continue;
			}
			textures.addProperty(e.getKey(), namespacedTexturePath);
			replacedAnyConcreteTexture = true;
		}

		// A model whose texture entries are all references, or that has none, still gets layer0.
		// particle is added only when it is missing.
		if (!replacedAnyConcreteTexture) {
			textures.addProperty("layer0", namespacedTexturePath);
		}
		if (!textures.has("particle")) {
			textures.addProperty("particle", namespacedTexturePath);
		}

		try {
			Files.createDirectories(modelItemDir);
			Files.writeString(modelItemDir.resolve(safeItemId + ".json"), modelJson.toString() + "\n", StandardCharsets.UTF_8);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Returns null for a null or empty id, no client, a missing resource, or any read or parse
	 * failure, including JSON that is not an object.
	 */
	private static JsonObject readVanillaItemModelJson(String itemId) {
		if (itemId == null || itemId.isEmpty()) {
			return null;
		}
		class_310 client = class_310.method_1551();
		if (client == null) {
			return null;
		}
		String safeItemId = itemId.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
		if (safeItemId.isEmpty()) {
			return null;
		}

		class_2960 modelRes = class_2960.method_60655("minecraft", "models/item/" + safeItemId + ".json");
		try {
			Optional<class_3298> opt = client.method_1478().method_14486(modelRes);
			if (opt.isEmpty()) {
				return null;
			}
			try (InputStream in = opt.get().method_14482();
				 InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				return JsonParser.parseReader(reader).getAsJsonObject();
			}
		} catch (Exception ignored) {
			return null;
		}
	}

	/**
	 * Creates a 16 by 16 class_1011 and writes it to output. try-with-resources closes the image
	 * even when the write fails.
	 */
	private static void writeBlankItemTexture(Path output) {
		try (class_1011 blank = new class_1011(16, 16, true)) {
			blank.method_4314(output);
		} catch (IOException ignored) {
		}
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
