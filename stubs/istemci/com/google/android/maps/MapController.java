/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), a map renderer that no
 * registry serves. It holds only the members that the app calls.
 */
package com.google.android.maps;

/** Moves and zooms its MapView. */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	/** Keeps the level within 1 to 21 and returns the level set. */
	public int setZoom(int zoomLevel) {
		mapView.zoom = Math.max(1, Math.min(21, zoomLevel));
		mapView.requestLayout();
		mapView.invalidate();
		return mapView.zoom;
	}
}
