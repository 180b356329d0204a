/*
 * Generates resource files in memory from the extra servant definitions and offers them to the
 * game as one built-in pack per pack type. load picks assets() or data() by type, skips the pack
 * when nothing was generated, and wraps the resulting map in instances of this class. The
 * PackResources methods then serve only that map, and only for the type the pack was built for.
 * Client files come partly from the config/goety folder through read, which rejects paths that
 * resolve outside it; read failures are logged and the remaining files are still generated.
 */
package com.Welnerio.Goety.common.entities.extra;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.SharedConstants;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.neoforged.fml.loading.FMLPaths;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * A built-in, hidden pack generated from the extra servant definitions: servant textures,
 * focus textures, models and names on the client, and the focus item tags on the server.
 */
public final class ExtraServantPack implements PackResources {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String ID = "goety_extra_servants";

    /** The item tags every focus joins. */
    private static final List<String> FOCUS_TAGS = List.of("focuses", "enchantable/focus/potency",
            "enchantable/focus/duration");

    private final PackLocationInfo location;
    private final PackType type;
    /**
     * Insertion-ordered, so listResources reports files in the order they were generated.
     */
    private final Map<ResourceLocation, byte[]> files;

    private ExtraServantPack(PackLocationInfo location, PackType type, Map<ResourceLocation, byte[]> files) {
        this.location = location;
        this.type = type;
        this.files = files;
    }

    /** Offers the generated resources of the requested type, if there are any. */
    public static void load(PackType type, Consumer<Pack> output) {
        // Any type other than client resources gets the server data files.
        Map<ResourceLocation, byte[]> files = type == PackType.CLIENT_RESOURCES ? assets() : data();
        if (files.isEmpty()) {
            return;
        }
        PackLocationInfo location = new PackLocationInfo(ID, Component.literal("Goety Extra Servants"),
                PackSource.BUILT_IN, Optional.empty());
        // Both suppliers build a fresh instance over the same generated map, so the files are
        // computed once per load call.
        Pack pack = Pack.readMetaAndCreate(location, new Pack.ResourcesSupplier() {
            @Override
            public PackResources openPrimary(PackLocationInfo info) {
                return new ExtraServantPack(info, type, files);
            }

            @Override
            public PackResources openFull(PackLocationInfo info, Pack.Metadata metadata) {
                return new ExtraServantPack(info, type, files);
            }
        }, type, new PackSelectionConfig(true, Pack.Position.TOP, false));
        if (pack != null) {
            output.accept(pack);
        }
    }

    /** Servant textures, focus textures and models, and the focus names and descriptions. */
    private static Map<ResourceLocation, byte[]> assets() {
        Map<ResourceLocation, byte[]> files = new LinkedHashMap<>();
        JsonObject lang = new JsonObject();
        Path folder = FMLPaths.CONFIGDIR.get().resolve("goety").normalize();
        for (ExtraServantDefinition definition : ExtraServants.definitions()) {
            // the servant's texture file is served at its texture location
            if (definition.textureFile() != null && definition.texture() != null) {
                try {
                    files.put(definition.texture(), read(folder, definition.textureFile()));
                } catch (IOException e) {
                    LOGGER.error("{}: the texture {} of goety:{} could not be read, it keeps the mob's own: {}",
                            ExtraServants.FILE, definition.textureFile(), definition.id(), e.getMessage());
                }
            }
            ExtraServantFocusDefinition focus = definition.focus();
            // Definitions for which ExtraServants.focus returns null get no model, texture or
            // name; the focus itself is read from the definition.
            if (ExtraServants.focus(definition) == null) {
                continue;
            }
            String texture = focus.texture();
            // When textureFile is false, texture is used as a texture reference as it stands.
            if (focus.textureFile()) {
                // copy the texture file into the pack and point the model at it; an unreadable
                // file falls back to the spell template.
                try {
                    files.put(ResourceLocation.fromNamespaceAndPath("goety",
                            "textures/item/extra_servants/" + focus.id() + ".png"),
                            read(folder, texture));
                    // Model texture references drop the textures/ prefix and the .png suffix, e.g.
                    // focus id bone_focus is stored at
                    // goety:textures/item/extra_servants/bone_focus.png and referenced as
                    // goety:item/extra_servants/bone_focus.
                    texture = "goety:item/extra_servants/" + focus.id();
                } catch (IOException e) {
                    LOGGER.error("{}: the focus texture {} of goety:{} could not be read: {}",
                            ExtraServants.FILE, texture, definition.id(), e.getMessage());
                    texture = "goety:item/focus/spell_template";
                }
            }
            // A generated item model pointing at the focus texture.
            String model = "{\"parent\": \"minecraft:item/generated\", \"textures\": {\"layer0\": \""
                    + texture + "\"}}";
            files.put(ResourceLocation.fromNamespaceAndPath("goety",
                    "models/item/" + focus.id() + ".json"), model.getBytes(StandardCharsets.UTF_8));
            // All names go into en_us only; an empty description adds no .info key.
            lang.addProperty("item.goety." + focus.id(), focus.name());
            if (!focus.description().isEmpty()) {
                lang.addProperty("item.goety." + focus.id() + ".info", focus.description());
            }
        }
        // Without any focus the lang file is left out entirely rather than written empty.
        if (!lang.isEmpty()) {
            files.put(ResourceLocation.fromNamespaceAndPath("goety", "lang/en_us.json"),
                    lang.toString().getBytes(StandardCharsets.UTF_8));
        }
        return files;
    }

