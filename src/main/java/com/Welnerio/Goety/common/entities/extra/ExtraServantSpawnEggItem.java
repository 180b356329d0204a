/*
 * A spawn egg item whose servant is chosen by the entity id in the stack's entity data rather than
 * by the item itself. definition resolves that id to an extra servant definition and is used by
 * useOn to find the type to spawn and by getName to build the item name. On the server, useOn
 * spawns the mob, and bind makes it persistent and, for a crouching player, hands it over as that
 * player's servant.
 */
package com.Welnerio.Goety.common.entities.extra;

import com.Cydatia.Goety.api.entities.IOwned;

import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Spawn egg of an extra servant; the mob's type is read from the stored entity data.
 * Using it while crouching makes the spawned servant the player's.
 */
public class ExtraServantSpawnEggItem extends Item {
    public ExtraServantSpawnEggItem(Properties properties) {
        super(properties);
    }

    /** Which definition this egg loads, read back off the stored entity data. */
    @Nullable
    public static ExtraServantDefinition definition(ItemStack stack) {
        CustomData data = stack.get(DataComponents.ENTITY_DATA);
        if (data == null) {
            return null;
        }
        // Missing data or an id that does not parse yields no definition; an id not in the entity
        // registry is passed on as a null type.
        ResourceLocation id = ResourceLocation.tryParse(data.copyTag().getString("id"));
        if (id == null) {
            return null;
        }
        return ExtraServants.definition(BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (!(level instanceof ServerLevel serverLevel)) {
            // The client only reports success; spawning happens on the server side.
            return InteractionResult.SUCCESS;
        }
        ItemStack stack = context.getItemInHand();
        ExtraServantDefinition definition = definition(stack);
        EntityType<?> type = definition == null ? null : ExtraServants.type(definition);
        if (type == null) {
            // An egg without a resolvable servant type is refused and not consumed.
            return InteractionResult.FAIL;
        }
        BlockPos clickedPos = context.getClickedPos();
        Direction clickedFace = context.getClickedFace();
        BlockState state = level.getBlockState(clickedPos);
        // A clicked block with no collision shape, such as tall grass, is spawned into; otherwise
        // the mob goes in the neighbouring block on the clicked face.
        BlockPos pos = state.getCollisionShape(level, clickedPos).isEmpty()
                ? clickedPos
                : clickedPos.relative(clickedFace);
        Entity entity = type.spawn(serverLevel, stack, context.getPlayer(), pos, MobSpawnType.SPAWN_EGG, true,
                !Objects.equals(clickedPos, pos) && clickedFace == Direction.UP);
        if (entity != null) {
            bind(entity, context.getPlayer());
            stack.shrink(1);
            level.gameEvent(context.getPlayer(), GameEvent.ENTITY_PLACE, clickedPos);
        }
        // CONSUME is returned whether or not the spawn produced an entity; the stack only shrinks
        // when it did.
        return InteractionResult.CONSUME;
    }

    private static void bind(Entity hatched, @Nullable Player player) {
        if (hatched instanceof Mob mob) {
            // Persistence is set for every egg-spawned mob, owned or not, so it is not despawned.
            mob.setPersistenceRequired();
        }
        if (player != null && player.isCrouching() && hatched instanceof IOwned owned) {
            owned.setNatural(false);
            owned.setHasLifespan(false);
            owned.setHostile(false);
            owned.setTrueOwner(player);
            if (hatched instanceof Mob mob) {
                // Clears the target and last attacker so the new servant does not keep fighting
                // whatever it aimed at while it was hostile.
                mob.setTarget(null);
                mob.setLastHurtByMob(null);
            }
        }
    }

    @Override
    public Component getName(ItemStack stack) {
        EntityType<?> parent = ExtraServants.parentType(definition(stack));
        // Without a parent type the item falls back to its default name.
        return parent != null
                ? Component.translatable("item.goety.extra_servant_spawn_egg", parent.getDescription())
                : super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltips,
                                TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltips, tooltipFlag);
        tooltips.add(Component.translatable("tooltip.goety.servant.spawn_egg").withStyle(ChatFormatting.GOLD));
    }
}
