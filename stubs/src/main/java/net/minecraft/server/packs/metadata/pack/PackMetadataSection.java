// Stand-in for Minecraft's net.minecraft.server.packs.metadata.pack.PackMetadataSection: the "pack" section of
// pack.mcmeta (description and pack format).
package net.minecraft.server.packs.metadata.pack;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

public record PackMetadataSection(Component description, int packFormat) {
    public static final MetadataSectionSerializer<PackMetadataSection> TYPE = new MetadataSectionSerializer<>() {
        @Override
        public String getMetadataSectionName() {
            return "pack";
        }

        @Override
        public PackMetadataSection fromJson(JsonObject json) {
            JsonElement description = json.get("description");
            String text = description == null ? ""
                    : description.isJsonObject() && description.getAsJsonObject().has("text")
                    ? description.getAsJsonObject().get("text").getAsString()
                    : description.isJsonPrimitive() ? description.getAsString() : description.toString();
            if (!json.has("pack_format")) {
                throw new IllegalArgumentException("pack_format is missing");
            }
            return new PackMetadataSection(Component.literal(text), json.get("pack_format").getAsInt());
        }
    };
}
