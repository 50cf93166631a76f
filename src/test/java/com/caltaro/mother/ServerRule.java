package com.caltaro.mother;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caltaro.mother.server.ServerStandIn;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in with the seed on the port that the app's base URL setting names, and
 * lets the main looper run until a reply has been handled.
 */
public class ServerRule extends ExternalResource {

	public ServerStandIn server;

	@Override
	protected void before() throws Throwable {
		// Every test starts from the same seed file, so tests never see each other's changes.
		server = ServerStandIn.start(8090, "stubs/server/seed.json");
	}

	@Override
	protected void after() {
		// The server is stopped after each test so the next one can start on the same port.
		server.stop();
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	public static void idleUntil(BooleanSupplier condition) {
		// 10 s is the ceiling. The 10 ms sleep gives the server's threads time to answer between
		// idles.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting on the main looper");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
