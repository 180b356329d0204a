// Stand-in for Mojang DataFixerUpper's DataResult: a result or an error message
// (with an optional partial result).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A final class holding a nullable Error field; DataFixerUpper's DataResult is an interface whose
 * Success and Error are separate records.
 */
public final class DataResult<R> {
   public record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) {
      public String message() {
         return messageSupplier.get();
      }
   }

   private final Optional<R> result;
   private final Error<R> error;

   private DataResult(Optional<R> result, Error<R> error) {
      this.result = result;
      this.error = error;
   }

   /**
    * A success here holds only its value; in DataFixerUpper every result also carries a Lifecycle,
    * which this class has no field for.
    */
   public static <R> DataResult<R> success(R result) {
      return new DataResult<>(Optional.of(result), null);
   }

   public static <R> DataResult<R> error(Supplier<String> message) {
      return new DataResult<>(Optional.empty(), new Error<>(message, Optional.empty()));
   }

   public static <R> DataResult<R> error(Supplier<String> message, R partial) {
      return new DataResult<>(Optional.empty(), new Error<>(message, Optional.ofNullable(partial)));
   }

   public Optional<R> result() { return result; }

   public boolean isSuccess() {
      return error == null;
   }

   public boolean isError() {
      return error != null;
   }

   public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
      if (error == null) return success(f.apply(result.get()));
      return new DataResult<>(Optional.empty(), new Error<>(error.messageSupplier(), error.partialValue().map(f)));
   }

   public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
      if (error == null) return f.apply(result.get());
      if (error.partialValue().isEmpty()) return error(error.messageSupplier());
      DataResult<T> next = f.apply(error.partialValue().get());
      Supplier<String> msg = next.error == null ? error.messageSupplier()
            : () -> error.message() + "; " + next.error.message();
      return new DataResult<>(Optional.empty(), new Error<>(msg, next.error == null ? next.result : next.error.partialValue()));
   }

   public DataResult<R> ifSuccess(Consumer<? super R> consumer) {
      result.ifPresent(consumer);
      return this;
   }

   public DataResult<R> ifError(Consumer<? super Error<R>> consumer) {
      if (error != null) consumer.accept(error);
      return this;
   }

   public R getOrThrow() {
      return getOrThrow(IllegalStateException::new);
   }

   public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
      if (error != null) throw exception.apply(error.message());
      return result.get();
   }

   @Override
   public String toString() {
      return error == null ? "DataResult.Success[" + result.get() + "]" : "DataResult.Error['" + error.message() + "']";
   }
}
