package com.solbevio.code.code;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solbevio.backend.BackendServer;
import com.solbevio.code.code.api.ApiHttpClient;

import java.util.concurrent.atomic.AtomicReference;

/** Test helper: the backend stand-in on a free loopback port, and a callback that can be waited on. */
public class Backend {
    public static BackendServer start() throws Exception {
        BackendServer server = new BackendServer().start(0);
        ApiHttpClient.setBaseUrl("http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /** Records the outcome: result, or error message and code. */
    public static class Result implements ApiHttpClient.Callback {
        public final AtomicReference<Object> data = new AtomicReference<>();
        public volatile String error;
        public volatile int code;
        public volatile boolean done;

        @Override
        public void onResult(Object obj) {
            data.set(obj);
            done = true;
        }

        @Override
        public void onProgress(String message, int code) {
            error = message;
            this.code = code;
            done = true;
        }

        /** Runs the main looper (AsyncTask results land there) until an answer came. */
        public Result await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            if (!done) throw new AssertionError("no answer from the backend");
            return this;
        }
    }
}
