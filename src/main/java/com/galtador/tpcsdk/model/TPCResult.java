/*
 * Generic single-method interface exposing a computed result of type T.
 */
package com.galtador.tpcsdk.model;

public interface TPCResult<T> {
    T getResult();
}
