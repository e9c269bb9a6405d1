// Stand-in for DataFixerUpper's DataResult.
package com.mojang.serialization;

public abstract class DataResult<R> {
}
