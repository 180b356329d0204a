// Stand-in for Minecraft's GoalSelector: runs a mob's goals, each flag held by
// the best-priority running goal; stops goals that can no longer continue and starts those that can now run.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
   private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
      @Override
      public boolean canUse() { return false; }
   });
   private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
   private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
   /**
    * Nothing here adds to this set, so no flag is ever disabled, unlike Minecraft's GoalSelector,
    * which offers methods to disable and enable flags.
    */
   private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

   public void addGoal(int priority, Goal goal) { this.availableGoals.add(new WrappedGoal(priority, goal)); }

   public void removeAllGoals(Predicate<Goal> filter) {
      this.availableGoals.removeIf(wrapped -> {
         if (!filter.test(wrapped.getGoal())) return false;
         wrapped.stop();
         return true;
      });
   }

   public void removeGoal(Goal goal) { this.removeAllGoals(other -> other == goal); }

   private static boolean goalContainsAnyFlags(WrappedGoal goal, EnumSet<Goal.Flag> flags) {
      for (Goal.Flag flag : goal.getFlags()) { if (flags.contains(flag)) return true; }
      return false;
   }

   private boolean goalCanBeReplacedForAllFlags(WrappedGoal goal) {
      for (Goal.Flag flag : goal.getFlags()) {
         if (!this.lockedFlags.getOrDefault(flag, NO_GOAL).canBeReplacedBy(goal)) return false;
      }
      return true;
   }

   public void tick() {
      for (WrappedGoal wrapped : this.availableGoals) {
         if (wrapped.isRunning() && (goalContainsAnyFlags(wrapped, this.disabledFlags) || !wrapped.canContinueToUse())) {
            wrapped.stop();
         }
      }
      this.lockedFlags.entrySet().removeIf(entry -> !entry.getValue().isRunning());
      for (WrappedGoal wrapped : this.availableGoals) {
         if (!wrapped.isRunning() && !goalContainsAnyFlags(wrapped, this.disabledFlags)
               && this.goalCanBeReplacedForAllFlags(wrapped) && wrapped.canUse()) {
            for (Goal.Flag flag : wrapped.getFlags()) {
               this.lockedFlags.getOrDefault(flag, NO_GOAL).stop();
               this.lockedFlags.put(flag, wrapped);
            }
            wrapped.start();
         }
      }
      this.tickRunningGoals(true);
   }

   public void tickRunningGoals(boolean tickAllRunning) {
      for (WrappedGoal wrapped : this.availableGoals) {
         if (wrapped.isRunning() && (tickAllRunning || wrapped.requiresUpdateEveryTick())) wrapped.tick();
      }
   }

   public Set<WrappedGoal> getAvailableGoals() { return this.availableGoals; }
}
