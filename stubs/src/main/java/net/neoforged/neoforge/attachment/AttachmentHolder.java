// Stand-in for NeoForge's AttachmentHolder: keeps attached data in a map and
// saves the serialized kinds to NBT under their registry ids.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public abstract class AttachmentHolder implements IAttachmentHolder {
   public static final String ATTACHMENTS_NBT_KEY = "neoforge:attachments";
   private static final Logger LOGGER = LogUtils.getLogger();
   private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

   @Override
   public boolean hasData(AttachmentType<?> type) {
      return attachments.containsKey(type);
   }

   @Override
   @SuppressWarnings("unchecked")
   public <T> T getData(AttachmentType<T> type) {
      return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
   }

   @Override
   @SuppressWarnings("unchecked")
   public <T> T setData(AttachmentType<T> type, T data) {
      // Null data is stored here without a check, unlike NeoForge, whose setData rejects null.
      return (T) attachments.put(type, data);
   }

   @Override
   @SuppressWarnings("unchecked")
   public <T> T removeData(AttachmentType<T> type) {
      return (T) attachments.remove(type);
   }

   @Nullable
   @SuppressWarnings("unchecked")
   protected final CompoundTag serializeAttachments(HolderLookup.Provider provider) {
      CompoundTag tag = null;
      for (Map.Entry<AttachmentType<?>, Object> entry : attachments.entrySet()) {
         Codec<Object> codec = (Codec<Object>) entry.getKey().codec();
         ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(entry.getKey());
         if (codec == null || id == null) {
            continue;
         }
         var encoded = codec.encodeStart(NbtOps.INSTANCE, entry.getValue()).result();
         if (encoded.isPresent()) {
            if (tag == null) {
               tag = new CompoundTag();
            }
            tag.put(id.toString(), encoded.get());
         } else {
            LOGGER.error("Attachment {} could not be saved", id);
         }
      }
      return tag;
   }

   @SuppressWarnings("unchecked")
   protected final void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
      for (String key : tag.getAllKeys()) {
         ResourceLocation id = ResourceLocation.tryParse(key);
         AttachmentType<Object> type = id == null ? null : (AttachmentType<Object>) NeoForgeRegistries.ATTACHMENT_TYPES.get(id);
         if (type == null || type.codec() == null) {
            LOGGER.error("Unknown attachment {}, it is dropped", key);
            continue;
         }
         type.codec().parse(NbtOps.INSTANCE, tag.get(key)).result().ifPresentOrElse(
               value -> attachments.put(type, value),
               () -> LOGGER.error("Attachment {} could not be read", key));
      }
   }
}
