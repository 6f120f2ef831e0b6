package com.tapsdk.tapad;

import java.lang.reflect.ParameterizedType;

/**
 * Must be subclassed with a parameterized argument, such as TypeReference<List<String>>; otherwise
 * the casts throw ClassCastException.
 */
public abstract class TypeReference<T> {

    // Type argument that the subclass passes to TypeReference
    public final ParameterizedType type = (ParameterizedType) ((ParameterizedType) getClass().getGenericSuperclass())
            .getActualTypeArguments()[0];
}
