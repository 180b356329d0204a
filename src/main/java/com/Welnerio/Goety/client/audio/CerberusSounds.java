/*
 * Listens only on the client dist. When a Cerberus joins a client-side level, it starts a breath
 * sound tied to that entity.
 */
package com.Welnerio.Goety.client.audio;

import com.Welnerio.Goety.common.entities.ally.Cerberus;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/** Starts the breath sound of each Cerberus the client sees. */
@EventBusSubscriber(modid = "goety", value = Dist.CLIENT)
public final class CerberusSounds {
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // The isClientSide test matters because the same event also fires for the server level in
        // the same process; without it, the sound would be played from a server-side entity.
        if (event.getLevel().isClientSide() && event.getEntity() instanceof Cerberus cerberus) {
            // A new sound instance starts on every join, for example each time the entity comes
            // back into the client's view.
            Minecraft.getInstance().getSoundManager().play(new CerberusBreathSound(cerberus));
        }
    }
}
