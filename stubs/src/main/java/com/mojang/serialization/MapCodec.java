// Stand-in for DataFixerUpper's MapCodec: a codec whose input is a map of named fields.
package com.mojang.serialization;

public interface MapCodec<A> extends Codec<A> {
}
