/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), a map renderer that no
 * registry serves. It holds only the members that the app calls.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/** Something drawn over the map, which may also take taps. */
public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
