package com.valviren.alanya.yardimcilar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.valviren.rota.Road;

/**
 * Draws the road's route as one line through the map's projection, and centres the map on the
 * middle of the route. mRoute rows are {longitude, latitude} in degrees.
 */
public class MapOverlay extends Overlay {
	Road mRoad;
	private final Paint cizgi = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapOverlay(Road road, MapView mapView) {
		mRoad = road;
		cizgi.setColor(0xCC1565C0);
		cizgi.setStyle(Paint.Style.STROKE);
		cizgi.setStrokeWidth(6);
		if (road.mRoute.length > 0) {
			mapView.getController().animateTo(noktasi(road.mRoute[road.mRoute.length / 2]));
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		Path yol = new Path();
		Point p = new Point();
		for (int i = 0; i < mRoad.mRoute.length; i++) {
			projection.toPixels(noktasi(mRoad.mRoute[i]), p);
			if (i == 0) {
				yol.moveTo(p.x, p.y);
			} else {
				yol.lineTo(p.x, p.y);
			}
		}
		canvas.drawPath(yol, cizgi);
	}

	private static GeoPoint noktasi(double[] satir) {
		return new GeoPoint((int) (satir[1] * 1E6), (int) (satir[0] * 1E6));
	}
}
