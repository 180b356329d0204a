// Stand-in for Minecraft's StructureTemplatePool: weighted pool elements
// with a fallback pool. JSON: {"fallback": id, "elements": [{"weight": n, "element": {"element_type", "location", "projection"}}]}.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public class StructureTemplatePool {
   /**
    * Any element_type not ending in empty_pool_element decodes to a SinglePoolElement when a
    * location is given, and a missing type counts as single. Minecraft instead dispatches on a
    * required element_type to that type's own codec.
    */
   private static final Codec<StructurePoolElement> ELEMENT_CODEC = RecordCodecBuilder.create(i -> i.group(
         Codec.STRING.optionalFieldOf("element_type", "minecraft:single_pool_element").forGetter(e -> e instanceof SinglePoolElement
               ? "minecraft:single_pool_element" : "minecraft:empty_pool_element"),
         ResourceLocation.CODEC.optionalFieldOf("location").forGetter(e -> e instanceof SinglePoolElement s
               ? Optional.of(s.getTemplateLocation()) : Optional.empty()),
         Projection.CODEC.optionalFieldOf("projection", Projection.RIGID).forGetter(StructurePoolElement::getProjection)
   ).apply(i, (type, location, projection) -> type.endsWith("empty_pool_element") || location.isEmpty()
         ? EmptyPoolElement.INSTANCE : new SinglePoolElement(location.get(), projection)));
   private static final Codec<Holder<StructureTemplatePool>> FALLBACK_CODEC = new Codec<>() {
      public <T> DataResult<Pair<Holder<StructureTemplatePool>, T>> decode(DynamicOps<T> ops, T input) {
         return CODEC.decode(ops, input);
      }
   };
   public static final Codec<StructureTemplatePool> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
         FALLBACK_CODEC.fieldOf("fallback").forGetter(StructureTemplatePool::getFallback),
         RecordCodecBuilder.<Pair<StructurePoolElement, Integer>>create(e -> e.group(
               ELEMENT_CODEC.fieldOf("element").forGetter(Pair::getFirst),
               Codec.intRange(1, 150).fieldOf("weight").forGetter(Pair::getSecond)
         ).apply(e, Pair::of)).listOf().fieldOf("elements").forGetter(p -> p.rawTemplates)
   ).apply(i, StructureTemplatePool::new));
   public static final Codec<Holder<StructureTemplatePool>> CODEC = RegistryFileCodec.create(Registries.TEMPLATE_POOL, DIRECT_CODEC);

   private final List<Pair<StructurePoolElement, Integer>> rawTemplates;
   private final List<StructurePoolElement> templates = new ArrayList<>();
   private final Holder<StructureTemplatePool> fallback;

   public StructureTemplatePool(Holder<StructureTemplatePool> fallback, List<Pair<StructurePoolElement, Integer>> rawTemplates) {
      this.rawTemplates = rawTemplates;
      for (Pair<StructurePoolElement, Integer> entry : rawTemplates) {
         for (int n = 0; n < entry.getSecond(); n++) {
            templates.add(entry.getFirst());
         }
      }
      this.fallback = fallback;
   }

   public Holder<StructureTemplatePool> getFallback() { return fallback; }

   public StructurePoolElement getRandomTemplate(RandomSource random) {
      return templates.isEmpty() ? EmptyPoolElement.INSTANCE : templates.get(random.nextInt(templates.size()));
   }

   public List<StructurePoolElement> getShuffledTemplates(RandomSource random) {
      List<StructurePoolElement> shuffled = new ArrayList<>(templates);
      for (int i = shuffled.size(); i > 1; i--) {
         shuffled.set(i - 1, shuffled.set(random.nextInt(i), shuffled.get(i - 1)));
      }
      return shuffled;
   }

   public int size() { return templates.size(); }

   public enum Projection implements StringRepresentable {
      TERRAIN_MATCHING("terrain_matching"), RIGID("rigid");

      public static final Codec<Projection> CODEC = StringRepresentable.fromEnum(Projection::values);
      private final String name;

      Projection(String name) { this.name = name; }
      @Override
      public String getSerializedName() { return name; }
   }
}
