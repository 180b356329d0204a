/*
 * Serves as the mod's entry point. The loader builds this class once with the mod event bus, and
 * the constructor passes that bus to each registry holder in turn, so their deferred entries are
 * created when registration runs. It also keeps the bus in a static field for later lookups,
 * clears Sealer state whenever a level unloads, and registers two common configs.
 */
package com.Cydatia.Goety;

import com.Cydatia.Goety.client.particles.ModParticleTypes;
import com.Cydatia.Goety.common.blocks.ModBlocks;
import com.Cydatia.Goety.common.effects.GoetyEffects;
import com.Cydatia.Goety.config.MainConfig;
import com.Cydatia.Goety.init.ModCreativeTab;
import com.Cydatia.Goety.init.ModEntityType;
import com.Cydatia.Goety.init.ModSounds;
import com.Welnerio.Goety.common.blocks.entities.SealerHooks;
import com.Welnerio.Goety.common.blocks.entities.WelnerioBlockEntities;
import com.Welnerio.Goety.common.capabilities.WelnerioAttachments;
import com.Welnerio.Goety.common.entities.extra.ExtraServants;
import com.Welnerio.Goety.common.world.WelnerioWorldConfig;
import com.Welnerio.Goety.common.world.structures.WelnerioStructureTypes;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.slf4j.Logger;

@Mod(Goety.MOD_ID)
public class Goety {
    public static final String MOD_ID = "goety";
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Set only in the constructor, so getModEventBus returns null if it is called before the
     * loader builds the mod.
     */
    private static IEventBus modEventBus;

    /**
     * Constructed by the loader with the mod's event bus; the one place that creates and
     * registers the mod's parts.
     */
    public Goety(IEventBus modEventBus, ModContainer modContainer) {
        Goety.modEventBus = modEventBus;
        LOGGER.info("Goety is starting");
        ModBlocks.register(modEventBus);
        WelnerioBlockEntities.register(modEventBus);
        GoetyEffects.register(modEventBus);
        ModEntityType.register(modEventBus);
        ModSounds.register(modEventBus);
        ModParticleTypes.register(modEventBus);
        ModCreativeTab.register(modEventBus);
        WelnerioStructureTypes.register(modEventBus);
        WelnerioAttachments.init();
        ExtraServants.init(modEventBus);
        // This listener goes on the game bus rather than the mod bus, because level unload events
        // fire there. The cast turns the event's level accessor into the Level that
        // SealerHooks.clear takes.
        NeoForge.EVENT_BUS.addListener(LevelEvent.Unload.class, event -> SealerHooks.clear((Level) event.getLevel()));
        modContainer.registerConfig(ModConfig.Type.COMMON, MainConfig.SPEC);
        // Both configs are COMMON. The first takes the loader's default file name, so the second
        // is given its own file name to keep the two apart.
        modContainer.registerConfig(ModConfig.Type.COMMON, WelnerioWorldConfig.SPEC, "goety-world.toml");
    }

    public static IEventBus getModEventBus() {
        return modEventBus;
    }

    /**
     * Builds an id in the mod's namespace; for example, location("potency") gives goety:potency.
     */
    public static ResourceLocation location(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
