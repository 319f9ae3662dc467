/*
 * Splash screen that waits about one second on a background thread, then checks on the UI thread
 * whether mobile or wifi is connected or connecting. If either is, it opens Anasayfa and finishes
 * itself; if neither is, it shows a warning that cannot be cancelled, and its OK button ends the
 * process.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public class Splash extends Activity 
{
   
	private ConnectivityManager connectivity;
	Context ctx = this;
	String dil;

    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
        setContentView(R.layout.splash);
        
        Thread timer = new Thread()
		{
			@Override
			public void run()
			{
				try {
					// An interruption or any other exception just cuts the wait short.
					sleep(1000);
				} catch (Exception e) {
				}
				runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						// the user has left with Back: neither the home screen nor the warning
						if (isFinishing()) return;
						connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						// devices without a mobile or wifi radio report null for that network type
						NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			    		
			    		// The warning needs both networks absent or idle; e.g. wifi off but mobile
			    		// connecting still counts as online.
			    		if ((mobile == null || !mobile.isConnectedOrConnecting()) && (wifi == null || !wifi.isConnectedOrConnecting())) 
			    		{
			    			new AlertDialog.Builder(ctx)
			    			.setCancelable(false).setTitle(getResources().getString(R.string.uyari))
			    			.setMessage(getResources().getString(R.string.info_noconnstatus))		    			
			    			.setPositiveButton(getResources().getString(R.string.tamam), new DialogInterface.OnClickListener() {
			    			public void onClick(DialogInterface dialog, int whichButton) {	
			    				dialog.dismiss();
			    				System.exit(0);
			    			}
			    			}).show();
			    		}
			    		else
			    		{
			    			Intent intent = new Intent(ctx, Anasayfa.class);
							startActivity(intent); 
				        	// Finishing removes the splash from the back stack, so Back from the
				        	// home screen does not return here.
				        	finish();
			    		}	
						
					}
				});
			}
		};
		timer.start();


        
       
    }
}
