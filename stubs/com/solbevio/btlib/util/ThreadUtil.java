package com.solbevio.btlib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Replacement for the scale maker's btlib ThreadUtil (not served): runs work on a shared background pool. */
public class ThreadUtil {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void executeThread(Runnable task) { POOL.execute(task); }
}
