/*
 * Tests the route reader: decoding an encoded polyline into microdegree points, collecting the
 * points of every step into the route, returning an empty route for an empty or missing answer,
 * and setting the travel mode in the request URL.
 */
package com.valviren.rota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.maps.GeoPoint;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonRoadProviderTest {

	@Test
	public void kodluCizgiMikroDereceNoktalaraCozulur() {
		List<GeoPoint> noktalar = JsonRoadProvider.decodePoints("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
		assertEquals(3, noktalar.size());
		assertEquals(38500000, noktalar.get(0).getLatitudeE6());
		assertEquals(-120200000, noktalar.get(0).getLongitudeE6());
		assertEquals(40700000, noktalar.get(1).getLatitudeE6());
		assertEquals(-120950000, noktalar.get(1).getLongitudeE6());
		assertEquals(43252000, noktalar.get(2).getLatitudeE6());
		assertEquals(-126453000, noktalar.get(2).getLongitudeE6());
	}

	/**
	 * Feeds a JSON string to getRoute as a byte stream.
	 */
	private static Road yol(String json) {
		return JsonRoadProvider.getRoute(new ByteArrayInputStream(json.getBytes()));
	}

	@Test
	public void rotaButunAdimlarinNoktalariniBoylamEnlemSatirlariylaToplar() {
		Road yol = yol("{\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U\"}},"
				+ "{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}]}]}");
		// The first step gives one point and the second three, so the route has four rows in step
		// order.
		assertEquals(4, yol.mRoute.length);
		// mRoute rows hold degrees, longitude first: 38500000 microdegrees becomes 38.5.
		assertEquals(-120.2, yol.mRoute[0][0], 1e-9);
		assertEquals(38.5, yol.mRoute[0][1], 1e-9);
		assertEquals(-126.453, yol.mRoute[3][0], 1e-9);
		assertEquals(43.252, yol.mRoute[3][1], 1e-9);
		assertEquals(4, yol.mPoints.length);
		assertEquals(38500000, yol.mPoints[0].mLatitude);
		// mPoints keep microdegrees; index 2 is the second point of the second step.
		assertEquals(40700000, yol.mPoints[2].mLatitude);
	}

	@Test
	public void bozukYaDaBosCevaptaRotaBostur() {
		assertEquals(0, yol("{\"status\":\"ZERO_RESULTS\",\"routes\":[]}").mRoute.length);
		// A null stream gives an empty route rather than an error.
		assertEquals(0, JsonRoadProvider.getRoute(null).mRoute.length);
	}

	@Test
	public void adresYuruyusDisindaArabaIster() {
		// Mode w gives walking and c gives driving; origin and destination are written latitude
		// first.
		assertTrue(JsonRoadProvider.getUrl(36.5, 32.0, 36.6, 32.1, "w").endsWith("origin=36.5,32.0&destination=36.6,32.1&mode=walking&sensor=false"));
		assertTrue(JsonRoadProvider.getUrl(36.5, 32.0, 36.6, 32.1, "c").contains("&mode=driving"));
	}
}
