/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), a map renderer that no
 * registry serves. It holds only the members that the app calls.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Follows the device's location fixes from LocationManager while enabled.
 */
public class MyLocationOverlay extends Overlay implements LocationListener {
	private final LocationManager locationManager;
	private final MapView mapView;
	private Location lastFix;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Asks every enabled provider for fixes; false when none is enabled. */
	public boolean enableMyLocation() {
		boolean any = false;
		for (String provider : locationManager.getProviders(true)) {
			locationManager.requestLocationUpdates(provider, 1000, 0, this);
			any = true;
		}
		return any;
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(this);
	}

	/** The last fix, or null before the first one. */
	public GeoPoint getMyLocation() {
		if (lastFix == null) {
			return null;
		}
		return new GeoPoint((int) (lastFix.getLatitude() * 1E6), (int) (lastFix.getLongitude() * 1E6));
	}

	public void onLocationChanged(Location location) {
		lastFix = location;
		mapView.postInvalidate();
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (lastFix != null) {
			drawMyLocation(canvas, mapView, lastFix, getMyLocation(), lastFix.getTime());
		}
	}

	/** This stand-in draws no marker of its own. */
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
	}
}
