// Stand-in for DataFixerUpper's Codec: encodes values to and parses them from any DynamicOps format.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) {
            return DataResult.success(ops.createString(value));
        }

        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };

    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean value) {
            return DataResult.success(ops.createBoolean(value));
        }

        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    };

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> value) {
                List<T> out = new ArrayList<>();
                for (A a : value) {
                    DataResult<T> r = element.encodeStart(ops, a);
                    if (r.result().isEmpty()) return DataResult.error(() -> r.error().get().message());
                    out.add(r.result().get());
                }
                return DataResult.success(ops.createList(out.stream()));
            }

            // Parsing stops at the first element that fails and returns no list in this stub;
            // DataFixerUpper's list codec goes on and reports the elements that did parse as a
            // partial result.
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(s -> {
                    List<A> out = new ArrayList<>();
                    for (T t : s.toList()) {
                        DataResult<A> r = element.parse(ops, t);
                        if (r.result().isEmpty()) return DataResult.error(() -> r.error().get().message());
                        out.add(r.result().get());
                    }
                    return DataResult.success(List.copyOf(out));
                });
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> base = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return base.encodeStart(ops, from.apply(value));
            }

            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return base.parse(ops, input).map(to);
            }
        };
    }
}
