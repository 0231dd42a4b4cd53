package com.solbevio.community.cache;

/**
 * Callback delivering a yes/no result
 */

public interface BooleanCallback {
    /**
     * Invoked once per request with the computed answer; false also covers a missing or empty
     * server reply.
     */
    void onResult(boolean result);
}
