/*
 * Plays a looping fire-breath sound on the client that follows a Cerberus. On each tick the sound
 * moves to the entity's position and is heard at volume 1.5 while it is breathing, or is silent
 * otherwise. It stops for good once the entity is removed or dead.
 */
package com.Welnerio.Goety.client.audio;

import com.Cydatia.Goety.init.ModSounds;
import com.Welnerio.Goety.common.entities.ally.Cerberus;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

public class CerberusBreathSound extends AbstractTickableSoundInstance {
    private static final float BREATH_VOLUME = 1.5F;
    private final Cerberus cerberus;

    public CerberusBreathSound(Cerberus cerberus) {
        super(ModSounds.FIRE_BREATH.get(), cerberus.getSoundSource(), SoundInstance.createUnseededRandom());
        this.cerberus = cerberus;
        this.looping = true;
        // With no delay, the loop restarts at once with no gap between repeats.
        this.delay = 0;
        // The sound starts silent, which canStartSilent allows. Tick mutes and unmutes the loop
        // rather than restarting it for each breath.
        this.volume = 0.0F;
        this.pitch = 1.0F;
        this.x = cerberus.getX();
        this.y = cerberus.getY();
        this.z = cerberus.getZ();
    }

    @Override
    public boolean canStartSilent() {
        return true;
    }

    @Override
    public void tick() {
        // After stop the instance does not resume, so playing the breath again needs a new
        // instance.
        if (this.cerberus.isRemoved() || !this.cerberus.isAlive()) {
            this.stop();
            return;
        }

        this.x = this.cerberus.getX();
        this.y = this.cerberus.getY();
        this.z = this.cerberus.getZ();
        this.volume = this.cerberus.isBreathing() ? BREATH_VOLUME : 0.0F;
    }
}
