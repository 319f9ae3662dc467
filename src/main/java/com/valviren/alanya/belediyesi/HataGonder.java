/*
 * Lets the user report errors in one record whose id arrives as the "poi_id" intent extra.
 * Pressing send builds a comma-separated list from five checkboxes and URL-encodes it with the
 * comment text, then starts ThreadHataGonder. That thread calls a web service off the main thread,
 * turns the reply into a flag with jParse and posts to a Handler, which closes the progress dialog
 * and shows the outcome. The fields yorum, hatalar, poi_id and rapor are shared by the click
 * handler, the worker thread and the Handler, so they are set before start() and read only after
 * the message arrives.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.valviren.alanya.yardimcilar.GetJsonFromViaApi;
import com.valviren.alanya.yardimcilar.UyariVer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HataGonder extends Activity{

	final Context ctx = this;
	String poi_id;
	EditText txt_yorum;
	Bundle bundle;
	JSONArray jArray = null;
	JSONArray sonuc = null;
	boolean rapor = false;
	ImageButton btnSlide;
	UyariVer uyariver;
	ProgressDialog dialog;
	String yorum;
	String hatalar = "";
	ThreadHataGonder thread_hata;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.hata_gonder);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		bundle = getIntent().getExtras();
		uyariver = new UyariVer();
		
		poi_id = bundle.getString("poi_id");
		txt_yorum = (EditText) findViewById(R.id.edittext_yorum);
		
		
		ImageButton btnkapat = (ImageButton) findViewById(R.id.btn_kapat);
		btnkapat.setOnClickListener(new OnClickListener(){
			@Override
            public void onClick(View view) {
				finish();
			}
		});
		
		
		Button btngonder = (Button)findViewById(R.id.btn_gonder);
		btngonder.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View arg0) {

				// Reset on every press so a second attempt does not append to the previous list;
				// e.g. address and phone ticked gives "adres,telefon," which encodes to
				// "adres%2Ctelefon%2C".
				hatalar = "";
				try {
					CheckBox hatali_adres = (CheckBox)findViewById(R.id.chck_hatali_adres);
					CheckBox hatali_telefon = (CheckBox)findViewById(R.id.chck_hatali_telefon);
					CheckBox hatali_konum = (CheckBox)findViewById(R.id.chck_hatali_konum);
					CheckBox hatali_fazla_kayit = (CheckBox)findViewById(R.id.chck_fazla_kayit);
					CheckBox hatali_kayit_yok = (CheckBox)findViewById(R.id.chck_artik_yok);
					if(hatali_adres.isChecked())hatalar += "adres,";
					if(hatali_telefon.isChecked())hatalar += "telefon,";
					if(hatali_konum.isChecked())hatalar += "konum,";
					if(hatali_fazla_kayit.isChecked())hatalar += "fazla,";
					if(hatali_kayit_yok.isChecked())hatalar += "yok";
					
					yorum = URLEncoder.encode(txt_yorum.getText().toString(), "UTF-8");
					hatalar = URLEncoder.encode(hatalar, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}	
				
				// Encoding keeps an empty string empty, so this still detects that no box was
				// ticked; in that case only a warning is shown and no request is made.
				if(!hatalar.equals("")){
					
					dialog = new ProgressDialog(ctx);
			        dialog.setMessage(getString(R.string.gonderiliyor));
			        dialog.show();
			        
			        thread_hata = new ThreadHataGonder();
			        thread_hata.start();
				}
				else uyariver.uyari(ctx, getResources().getString(R.string.secenek_isaretlenmedi));
			}
		});
		

	}
	
	private class ThreadHataGonder extends Thread {
		
		/**
		 * Built when the thread object is constructed inside onClick on the main thread, so its
		 * messages are handled there and may touch the dialog and the views.
		 */
		private Handler handler = new Handler() {
        		@Override
                public void handleMessage(Message msg) {
										
        		dialog.dismiss();
        		if(rapor){
					uyariver.uyari(ctx, getResources().getString(R.string.hata_gonderildi));
					// The comment box is cleared only after a successful report, so a failed one
					// can be resent unchanged.
					txt_yorum.setText("");
        		}else{
        			uyariver.uyari(ctx, getResources().getString(R.string.gonderilemedi));
        		}
        	}
        };
        
        public void run() {
        	// The values go into the query string; yorum and hatalar were URL-encoded in the click
        	// handler before start().
        	String servis_link = "http://www.services.example/belediye/servisler/municipality/setPoiHata.php?belediyeId=3&yorum="+yorum+"&hata="+hatalar+"&poiId="+poi_id;
	    	GetJsonFromViaApi jsonfromurl = new GetJsonFromViaApi();
	    	jArray = jsonfromurl.getJSONFromUrl(servis_link);
	    	// rapor is written before the message is sent, so handleMessage reads the result of
	    	// this request.
	    	rapor = jParse(jArray);
	    	handler.sendEmptyMessage(0);
        }
		

	}

	
	// The "durum" value of the last entry decides the result.
	public boolean jParse(JSONArray veri){
    	// Stays "NOT" when the reply is null or empty, which makes the method return false; if a
    	// later entry fails to parse, the last value read so far decides.
    	String log = "NOT";
		if(veri != null){
			try {
				sonuc = veri;
				if (sonuc != null) { 
					for (int i=0;i<sonuc.length();i++){ 
						JSONObject json_data = sonuc.getJSONObject(i);
						log = json_data.getString("durum");
				    }		
				}					
			} catch(JSONException e){		        
		      e.printStackTrace();
		    }
		}
		
			return log.equals("OK");
	}
}
