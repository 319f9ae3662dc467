/*
 * Draws a driving route between two points on a map. Ciz keeps the map, shows a progress dialog
 * and starts a worker thread. The thread builds a directions URL, downloads and parses the reply
 * into mRoad, then messages mHandler. mHandler adds an overlay built from mRoad to the map and
 * closes the dialog. Ciz must run first, because the handler reads the mapView, dialog and mRoad
 * fields that it and its thread fill.
 */
package com.valviren.alanya.yardimcilar;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.valviren.alanya.belediyesi.R;
import com.valviren.rota.Road;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class Rota
{
	MapView mapView;
	MyLocationOverlay myLocationOverlay;
	Bundle bundle=new Bundle();
	/**
	 * Any value other than "w" makes getUrl ask for driving directions, so "c" selects driving.
	 */
	String gidisturu="c";
	ProgressDialog dialog;
	LinearLayout linearLayout;
	
    private Road mRoad;
    
    /**
     * Created without a looper argument, so handleMessage runs on the thread that built this Rota,
     * not on the worker thread.
     */
    Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MapOverlay mapOverlay = new MapOverlay(mRoad, mapView);
			List<Overlay> listOfOverlays = mapView.getOverlays();
			listOfOverlays.add(mapOverlay);
			mapView.invalidate();
			mapView.postInvalidate();
			
			dialog.dismiss();
		}
	};

    
    /**
     * Returns at once; parsing, download and decoding run on the new thread, and drawing happens
     * later in mHandler.
     */
    public void Ciz(MapView map,Context ctx,String v_toLat,String v_tolon,String v_fromlat,String v_fromlon)
	{
    	mapView=map;
    	mapView.setBuiltInZoomControls(true);
		mapView.setSatellite(false);
		final String tolat=v_toLat;
		final String tolon=v_tolon;
		final String fromlat=v_fromlat;
		final String fromlon=v_fromlon;
		
		dialog = ProgressDialog.show(ctx, ctx.getString(R.string.rota_ciziliyor), ctx.getString(R.string.lutfen_bekleyiniz),
				true);
		dialog.show();
		
		new Thread() {
			@Override
			public void run() {
				double fromLat = Double.parseDouble(fromlat), 
				fromLon = Double.parseDouble(fromlon), 
				toLat = Double.parseDouble(tolat), 
				toLon = Double.parseDouble(tolon);

				String url = com.valviren.rota.JsonRoadProvider.getUrl(fromLat, fromLon, toLat, toLon,gidisturu);
				InputStream is = getConnection(url);
				mRoad = com.valviren.rota.JsonRoadProvider.getRoute(is);

				// Sent only after mRoad is assigned, so the handler draws the finished route.
				mHandler.sendEmptyMessage(0);
			}
		}.start();           
	}
    
    /**
     * Gives null when the URL is malformed or opening fails; getRoute then reads "" and returns a
     * route with no points.
     */
    private InputStream getConnection(String url) {
		InputStream is = null;
		try {
			URLConnection conn = new URL(url).openConnection();
			is = conn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
}
