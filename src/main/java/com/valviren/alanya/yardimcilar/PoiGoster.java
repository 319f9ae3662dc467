/*
 * Puts one point of interest on a MapView: it converts the text coordinates, wraps the point with
 * its name and address in a new overlay added to the map, and animates the map to it.
 */
package com.valviren.alanya.yardimcilar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class PoiGoster {
	
	public void HaritayaYukle(Context ctx, MapView mapview, String lat,String lon, Drawable icon, String poi_isim, String adres)
	{
		
		// GeoPoint takes integer microdegrees, so "36.5" becomes 36500000.0 and the cast below
		// truncates any fraction.
		double d_lat = Double.parseDouble(lat) * 1E6;
		double d_lon = Double.parseDouble(lon) * 1E6;
		List<Overlay> PoiOverlays = mapview.getOverlays();
		HelloItemizedOverlay poiitemizedoverlay = new HelloItemizedOverlay(
				icon,ctx,mapview);
		GeoPoint point = new GeoPoint((int) (d_lat), (int) (d_lon));
		OverlayItem overlayitem = new OverlayItem(point,poi_isim, adres);
		poiitemizedoverlay.addOverlay(overlayitem);
		PoiOverlays.add(poiitemizedoverlay);
		if (point != null) {
			mapview.getController().animateTo(point);
		}
		
	}
}
