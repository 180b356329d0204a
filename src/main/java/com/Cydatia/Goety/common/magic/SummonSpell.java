package com.Cydatia.Goety.common.magic;

import com.Cydatia.Goety.Goety;
import com.Cydatia.Goety.api.entities.IOwned;
import com.Cydatia.Goety.api.entities.ally.IServant;
import com.Cydatia.Goety.api.magic.SpellType;
import com.Cydatia.Goety.common.enchantments.ModEnchantments;
import com.Cydatia.Goety.utils.WandUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * A spell that summons servants for its caster. Subclasses say what they summon and how many;
 * this class holds the steps every summon goes through.
 */
public abstract class SummonSpell {
    /** Persistent-data key holding the game time until which the caster cannot summon again. */
    public static final String TAG_SUMMON_DOWN = "goety_summon_down";

    public abstract int defaultSoulCost();

    public abstract int defaultCastDuration();

    public abstract int defaultSpellCooldown();

    /** Ticks after a cast during which the caster cannot summon again. */
    public abstract int SummonDownDuration();

    public abstract SoundEvent CastingSound();

    public abstract SpellType getSpellType();

    public abstract List<ResourceKey<Enchantment>> acceptedEnchantments();

    /** Matches the creatures this spell summons. */
    public abstract Predicate<LivingEntity> summonPredicate();

    public abstract int summonLimit();

    public abstract void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat);

    /** Casting while shifting dismisses the caster's summons of this spell instead. */
    public void commonResult(ServerLevel worldIn, LivingEntity caster) {
        if (!this.isShifting(caster)) {
            return;
        }
        Predicate<LivingEntity> predicate = this.summonPredicate();
        List<LivingEntity> summons = new ArrayList<>();
        for (Entity entity : worldIn.getAllEntities()) {
            if (entity instanceof LivingEntity living && entity instanceof IOwned owned
                    && owned.getTrueOwner() == caster && living.isAlive() && predicate.test(living)) {
                summons.add(living);
            }
        }
        for (LivingEntity summon : summons) {
            if (summon instanceof IServant servant && caster instanceof Player player) {
                servant.tryKill(player);
            } else {
                summon.hurt(summon.damageSources().generic(), Float.MAX_VALUE);
            }
        }
    }

    public boolean isShifting(LivingEntity caster) {
        return caster.isShiftKeyDown() || caster.isCrouching();
    }

    public int durationEnchantmentLevel(LivingEntity caster) {
        return WandUtil.getLevels(ModEnchantments.DURATION, caster);
    }

    /** Potency makes the summon stronger: one more point of attack damage per level. */
    public void buffSummon(LivingEntity caster, Mob mob, int potency) {
        AttributeInstance attack = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        if (potency > 0 && attack != null) {
            attack.addPermanentModifier(new AttributeModifier(Goety.location("summon_potency"), potency, AttributeModifier.Operation.ADD_VALUE));
        }
    }

    /** What the caster's gear passes on to a fresh summon; the base spell passes on nothing. */
    public void SummonSap(LivingEntity caster, Mob mob) {
    }

    /** The summon joins the caster's fight: the caster's target, or whatever it last hurt. */
    public void setTarget(LivingEntity caster, Mob mob) {
        LivingEntity target = caster instanceof Mob casterMob ? casterMob.getTarget() : caster.getLastHurtMob();
        if (target != null && target.isAlive() && target != mob) {
            mob.setTarget(target);
        }
    }

    /** Runs once the summon is in the world; the base spell has nothing more to do. */
    public void uponSummon(ServerLevel worldIn, LivingEntity caster, ItemStack staff, Mob mob) {
    }

    /** Grants the caster's summoning advancement; the base spell has none. */
    public void summonAdvancement(LivingEntity caster, Mob mob) {
    }

    /** Keeps the caster from summoning again for {@link #SummonDownDuration()} ticks. */
    public void SummonDown(LivingEntity caster) {
        caster.getPersistentData().putLong(TAG_SUMMON_DOWN, caster.level().getGameTime() + this.SummonDownDuration());
    }

    public void playSound(ServerLevel worldIn, LivingEntity caster, SoundEvent sound) {
        worldIn.playSound(null, caster.getX(), caster.getY(), caster.getZ(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
