// Stand-in for DataFixerUpper's DynamicOps: how a codec reads and writes one data format.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
