// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.model;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Carries the result type of a synchronous request: subclass it (usually anonymously, as
 * {@code object : ResponseClass<HttpData<X>>() {}}) and its type argument is read by reflection.
 */
public abstract class ResponseClass<T> {

    /** The type argument given to ResponseClass by the (anonymous) subclass. */
    public Type getType() {
        for (Class<?> clazz = getClass(); clazz != null && clazz != ResponseClass.class; clazz = clazz.getSuperclass()) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == ResponseClass.class) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
        }
        return String.class;
    }
}
