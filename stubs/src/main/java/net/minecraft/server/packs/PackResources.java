// Stand-in for Minecraft's PackResources: the files of one resource or data pack.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

import org.jetbrains.annotations.Nullable;

public interface PackResources extends AutoCloseable {
   @Nullable
   IoSupplier<InputStream> getRootResource(String... path);

   @Nullable
   IoSupplier<InputStream> getResource(PackType type, ResourceLocation location);

   void listResources(PackType type, String namespace, String path, ResourceOutput output);

   Set<String> getNamespaces(PackType type);

   @Nullable
   <T> T getMetadataSection(MetadataSectionSerializer<T> serializer) throws IOException;

   PackLocationInfo location();

   default boolean isHidden() { return false; }

   @Override
   void close();

   interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
   }
}
