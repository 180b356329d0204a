/*
 * Summons one extra servant's entity type through Goety's SummonSpell framework. The focus
 * definition supplies cost, timing, limits and per-staff counts to the overridden hooks, and the
 * servant definition supplies the entity type. SpellResult computes how many to spawn from the
 * staff, the focus and summoned, the number already alive, then spawns, places, binds and buffs
 * each mob in order before adding it to the level.
 */
package com.Welnerio.Goety.common.entities.extra;

import com.Cydatia.Goety.api.entities.IOwned;
import com.Cydatia.Goety.api.magic.SpellType;
import com.Cydatia.Goety.common.enchantments.ModEnchantments;
import com.Cydatia.Goety.common.magic.SpellStat;
import com.Cydatia.Goety.common.magic.SummonSpell;
import com.Cydatia.Goety.init.ModSounds;
import com.Cydatia.Goety.utils.BlockFinder;
import com.Cydatia.Goety.utils.MobUtil;
import com.Cydatia.Goety.utils.WandUtil;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * The summoning spell of one extra servant's focus, built on Goety's summon spell and
 * configured by the focus definition.
 */
public class ExtraServantSpell extends SummonSpell {
    private final ExtraServantDefinition definition;
    private final ExtraServantFocusDefinition focus;

    public ExtraServantSpell(ExtraServantDefinition definition, ExtraServantFocusDefinition focus) {
        this.definition = definition;
        this.focus = focus;
    }

    @Override
    public int defaultSoulCost() {
        return this.focus.soulCost();
    }

    @Override
    public int defaultCastDuration() {
        return this.focus.castDuration();
    }

    @Override
    public int defaultSpellCooldown() {
        return this.focus.cooldown();
    }

    @Override
    public int SummonDownDuration() {
        return this.focus.summonDown();
    }

    @Override
    public SoundEvent CastingSound() {
        return ModSounds.PREPARE_SUMMON.get();
    }

    @Override
    public SpellType getSpellType() {
        return this.focus.spellType();
    }

    @Override
    public List<ResourceKey<Enchantment>> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY, ModEnchantments.DURATION);
    }

    @Override
    public Predicate<LivingEntity> summonPredicate() {
        EntityType<?> type = ExtraServants.type(this.definition);
        // The type is resolved once when the predicate is built; if it is null, no entity matches.
        return livingEntity -> livingEntity.getType() == type;
    }

    @Override
    public int summonLimit() {
        return this.focus.summonLimit();
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        this.commonResult(worldIn, caster);
        EntityType<?> type = ExtraServants.type(this.definition);
        // Casting while shifting, or with no resolvable type, stops after the common result and
        // summons nothing.
        if (this.isShifting(caster) || type == null) {
            return;
        }
        int potency = spellStat.getPotency();
        int duration = spellStat.getDuration();
        // Enchantment levels are only added when the focus itself is enchanted.
        if (WandUtil.enchantedFocus(caster)) {
            potency += WandUtil.getPotencyLevel(caster);
            duration += this.durationEnchantmentLevel(caster);
        }
        // a staff may have its own count, otherwise the focus count applies; the summon limit caps it
        int count = this.focus.staffCounts().getOrDefault(BuiltInRegistries.ITEM.getKey(staff.getItem()),
                this.focus.summonCount());
        // Example: limit 5, three already alive and a count of 4 gives min(4, 2) = 2; when more
        // are alive than the limit, count is negative and the loop does not run.
        count = Math.min(count, this.summonLimit() - this.summoned(worldIn, MobUtil.getSummonOwner(caster)));
        for (int i = 0; i < count; i++) {
            Entity entity = type.create(worldIn);
            if (!(entity instanceof Mob mob) || !(entity instanceof IOwned summon)) {
                // Returning here skips the remaining summons, the summon-down and the sound.
                return;
            }
            BlockPos blockPos = BlockFinder.SummonRadius(caster.blockPosition(), mob, worldIn);
            // Owner and position are set before finalizeSpawn so spawn-time setup already sees the
            // owner and the final location.
            summon.setTrueOwner(MobUtil.getSummonOwner(caster));
            mob.moveTo(blockPos, caster.getYRot(), 0.0F);
            MobUtil.moveDownToGround(mob);
            if (this.focus.limitedLife()) {
                // The lifespan grows linearly with duration, e.g. a duration of 2 gives twice the
                // base summon lifespan.
                summon.setLimitedLife(MobUtil.getSummonLifespan(worldIn) * duration);
            }
            mob.setPersistenceRequired();
            mob.finalizeSpawn(worldIn, worldIn.getCurrentDifficultyAt(blockPos), MobSpawnType.MOB_SUMMONED, null);
            this.buffSummon(caster, mob, potency);
            this.SummonSap(caster, mob);
            this.setTarget(caster, mob);
            if (worldIn.addFreshEntity(mob)) {
                // uponSummon only runs for a mob the level accepted, while the advancement is
                // granted either way.
                this.uponSummon(worldIn, caster, staff, mob);
            }
            this.summonAdvancement(caster, mob);
        }
        if (this.focus.summonDown() > 0) {
            this.SummonDown(caster);
        }
        this.playSound(worldIn, caster, ModSounds.SUMMON_SPELL.get());
    }

    /**
     * This counts only living entities in this level that have this servant type and are owned by
     * exactly this owner. Summons in other levels do not count.
     */
    private int summoned(ServerLevel worldIn, LivingEntity owner) {
        int count = 0;
        Predicate<LivingEntity> predicate = this.summonPredicate();
        for (Entity entity : worldIn.getAllEntities()) {
            if (entity instanceof LivingEntity livingEntity && entity instanceof IOwned owned
                    && predicate.test(livingEntity) && owned.getTrueOwner() == owner && livingEntity.isAlive()) {
                count++;
            }
        }
        return count;
    }
}
