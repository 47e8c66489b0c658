/*
 * Callback pair for an asynchronous result: onSuccess receives the value, and onFailure receives
 * the exception that stopped it.
 */
package com.sollano.mm;

public interface OnEventListener<T> {
    void onSuccess(T object);
    void onFailure(Exception e);
}
