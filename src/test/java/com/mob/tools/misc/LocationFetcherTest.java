/*
 * Checks LocationFetcher with only GPS enabled. A helper thread keeps Robolectric's clock moving
 * while getLocation blocks, and it answers the first GPS request with one known position. The
 * first call must return that position; the second call gets no position, so it must time out and
 * return null.
 */
package com.mob.tools.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class LocationFetcherTest {
	@Test
	public void returnsReportedLocationAndNullOnTimeout() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager slm = shadowOf(lm);
		// With the network provider off, a GPS timeout leaves no other source, which the null case
		// depends on.
		slm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		slm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.5);
		fix.setLongitude(13.4);
		// A one-element array lets the lambda clear the flag, so only one position is ever
		// reported.
		boolean[] report = {true};
		Thread clock = new Thread(() -> {
			try { // the fetcher's delays run on Robolectric's clock: move it on, and report a fix once asked
				while (!Thread.interrupted()) {
					Thread.sleep(20);
					ShadowSystemClock.advanceBy(Duration.ofMillis(100));
					// The position is sent only once a GPS request is registered; a position sent
					// earlier would reach no listener.
					if (report[0] && !slm.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()) {
						report[0] = false;
						slm.simulateLocation(fix);
					}
				}
			} catch (InterruptedException ignored) {
			}
		});
		clock.start();
		try {
			// The second argument is the GPS timeout used in the null case below.
			Location got = new LocationFetcher().getLocation(app, 5, 0, false);
			assertEquals(52.5, got.getLatitude(), 1e-9);

			// no fix within the GPS timeout and no network: null
			assertNull(new LocationFetcher().getLocation(app, 1, 0, false));
		} finally {
			// The thread is interrupted in finally so it stops even when an assertion fails.
			clock.interrupt();
		}
	}
}
