package com.valviren.alanya.belediyesi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Requests location updates and stores the first fix in lat and lon. konum_alma becomes true once
 * a fix arrives.
 */
public class LokasyonBulucu {

	Context ctx;
	Location location = null;
	LocationManager locationManager;
	ProgressDialog dialog = null;
	AlertDialog.Builder alert_dialog = null;
	Criteria crta = new Criteria();
	String provider;
	boolean gps_enabled = false;
	boolean network_enabled = false;
	double lat;
    double lon;
    // volatile: set on the main thread and waited on by worker threads
    volatile boolean konum_alma = false;
	
	public void LokasyonBul(Context _ctx) {
		 ctx = _ctx;
		 locationManager = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);
		 
		 crta.setAccuracy(Criteria.ACCURACY_FINE);
		 crta.setAltitudeRequired(false);
		 crta.setBearingRequired(false);
		 crta.setCostAllowed(true);
		 crta.setPowerRequirement(Criteria.POWER_LOW);
		 // This provider is used only when neither network nor GPS is enabled. In that case no
		 // updates are requested, and it is used only by the cancel fallback. It is null when no
		 // provider is enabled.
		 provider = locationManager.getBestProvider(crta, true);
		 
		 // An exception here is swallowed and the flag stays false.
		 try{
			 gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		 }catch(Exception ex){};
		 try{
			 network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		 }catch(Exception ex){};

		 // Network location is preferred over GPS when both are available.
		 if(network_enabled){
			provider = LocationManager.NETWORK_PROVIDER;
		 	// Minimum interval of 1000 ms and minimum distance of 0 m, so updates may arrive every
		 	// second even without movement.
		 	locationManager.requestLocationUpdates( provider, 1000, 0, locationListener);
		 }
		 else if(gps_enabled){
			provider = LocationManager.GPS_PROVIDER;
		 	locationManager.requestLocationUpdates( provider, 1000, 0, locationListener);
		 }
	}
	
	public void showdialog(){
 
		 dialog = ProgressDialog.show(ctx, ctx.getResources().getString(R.string.konum_bekleniyor), ctx.getResources().getString(R.string.lutfen_bekleyiniz), true);
		 dialog.setMessage(ctx.getResources().getString(R.string.konum_hatirla));
		 dialog.setCancelable(true); 
		 dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface arg0) {

				// Cancelling falls back to the last known fix of the chosen provider, when one is
				// enabled. Without such a fix, konum_alma stays false.
				if (provider != null) location = locationManager.getLastKnownLocation(provider);
				
				updateWithNewLocation(location);
			}	    	
		 });
	}
	
	public void dismissdialog(){
		 dialog.dismiss();
	}
	
	
	
	private final LocationListener locationListener = new LocationListener() {
         
		 	public void onLocationChanged(Location location) {	
		 			updateWithNewLocation(location);
		 	}

	    	public void onProviderDisabled(String provider){

	    		// A null location is ignored, so disabling the provider keeps any earlier
	    		// coordinates.
	    		updateWithNewLocation(null);
	    	}

	    	public void onProviderEnabled(String provider){

	    	}

	    	public void onStatusChanged(String provider, int status,

	    	Bundle extras){
	    		
	    	}
	    };

	 
	 private void updateWithNewLocation(Location location){

		 if(location != null){
			lat = location.getLatitude();

	    	lon = location.getLongitude();

			// Updates stop after the first non-null fix.
			locationManager.removeUpdates(locationListener);
		 	konum_alma = true;

	    }
	 }
}
