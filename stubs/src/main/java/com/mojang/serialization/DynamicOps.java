// Stand-in for DataFixerUpper's DynamicOps: how a codec reads and writes one data format.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T createString(String value);
    T createBoolean(boolean value);
    T createNumeric(Number value);
    T createList(Stream<T> values);
    T createMap(Map<String, T> values);
    DataResult<String> getStringValue(T input);
    DataResult<Boolean> getBooleanValue(T input);
    DataResult<Number> getNumberValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<T> get(T input, String key);
}
