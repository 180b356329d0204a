// Stand-in for Minecraft's Player: a named living entity with a game mode
// decided by subclasses. Without authlib, the profile is just a name. Messages meant for the player's screen
// are kept (last one first) for whoever reads them.
package net.minecraft.world.entity.player;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
   private final String name;
   private final Deque<Component> shownMessages = new ArrayDeque<>();

   public Player(Level level, BlockPos pos, float yRot, String name) {
      super(EntityType.PLAYER, level);
      this.name = name;
      this.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
   }

   public static AttributeSupplier.Builder createAttributes() {
      return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
            .add(Attributes.ATTACK_SPEED).add(Attributes.LUCK);
   }

   public abstract boolean isSpectator();

   public abstract boolean isCreative();

   @Override
   public void tick() {
      super.tick();
      // The game also picks swimming, sleeping and elytra-flying poses; this stub only switches
      // between crouching and standing.
      if (!this.isDeadOrDying()) this.setPose(this.isShiftKeyDown() ? Pose.CROUCHING : Pose.STANDING);
   }

   @Override
   public Component getName() { return Component.literal(this.name); }

   @Override
   public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

   /**
    * The actionBar flag is ignored, and only the newest 32 messages are kept.
    */
   public void displayClientMessage(Component message, boolean actionBar) {
      this.shownMessages.addFirst(message);
      if (this.shownMessages.size() > 32) this.shownMessages.removeLast();
   }

   public Deque<Component> getShownMessages() { return this.shownMessages; }

   @Override
   public boolean isInvulnerableTo(net.minecraft.world.damagesource.DamageSource source) {
      return super.isInvulnerableTo(source) || this.isCreative() || this.isSpectator();
   }
}
