/*
 * Client-side checks for servants defined in config. The entity renderer draws each one with its
 * parent's model and its definition's texture, spawn egg colours follow each definition, and Jade
 * tooltip lines appear only for an owned servant. `drawn` collects every draw call that render
 * reports through its consumer and joins them into a list string for comparison. `tooltip` runs
 * Jade's two steps in order, server data first and then client lines.
 */
package com.Welnerio.Goety.common.entities.extra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.api.entities.ally.IServant;

import host.HostExample;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import snownee.jade.impl.EntityAccessorImpl;

class ExtraServantClientTest {
    private final HostExample host = TestGame.boot();

    private static Entity create(String id, Level level) {
        // Looks up the definition by id, then builds an entity from the type registered for it.
        return ExtraServants.type(ExtraServants.definition(id)).create(level);
    }

    @SuppressWarnings("unchecked")
    private static EntityRenderer<Entity> renderer(Entity entity) {
        // Builds the renderer map with a null context and takes the entry for this entity's type.
        // The cast lets render accept any Entity.
        return (EntityRenderer<Entity>) EntityRenderers.createEntityRenderers(null).get(entity.getType());
    }

    private static String drawn(Entity entity) {
        List<String> drawn = new ArrayList<>();
        renderer(entity).render(entity, 0, 0, null, drawn::add, 0);
        return drawn.toString();
    }

    @Test
    void drawnAsItsParentWithItsDefinitionsTexture() {
        Entity servant = create("bone_guard", host.clientLevel);
        EntityType<?> type = servant.getType();
        // bone_guard is drawn with the zombie model and the zombie texture.
        assertEquals("[model minecraft:zombie minecraft:textures/entity/zombie/zombie.png]", drawn(servant));
        // Rendering must leave the servant's entity type unchanged.
        assertSame(type, servant.getType());
        assertEquals("[model minecraft:zombie minecraft:textures/entity/zombie/husk.png]", drawn(create("ghoul", host.clientLevel)));
        // A plain zombie still draws as before, so the extra servant renderers do not change the
        // parent's own renderer.
        assertEquals("[model minecraft:zombie minecraft:textures/entity/zombie/zombie.png]", drawn(new Zombie(EntityType.ZOMBIE, host.clientLevel)));
    }

    @Test
    void eggsTintedPerDefinition() {
        var colors = Minecraft.getInstance().getItemColors();
        // Layer 0 returns each definition's primary colour with full alpha added.
        assertEquals(0xFF123456, colors.getColor(ExtraServants.spawnEgg(ExtraServants.definition("ghoul")), 0));
        assertEquals(0xFF7A7A7A, colors.getColor(ExtraServants.spawnEgg(ExtraServants.definition("bone_guard")), 0));
    }

    @Test
    void jadeLinesOfAnOwnedServantOnly() {
        Player owner = new Player(host.overworld, BlockPos.ZERO, 0, "Alex") {
            public boolean isSpectator() { return false; }
            public boolean isCreative() { return false; }
        };
        host.overworld.addFreshEntity(owner);
        IServant servant = (IServant) create("bone_guard", host.overworld);
        servant.setTrueOwner(owner);
        // Each flag set here adds its own tooltip line. The expected order is owner, hostile,
        // lifespan, then servant mode.
        servant.setHostile(true);
        servant.setLimitedLife(200);
        servant.setWandering(true);
        List<Component> lines = tooltip((Entity) servant);
        owner.discard();
        assertEquals("[jade.owner, jade.goety.hostile, jade.goety.lifespan, jade.goety.servant_mode.wandering]", lines.toString());
        // The owner line is a translatable component whose first argument is the owner's name.
        assertEquals("Alex", ((TranslatableContents) lines.get(0).getContents()).getArgs()[0]);
        // An unowned vanilla mob gets no lines from these providers.
        assertEquals("[]", tooltip(new Zombie(EntityType.ZOMBIE, host.overworld)).toString());
    }

    private List<Component> tooltip(Entity entity) {
        // The server-side pass starts from an empty CompoundTag and fills it. The client pass then
        // builds the lines from an accessor that carries that data, as Jade does across the
        // network.
        CompoundTag data = host.jade.serverData(new EntityAccessorImpl(null, null, entity, new CompoundTag(), true, false));
        return host.jade.tooltip(new EntityAccessorImpl(null, null, entity, data, true, false)).lines().stream().map(l -> l.component()).toList();
    }
}
