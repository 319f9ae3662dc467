/*
 * Loads the home banner: baslat finds the ViewFlow in the given view and starts a background task,
 * which fetches a JSON array from the banner service and parses it into four parallel lists of
 * image, url, title and description. On the UI thread, onPostExecute then hands those lists to a
 * BannerAdapter on the flow, or hides the flow when no entry arrived.
 */
package com.valviren.alanya.yardimcilar;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.valviren.alanya.belediyesi.R;
import com.valviren.viewflow.ViewFlow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerYukle {
	

	JSONArray jArray;
	BannerAdapter adapter;
	ViewFlow bannerFlow;
	Context ctx;
	View view;
	Activity act;

	
	ArrayList<String> arr_image = new ArrayList<String>();
	ArrayList<String> arr_url = new ArrayList<String>();
	ArrayList<String> arr_aciklama = new ArrayList<String>();
	ArrayList<String> arr_baslik = new ArrayList<String>();
	public void baslat(Activity act,Context ctx, View view) {
		this.ctx = ctx;
		this.act = act;
		this.view = view;
		bannerFlow = (ViewFlow) view.findViewById(R.id.banner_flow);
		new arkaPlanIsleri().execute();	
	}
	
	/**
	 * Each entry adds to all four lists together, keeping their indices aligned; a JSONException,
	 * as from a missing key, stops the loop and keeps the entries read before it.
	 */
	private void jParse(JSONArray jArray) {
		if (jArray != null) {
			try {
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject c = jArray.getJSONObject(i);

					//tag bilgisi ayrılıyor yukarıda oluştrduğumuz arrayliste ekenecek
					String img = c.getString("dosya");
					
						String url = c.getString("url");
						
						String baslik = c.getString("baslik");
					
						String aciklama = c.getString("icerik");
						
						
						if (img!=null) {
							arr_aciklama.add(aciklama);
							arr_image.add(img);
							arr_baslik.add(baslik);
							arr_url.add(url);
						}
					

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class arkaPlanIsleri extends AsyncTask<Void, Void, Void> {

		protected void onPostExecute(Void v) {
			
			if (arr_image.size()>0) {
				
				adapter = new BannerAdapter(act,ctx,arr_image,arr_baslik,arr_aciklama,arr_url);
				bannerFlow.setAdapter(adapter, 5);
				AnimationUtils.loadAnimation(ctx, R.anim.fadein);
				
				
				AnimationUtils.loadAnimation(ctx, R.anim.fadeout);
				
				// Set the listener that will detect when a new child comes into view
				    bannerFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() { 
				    	
				        public void onSwitched(View v, int position) {
				        	
				        	
				        	
				        }
				     });
				    
				    // Starts the flow on the first banner.
				    bannerFlow.setSelection(0);
					
			}else{
				
				// INVISIBLE hides the empty banner but still keeps its space in the layout.
				bannerFlow.setVisibility(View.INVISIBLE);
				
			}
			
		}

		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			String servis_link = "http://servis.example/belediye/servisler/getBanner.php?belediyeId=3";
			GetJsonFromViaApi jsonfromurl = new GetJsonFromViaApi();
			jArray = jsonfromurl.getJSONFromUrl(servis_link);

			// Parsing runs here on the worker thread, so the lists are full before onPostExecute
			// reads them.
			jParse(jArray);

			return null;
		}
	}

}
