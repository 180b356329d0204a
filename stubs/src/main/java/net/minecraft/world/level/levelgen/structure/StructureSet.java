// Stand-in for Minecraft's StructureSet: structures sharing one placement.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public record StructureSet(List<StructureSelectionEntry> structures, StructurePlacement placement) {
   /**
    * Weight is read as any int here, while Minecraft's codec accepts only positive weights.
    */
   public static final Codec<StructureSet> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
         RecordCodecBuilder.<StructureSelectionEntry>create(e -> e.group(
               RegistryFileCodec.create(Registries.STRUCTURE, Structure.DIRECT_CODEC).fieldOf("structure").forGetter(s -> s.structure),
               Codec.INT.fieldOf("weight").forGetter(s -> s.weight)).apply(e, StructureSelectionEntry::new)).listOf().fieldOf("structures").forGetter(s -> s.structures),
         StructurePlacement.CODEC.fieldOf("placement").forGetter(StructureSet::placement)
   ).apply(i, StructureSet::new));

   public record StructureSelectionEntry(Holder<Structure> structure, int weight) {
   }
}
