/*
 * Before each test, UtilMap.GEOCODING_URL, a static field, is pointed at a local GeocodingServer,
 * and afterwards the saved value is put back, so lookups stay on this machine. A known address
 * gives its latitude and longitude pair, while an unknown one, or any address once the server is
 * stopped, gives null.
 */
package jp.co.albetro.library.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import geocoding.GeocodingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilMapTest {

	private static final String TOKYO = "東京都千代田区丸の内1丁目";

	private final String google = UtilMap.GEOCODING_URL;
	private GeocodingServer server;

	@Before
	public void pointAtTheStandIn() throws Exception {
		server = new GeocodingServer();
		UtilMap.GEOCODING_URL = server.url();
	}

	@After
	public void pointBack() {
		server.stop();
		UtilMap.GEOCODING_URL = google;
	}

	@Test
	public void anAddressGivesItsLatitudeAndLongitude() {
		assertArrayEquals(new double[] {35.681236, 139.767125}, UtilMap.getMapLatLng(TOKYO), 1e-9);
	}

	@Test
	public void anUnknownAddressOrADownServerGivesNull() {
		assertNull(UtilMap.getMapLatLng("月の海"));
		server.stop();
		assertNull(UtilMap.getMapLatLng(TOKYO));
	}
}
