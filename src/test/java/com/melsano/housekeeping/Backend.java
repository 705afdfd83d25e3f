package com.melsano.housekeeping;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

/**
 * Test helper: the in-process backend stand-in, and waiting on the main looper for its answers.
 */
public class Backend {

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static BackendServer start() {
		return BackendServer.ensureStarted();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitUntil(Condition condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(10);
		}
	}
}
