// Stand-in for Minecraft's Brain: named memories plus behaviours run on each tick
// (memories are keyed by name instead of MemoryModuleType).
package net.minecraft.world.entity.ai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class Brain<E extends LivingEntity> {
   private final Map<String, Object> memories = new HashMap<>();
   private final List<BiConsumer<ServerLevel, E>> behaviours = new ArrayList<>();

   public void addBehaviour(BiConsumer<ServerLevel, E> behaviour) { this.behaviours.add(behaviour); }

   public <U> void setMemory(String name, U value) {
      if (value == null) this.memories.remove(name); else this.memories.put(name, value);
   }

   public void tick(ServerLevel level, E entity) {
      for (BiConsumer<ServerLevel, E> behaviour : this.behaviours) behaviour.accept(level, entity);
   }
}
