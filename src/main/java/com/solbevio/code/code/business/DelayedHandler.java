/*
 * Arms a single delayed message on a given Handler, which can be restarted or cancelled.
 */
package com.solbevio.code.code.business;

import android.os.Handler;

/** A restartable timeout: start(ms) (re)arms it, cancel() disarms; firing sends an empty message. */
public class DelayedHandler {
    private static final int WHAT = 0x7100;
    private final Handler handler;

    public DelayedHandler(Handler handler) {
        this.handler = handler;
    }

    public void start(long delayMillis) {
        // Removing the pending message first keeps at most one timeout queued; messages with other
        // what values are left alone.
        handler.removeMessages(WHAT);
        handler.sendEmptyMessageDelayed(WHAT, delayMillis);
    }

    public void cancel() {
        handler.removeMessages(WHAT);
    }
}
