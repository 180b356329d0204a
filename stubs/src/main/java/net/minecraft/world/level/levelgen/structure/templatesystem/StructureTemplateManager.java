// Stand-in for Minecraft's StructureTemplateManager: templates by id.
// Templates load from data/<namespace>/structure/<path>.nbt on the class path; one that is absent exists only once created.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtIo;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
   private final Map<ResourceLocation, Optional<StructureTemplate>> structureRepository = new ConcurrentHashMap<>();

   public StructureTemplate getOrCreate(ResourceLocation id) {
      Optional<StructureTemplate> template = get(id);
      if (template.isPresent()) { return template.get(); }
      StructureTemplate created = new StructureTemplate();
      structureRepository.put(id, Optional.of(created));
      return created;
   }

   public Optional<StructureTemplate> get(ResourceLocation id) { return structureRepository.computeIfAbsent(id, this::loadFromResource); }

   private Optional<StructureTemplate> loadFromResource(ResourceLocation id) {
      // Templates come only from the system class path, and read errors are rethrown unchecked.
      // Minecraft reads its resource sources and logs a failed load as an absent template.
      try (InputStream in = ClassLoader.getSystemResourceAsStream("data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt")) {
         if (in == null) return Optional.empty();
         StructureTemplate template = new StructureTemplate();
         template.load(BuiltInRegistries.BLOCK.asLookup(), NbtIo.read(new DataInputStream(new GZIPInputStream(in))));
         return Optional.of(template);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }
}
