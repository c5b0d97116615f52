/*
 * Declares a generic factory whose make builds a T and may throw reflective-construction checked
 * exceptions.
 */
package cn.drarenia.buy.netutils;

import java.lang.reflect.InvocationTargetException;

public interface DecoderFactory<T> {
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
