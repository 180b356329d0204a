/*
 * Boots the game through TestGame and checks that the mod's registrations and mixins took effect:
 * registry ids, a particle provider, interfaces added to Zombie and Blender, and two accessors.
 */
package com.Cydatia.Goety;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Cydatia.Goety.client.particles.ModParticleTypes;
import com.Welnerio.Goety.common.world.structures.WindShrineBlend;
import com.Welnerio.Goety.mixin.BlenderAccessor;
import com.Welnerio.Goety.mixin.EntityRenderersAccessor;
import com.Welnerio.Goety.mixin.MobTargetAccessor;

import host.HostExample;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.levelgen.blending.Blender;

import org.junit.jupiter.api.Test;

class GoetyBootTest {
    /**
     * Field initializer, so the boot runs for every test instance; by default JUnit creates one
     * per test method.
     */
    private final HostExample host = TestGame.boot();

    @Test
    void theModsRegistrationsReachTheRegistries() {
        // The host's first mod instance must be Goety itself; each id that follows is looked up in
        // its vanilla registry.
        assertTrue(host.modInstances.get(0) instanceof Goety);
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(Goety.location("bone_guard")));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(Goety.location("crossbowman")));
        assertTrue(BuiltInRegistries.ITEM.containsKey(Goety.location("extra_servant_spawn_egg")));
        assertTrue(BuiltInRegistries.BLOCK.containsKey(Goety.location("plinth")));
        assertTrue(BuiltInRegistries.ITEM.containsKey(Goety.location("sealer")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(Goety.location("plinth")));
        assertTrue(BuiltInRegistries.STRUCTURE_TYPE.containsKey(Goety.location("crypt")));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(Goety.location("servant_tab")));
        assertTrue(Minecraft.getInstance().particleEngine.providers.containsKey(ModParticleTypes.FLAMETHROWER.get()));
    }

    @Test
    void theMixinsApplyToTheirTargets() {
        Zombie zombie = new Zombie(EntityType.ZOMBIE, host.overworld);
        // These instance checks fail if a mixin did not apply, because Zombie and the empty
        // Blender would then lack the added interfaces.
        assertInstanceOf(MobTargetAccessor.class, zombie);
        assertInstanceOf(WindShrineBlend.Blended.class, Blender.empty());
        assertNotNull(BlenderAccessor.goety$create(new Long2ObjectOpenHashMap<>(), new Long2ObjectOpenHashMap<>()));
        // Both calls must return the very same map object, which shows the accessor reaches the
        // static field.
        assertSame(EntityRenderersAccessor.goety$getProviders(), EntityRenderersAccessor.goety$getProviders());
    }
}
