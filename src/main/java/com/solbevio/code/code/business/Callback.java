package com.solbevio.code.code.business;

/**
 * Generic result callback with separate success, error and completion hooks.
 */
public interface Callback<T> {
    void onResult(T obj);
    void onError(String msg, int code);
    void onComplete();
}
