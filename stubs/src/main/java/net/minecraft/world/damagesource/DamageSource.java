// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: a damage type with the entities behind it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    @Nullable
    public Entity getEntity() { return this.causingEntity; }

    @Nullable
    public Entity getDirectEntity() { return this.directEntity; }
    public boolean isCreativePlayer() { return this.causingEntity instanceof Player player && player.isCreative(); }
    public String getMsgId() { return this.type.value().msgId(); }
    public DamageType type() { return this.type.value(); }
    public Holder<DamageType> typeHolder() { return this.type; }
    public boolean is(ResourceKey<DamageType> key) { return this.type.is(key); }
    public boolean is(TagKey<DamageType> tag) { return this.type.is(tag); }

    @Override
    public String toString() { return "DamageSource (" + this.getMsgId() + ")"; }
}
