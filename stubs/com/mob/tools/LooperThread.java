package com.mob.tools;

import android.os.Looper;

/** Stand-in for MobTools' LooperThread (not served): a thread that runs a Looper, like HandlerThread. */
public class LooperThread extends Thread {
	private Looper looper;

	public void run() {
		Looper.prepare();
		synchronized (this) {
			looper = Looper.myLooper();
			notifyAll();
		}
		Looper.loop();
	}

	/** Waits until the thread has started its Looper. */
	public synchronized Looper getLooper() {
		while (looper == null && isAlive()) {
			try {
				wait();
			} catch (InterruptedException e) {
				return null;
			}
		}
		return looper;
	}
}
