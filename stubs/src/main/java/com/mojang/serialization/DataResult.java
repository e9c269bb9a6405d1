// Stand-in for DataFixerUpper's DataResult: a decoded or encoded value, or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public record DataResult<R>(Optional<R> result, Optional<Error> error) {
    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(Optional.of(value), Optional.empty());
    }

    /**
     * Errors here carry no partial result; DataFixerUpper's DataResult.error can also hold one.
     */
    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(Optional.empty(), Optional.of(new Error(message.get())));
    }

    public <S> DataResult<S> map(Function<? super R, ? extends S> f) {
        return new DataResult<>(result.map(f), error);
    }

    public <S> DataResult<S> flatMap(Function<? super R, DataResult<S>> f) {
        return result.isPresent() ? f.apply(result.get()) : new DataResult<>(Optional.empty(), error);
    }

    public R getOrThrow() {
        return result.orElseThrow(() -> new IllegalStateException(error.get().message()));
    }

    public record Error(String message) {
    }
}
