/*
 * Registers one NeoForge attachment type, "plinth", which holds a CompoundTag that starts empty
 * and is saved with CompoundTag.CODEC. init attaches the deferred register to the mod event bus,
 * and PLINTH can only be resolved after that registration has run.
 */
package com.Welnerio.Goety.common.capabilities;

import com.Cydatia.Goety.Goety;

import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class WelnerioAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "goety");

    public static final DeferredHolder<AttachmentType<?>, AttachmentType<CompoundTag>> PLINTH =
            ATTACHMENT_TYPES.register("plinth", () -> AttachmentType.builder(() -> new CompoundTag())
                    .serialize(CompoundTag.CODEC)
                    .build());

    public static void init() {
        ATTACHMENT_TYPES.register(Goety.getModEventBus());
    }
}
