// Stand-in for Minecraft's PackRepository: the packs its sources offer,
// by id (NeoForge adds sources with addPackFinder).
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class PackRepository {
   private final List<RepositorySource> sources = new ArrayList<>();
   private Map<String, Pack> available = Map.of();

   public PackRepository(RepositorySource... sources) {
      this.sources.addAll(List.of(sources));
   }

   public void addPackFinder(RepositorySource source) {
      sources.add(source);
   }

   public void reload() {
      // Packs keep source order here; Minecraft's repository sorts them by id.
      Map<String, Pack> packs = new LinkedHashMap<>();
      for (RepositorySource source : sources) {
         source.loadPacks(pack -> packs.put(pack.getId(), pack));
      }
      available = packs;
   }

   @Nullable
   public Pack getPack(String id) {
      return available.get(id);
   }
}
