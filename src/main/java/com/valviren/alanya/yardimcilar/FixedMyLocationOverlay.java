package com.valviren.alanya.yardimcilar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

/**
 * The MyLocationOverlay that PoiDetay uses. It draws the position itself, as a plain dot, instead
 * of relying on the platform's own marker.
 */
public class FixedMyLocationOverlay extends MyLocationOverlay {
	private final Paint nokta = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FixedMyLocationOverlay(Context context, MapView mapView) {
		super(context, mapView);
		nokta.setColor(0xFF1565C0);
	}

	@Override
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		Point p = mapView.getProjection().toPixels(myLocation, null);
		canvas.drawCircle(p.x, p.y, 8, nokta);
	}
}
