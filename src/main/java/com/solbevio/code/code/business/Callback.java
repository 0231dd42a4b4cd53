package com.solbevio.code.code.business;

import java.util.List;

/**
 * Generic result callback with separate success, error and completion hooks.
 */
public interface Callback<T> {
    void onResult(T obj);
    void onError(String msg, int code);
    void onComplete();

    // The community caches (Refreshable.listener) report under these names: a load that brought
    // nothing, the loaded list, a changed list or user, a failed load.
    default void onEmpty() { onComplete(); }

    @SuppressWarnings("unchecked")
    default void onLoaded(List<?> list) { onResult((T) list); }

    @SuppressWarnings("unchecked")
    default void onChanged(Object data) { onResult((T) data); }

    default void onFailure(String msg, int code) { onError(msg, code); }
}
