// Stand-in for NeoForge's IAttachmentHolder: reads and writes attached data.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

public interface IAttachmentHolder {
   boolean hasData(AttachmentType<?> type);

   <T> T getData(AttachmentType<T> type);

   @Nullable
   <T> T setData(AttachmentType<T> type, T data);

   @Nullable
   <T> T removeData(AttachmentType<T> type);

   default <T> boolean hasData(Supplier<AttachmentType<T>> type) {
      return hasData(type.get());
   }

   default <T> T getData(Supplier<AttachmentType<T>> type) {
      return getData(type.get());
   }

   @Nullable
   default <T> T setData(Supplier<AttachmentType<T>> type, T data) {
      return setData(type.get(), data);
   }

   @Nullable
   default <T> T removeData(Supplier<AttachmentType<T>> type) {
      return removeData(type.get());
   }
}