    /**
     * Reads a file from the config/goety folder, refusing paths that lead outside it.
     */
    private static byte[] read(Path folder, String path) throws IOException {
        // Normalizing before the prefix check removes .. steps, e.g. ../x.png becomes a path in
        // the config folder itself, which fails startsWith(folder) and is rejected.
        Path file = folder.resolve(path).normalize();
        if (!file.startsWith(folder)) {
            throw new IOException("it is outside config/goety");
        }
        // The whole file is read into memory; the IOException from a missing file goes to the
        // caller, which logs it.
        return Files.readAllBytes(file);
    }

    /**
     * The focus tags, listing every focus as an optional entry without replacing other packs' values.
     */
    private static Map<ResourceLocation, byte[]> data() {
        JsonArray focuses = new JsonArray();
        for (ExtraServantDefinition definition : ExtraServants.definitions()) {
            if (ExtraServants.focus(definition) != null) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", "goety:" + definition.focus().id());
                // An optional entry lets the tag load even if the focus item is not registered.
                entry.addProperty("required", false);
                focuses.add(entry);
            }
        }
        Map<ResourceLocation, byte[]> files = new LinkedHashMap<>();
        if (!focuses.isEmpty()) {
            JsonObject tag = new JsonObject();
            // replace false merges these values with the same tags from other packs instead of
            // overwriting them.
            tag.addProperty("replace", false);
            tag.add("values", focuses);
            byte[] bytes = tag.toString().getBytes(StandardCharsets.UTF_8);
            for (String name : FOCUS_TAGS) {
                files.put(ResourceLocation.fromNamespaceAndPath("goety", "tags/item/" + name + ".json"), bytes);
            }
        }
        return files;
    }

    // The resource plumbing below is backed by the bytes generated above.

    @Override
    public @Nullable IoSupplier<InputStream> getRootResource(String... path) {
        // No root files are provided, so lookups such as the pack icon find nothing.
        return null;
    }

    @Override
    public @Nullable IoSupplier<InputStream> getResource(PackType type, ResourceLocation location) {
        // Requests for the other pack type always miss, even for a location in the map.
        byte[] bytes = type == this.type ? files.get(location) : null;
        // Each call opens a new stream over the shared array, so readers never share a position.
        return bytes == null ? null : () -> new ByteArrayInputStream(bytes);
    }

    @Override
    public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
        if (type != this.type) {
            return;
        }
        files.forEach((location, bytes) -> {
            // Matching on path plus a slash, e.g. tags/item finds tags/item/focuses.json but not a
            // sibling folder like tags/items.
            if (location.getNamespace().equals(namespace) && location.getPath().startsWith(path + "/")) {
                output.accept(location, () -> new ByteArrayInputStream(bytes));
            }
        });
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        // The namespace is reported even when files holds nothing under it; load never builds a
        // pack with an empty map.
        return type == this.type ? Set.of("goety") : Set.of();
    }

    @Override
    @Nullable
    public <T> T getMetadataSection(MetadataSectionSerializer<T> serializer) {
        // Only the pack metadata section is answered; every other section reads as absent.
        if (serializer == PackMetadataSection.TYPE) {
            return (T) new PackMetadataSection(Component.literal("Focuses of the extra servants"),
                    SharedConstants.getCurrentVersion().getPackVersion(this.type));
        }
        return null;
    }

    @Override
    public PackLocationInfo location() {
        return this.location;
    }

    @Override
    public boolean isHidden() {
        return true;
    }

    @Override
    public void close() {
    }
}
