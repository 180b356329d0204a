// Stand-in for Minecraft's Pack: an available pack, its metadata (read from
// its pack.mcmeta "pack" section) and how to open it.
package net.minecraft.server.packs.repository;

import com.mojang.logging.LogUtils;

import net.minecraft.SharedConstants;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public class Pack {
   private static final Logger LOGGER = LogUtils.getLogger();
   private final PackLocationInfo location;
   private final ResourcesSupplier resources;
   private final Metadata metadata;

   /**
    * selectionConfig is ignored in this stub; Minecraft's Pack keeps it to answer whether the pack
    * is required and where it is placed.
    */
   public Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata, PackSelectionConfig selectionConfig) {
      this.location = location;
      this.resources = resources;
      this.metadata = metadata;
   }

   public PackResources open() {
      return resources.openFull(location, metadata);
   }

   @Nullable
   public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig selectionConfig) {
      Metadata metadata = readPackMetadata(location, resources, SharedConstants.getCurrentVersion().getPackVersion(type));
      return metadata == null ? null : new Pack(location, resources, metadata, selectionConfig);
   }

   @Nullable
   public static Metadata readPackMetadata(PackLocationInfo location, ResourcesSupplier resources, int currentVersion) {
      try (PackResources pack = resources.openPrimary(location)) {
         PackMetadataSection section = pack.getMetadataSection(PackMetadataSection.TYPE);
         if (section == null) {
            LOGGER.warn("Missing metadata in pack {}", location.id());
            return null;
         }
         return new Metadata(section.description(), PackCompatibility.forVersion(section.packFormat(), currentVersion), pack.isHidden());
      } catch (Exception e) {
         LOGGER.warn("Failed to read pack {} metadata", location.id(), e);
         return null;
      }
   }

   public String getId() {
      return location.id();
   }

   public enum Position {
      TOP, BOTTOM
   }

   public interface ResourcesSupplier {
      PackResources openPrimary(PackLocationInfo location);

      PackResources openFull(PackLocationInfo location, Metadata metadata);
   }

   /**
    * Holds fewer fields than Minecraft's Pack.Metadata, which also carries requested feature flags
    * and overlay directories.
    */
   public record Metadata(Component description, PackCompatibility compatibility, boolean isHidden) {
   }
}
