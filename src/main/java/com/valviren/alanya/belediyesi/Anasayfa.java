/*
 * Home screen that shows a slide-show of the latest news and buttons that open the municipality's
 * social and web pages. onCreate sets the title, the side-menu toggle and the banner, then starts
 * arkaPlanIsleri. That task shows a progress dialog and downloads a JSON array in the background,
 * and jParse fills four parallel lists (title, body, image, date) with one entry per item. On the
 * UI thread, onPostExecute builds the ViewFlow from those lists or shows a toast if none arrived.
 * ViewFlowClick later reads the same lists at the selected index to open the detail screen.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.valviren.alanya.yardimcilar.AnaSayfaButton;
import com.valviren.alanya.yardimcilar.BannerYukle;
import com.valviren.alanya.yardimcilar.BaseActivity;
import com.valviren.alanya.yardimcilar.GetJsonFromViaApi;
import com.valviren.alanya.yardimcilar.ImageAdapter;
import com.valviren.viewflow.CircleFlowIndicator;
import com.valviren.viewflow.ViewFlow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Anasayfa extends BaseActivity  {
  
	ImageButton btnSlide;
	View layout;
    /**
     * act and ctx both refer to this activity and are handed to helpers that expect one type or
     * the other.
     */
    Activity act = this;
    Context ctx = this;
   
    
    private ViewFlow viewFlow;
    /**
     * Static, so the last downloaded array is shared by every instance of this class.
     */
    static JSONArray jArray = null;
    static String json = "";
    /**
     * A single bundle reused across clicks; each click overwrites the same four keys before
     * starting HaberDetay.
     */
    Bundle bundle = new Bundle();
    JSONArray haberler = null;

	ImageAdapter adapter;
	BannerYukle bannerYukle;
    ListView listView1;
    /**
     * The four lists are kept in step: jParse appends to all four for each item, so index i in
     * each list belongs to the same news item and their sizes stay equal.
     */
    ArrayList<String> arr_title = new ArrayList<String>();
    ArrayList<String> arr_body = new ArrayList<String>();
    ArrayList<String> arr_image = new ArrayList<String>();
    ArrayList<String> arr_tarih = new ArrayList<String>();
    int scrollToViewIdx;   
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.anasayfa);
   
		layout = getWindow().getDecorView();
		SetTitle setTitle = new SetTitle();
		setTitle.setTitle(layout, this.getClass().getSimpleName());		
		
		AnaSayfaButton anasayfabuton = new AnaSayfaButton();
		anasayfabuton.set(ctx, act);
	    
        btnSlide = (ImageButton)findViewById(R.id.menu_buton);
        btnSlide.setOnClickListener(new View.OnClickListener() {
        
            public void onClick(View v) {
            	toggle();
            }
        });
    
        // Runs asynchronously, so onCreate returns without waiting for the news. The progress
        // dialog appears from onPreExecute on the UI thread.
        new arkaPlanIsleri().execute();
        
        bannerYukle = new BannerYukle();
        bannerYukle.baslat(act, ctx, layout);
                
        final ImageButton btn_facebook = (ImageButton) findViewById(R.id.btn_facebook);
        final ImageButton btn_twitter = (ImageButton) findViewById(R.id.btn_twitter);
        final ImageButton btn_web = (ImageButton) findViewById(R.id.btn_web);
        
        btn_facebook.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// ACTION_VIEW with a web URI lets the system choose a browser or app. If nothing
				// can handle it, startActivity throws ActivityNotFoundException.
				Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "http://www.facebook.com/examplemunicipality" ) );				
			    startActivity( browse );
				
			}
		});
        
        btn_web.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "http://www.municipality.example" ) );				
			    startActivity( browse );
				
			}
		});
        
        btn_twitter.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "https://twitter.com/EXAMPLEMUNI" ) );				
			    startActivity( browse );
				
			}
		});
    }
    
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Back is intercepted and true is returned, so the default finish does not run. The
	    // activity stays open unless the user confirms in the dialog.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.cikis_uyari)
			.setCancelable(false)
			.setPositiveButton(R.string.evet,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// System.exit ends the whole process, not only this activity.
					System.exit(0);	
				}
			})
			.setNegativeButton(R.string.hayir,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				
				}
			});
			AlertDialog alert_ok = builder.create();
			alert_ok.show();
	 
	        return true;
	    }
	 
	    return super.onKeyDown(keyCode, event);
	}
   
    
    
    /**
     * The selected item is turned into text and parsed as an int, so it must be a numeric position
     * below the list size. For example, selection 2 reads element 2 of each of the four lists.
     */
    public void ViewFlowClick(View v) {
    	int t = Integer.parseInt(String.valueOf(viewFlow.getSelectedItem()));
    	
		bundle.putString("haber_body", arr_body.get(t));
		bundle.putString("haber_title", arr_title.get(t));
		bundle.putString("haber_image", arr_image.get(t));
		bundle.putString("haber_tarih", arr_tarih.get(t));
		Intent intent = new Intent();
		intent.setClass(ctx, HaberDetay.class);
		intent.putExtras(bundle);
		startActivity(intent);
    }
        
    /**
     * Called from doInBackground, off the UI thread. A null array adds nothing. A JSONException,
     * such as a missing key, stops the loop, and items already added stay: with five items and the
     * third one failing, the first two remain.
     */
    public void jParse(JSONArray json) {
		try {
			if (json != null) {
				
				haberler = json;
				
				if (haberler != null) {
					for (int i = 0; i < haberler.length(); i++) {
						
						JSONObject c = haberler.getJSONObject(i);
						String title = c.getString("Title");
						String body = c.getString("Screen_Text");						
						String image = c.getString("photo_url");
						// The category field is what gets stored as the date and is later passed
						// on as haber_tarih.
						String tarih = c.getString("category");
						
			            // For a JSON null, org.json's getString returns the text "null". Each such
			            // field is replaced with a single space, so a null title shows as blank
			            // rather than as the word.
			            if (title.equals("null")) {
							title = " ";
			            }

			            if (body.equals("null")) {
							body = " ";
			            }

			            if (image.equals("null")) {
							image = " ";
			            }
			            
			            if (tarih.equals("null")) {
							tarih = " ";
			            }
			            
			    		arr_body.add(body);
			    		arr_image.add(image);
			    		arr_title.add(title);	
			    		arr_tarih.add(tarih);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
    public class arkaPlanIsleri extends AsyncTask<Void, Void, Void> {

        /**
         * Created when the task is constructed in onCreate on the UI thread, so it can be shown in
         * onPreExecute and dismissed in onPostExecute.
         */
        private ProgressDialog dialog = new ProgressDialog(Anasayfa.this);
 
        @Override
        protected void onPostExecute(Void result) {
        	ImageView sag_ok  = (ImageView)findViewById(R.id.img_sagok);
        	ImageView sol_ok  = (ImageView)findViewById(R.id.img_solok);
        	// Empty lists mean the download or the parsing produced no items, and then the
        	// slide-show is not set up.
        	if ( arr_image.size() > 0 ) {
        	
        		    		
        		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        		adapter  = new ImageAdapter(act, ctx, arr_image, arr_title, arr_body);
        		viewFlow.setAdapter(adapter, 5);
        		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        		viewFlow.setFlowIndicator(indic);
        		AnimationUtils.loadAnimation(Anasayfa.this,R.anim.fadein);
        		AnimationUtils.loadAnimation(Anasayfa.this,R.anim.fadeout);
        		// Both arrows end up hidden in either branch.
        		sag_ok.setVisibility(View.INVISIBLE);
        		sol_ok.setVisibility(View.INVISIBLE);
				
        		// Starts on the first slide, index 0, which ViewFlowClick then reads until the
        		// user swipes.
        		viewFlow.setSelection(0);
        		
        	} else {
        		
        		Toast.makeText(ctx, R.string.haberler_alinamiyor, Toast.LENGTH_SHORT).show();
        		sol_ok.setVisibility(View.INVISIBLE);
        		sag_ok.setVisibility(View.INVISIBLE);
        	}                
            // Dismissed in both branches, so the progress dialog never stays open after the task
            // ends.
            this.dialog.dismiss();

        }
        
        @Override
        protected void onPreExecute() {
            this.dialog.setMessage(Anasayfa.this.getString(R.string.yukleniyor));
            this.dialog.show();
        }

		@Override
		protected Void doInBackground(Void... params) {

            String servis_link = "http://municipality.example/services/json.aspx?son_haber_sayisi=5";
			GetJsonFromViaApi jsonfromurl = new GetJsonFromViaApi();
			// The result goes into the static field before parsing, and a null result leaves the
			// lists empty.
			jArray = jsonfromurl.getJSONFromUrl(servis_link);
			// Parsing here on the worker thread fills the lists before onPostExecute runs, because
			// AsyncTask runs onPostExecute only after doInBackground returns.
			jParse(jArray);
			
			return null;
		}		
    }
	
}
