/*
 * Shows one point of interest. onCreate reads poi_id, poi_adi and kategori_id from the intent,
 * wires the buttons and starts arkaPlanIsleri. That task fetches the details on a worker thread,
 * stores them in the poi_ fields through jParse, then fills the name, address, icon and rating and
 * pins the point on the map. The comments button starts one YorumYukle thread, which fetches
 * comments into two parallel lists and posts to its Handler to fill the list. The route, call,
 * web, comment and error buttons read the poi_ fields, so until the details arrive they see nulls.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.valviren.alanya.yardimcilar.AnaSayfaButton;
import com.valviren.alanya.yardimcilar.BaseActivity;
import com.valviren.alanya.yardimcilar.FixedMyLocationOverlay;
import com.valviren.alanya.yardimcilar.GetJsonFromViaApi;
import com.valviren.alanya.yardimcilar.PoiGoster;
import com.valviren.alanya.yardimcilar.Rota;
import com.valviren.alanya.yardimcilar.UyariVer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiDetay extends BaseActivity {

	View layout;
	Drawable icon;
	// Definitions
	MapView mapview;
	ProgressBar progress_yorum;
	TextView tw_kayit_yok;
	ListView list_yorumlar;
	Bundle bundle = new Bundle();
	JSONArray jArray = null;
	JSONArray poi_yorumlar = null;
	JSONArray poi_detaylari = null;
	ImageButton btnSlide;
	/**
	 * jParse writes these on the worker thread; they stay null until a detail entry with
	 * coordinates is parsed.
	 */
	String poi_u_id, poi_lon, poi_lat, poi_isim, poi_id, poi_sokak,
			poi_kapi_no, poi_cadde, poi_telefon, poi_ilce, poi_il,poi_web,poi_oy,kategori_id;
	String text_adress = null;
	Context ctx = null;
	Activity act = this;
	boolean yorum_alma = false;
	/**
	 * These are parallel lists: jParseYorum adds to both together, so index i in each is the same
	 * comment, and MyCustomAdapter reads both by row position.
	 */
	ArrayList<String> arr_yorum_icerik = new ArrayList<String>();
	ArrayList<String> arr_yorum_tarih = new ArrayList<String>();
	private MyLocationOverlay myLocationOverlay;
	String poi_adi;
	Resources resource;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.poi_detay);
		layout = getWindow().getDecorView();

		// The incoming extras replace the empty bundle, and the comment and error buttons later
		// reuse this same bundle for their outgoing intents.
		bundle = this.getIntent().getExtras();

		poi_id = bundle.getString("poi_id");
		poi_adi = bundle.getString("poi_adi");
		kategori_id=bundle.getString("kategori_id");
		
		mapview = (MapView) findViewById(R.id.mapview);

		list_yorumlar = (ListView) findViewById(R.id.list_poi_yorumlar);
		progress_yorum = (ProgressBar) findViewById(R.id.progress_yorum);
		tw_kayit_yok = (TextView) findViewById(R.id.tw_kayit_yok);

		// The comment list, the empty-list text and the spinner stay hidden until comments are
		// requested.
		list_yorumlar.setVisibility(View.INVISIBLE);
		tw_kayit_yok.setVisibility(View.INVISIBLE);
		progress_yorum.setVisibility(View.INVISIBLE);
		
		resource = this.getResources();
		
		// For example, kategori_id "7" looks up drawable "pin7". getIdentifier returns 0 when no
		// such drawable exists, and then "pindiger" is used.
		String DrawableName = "pin"+kategori_id;
		int map_icon_id = resource.getIdentifier(DrawableName, "drawable", getApplicationContext().getPackageName());
		
		if(map_icon_id==0){
			DrawableName="pindiger";
			map_icon_id = resource.getIdentifier(DrawableName, "drawable", getApplicationContext().getPackageName());
		}		
		
		icon = resource
				.getDrawable(map_icon_id);

		ctx = this;

		SetTitle set_caption = new SetTitle();
		set_caption.setTitle(layout, this.getClass().getSimpleName(), poi_adi);

		AnaSayfaButton anasayfabuton = new AnaSayfaButton();

		anasayfabuton.set(ctx, act);

		btnSlide = (ImageButton) findViewById(R.id.menu_buton);
		btnSlide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				toggle();
			}
		});

		Button btnyorumlar = (Button) findViewById(R.id.btn_yorumlar);
		btnyorumlar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				
					// The comment panel takes the map's place on screen.
					list_yorumlar.setVisibility(View.VISIBLE);
					tw_kayit_yok.setVisibility(View.INVISIBLE);
					mapview.setVisibility(View.INVISIBLE);
				
				

				// yorum_alma is set when the first load starts. After that, clicks, during the load
				// or after it, just show the list without fetching again.
				if (!yorum_alma) {
					yorum_alma = true;
					progress_yorum.setVisibility(View.VISIBLE);
					YorumYukle thread = new YorumYukle();
					thread.start();
					
					list_yorumlar.setVisibility(View.VISIBLE);

				}
			}
		});

		Button btnharita = (Button) findViewById(R.id.btn_harita);
		btnharita.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				list_yorumlar.setVisibility(View.INVISIBLE);
				tw_kayit_yok.setVisibility(View.INVISIBLE);
				mapview.setVisibility(View.VISIBLE);
			}
		});

		// -------- Paylaş butonu ------//
		ImageButton btn_share = (ImageButton) findViewById(R.id.img_share);
		btn_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Alanya Mobil");
				String shareMessage = poi_adi + " " + poi_ilce + "/" + poi_il;
				shareIntent
						.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);

				startActivity(Intent.createChooser(shareIntent,
						"Alanya Belediyesi Mobil Uygulama"));
						
			}
		});

		// The overlay is added to the map now, but it only tracks location between onResume and
		// onPause.
		myLocationOverlay = new FixedMyLocationOverlay(this, mapview);

		mapview.getOverlays().add(myLocationOverlay);

		mapview.postInvalidate();

		Button btn_rota = (Button) findViewById(R.id.btn_rota);
		btn_rota.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				// There is no fix yet, so no route can be drawn from the user's position.
				if (myLocationOverlay.getMyLocation() == null) {

					UyariVer uyari = new UyariVer();
					uyari.uyari(ctx, getString(R.string.konum_bilgisi_hata));

				} else {
					Rota rota = new Rota();

					// GeoPoint stores microdegrees as integers. For example, 36543210 / 1E6 gives
					// "36.54321" degrees.
					String my_lat = Double.toString(myLocationOverlay
							.getMyLocation().getLatitudeE6() / 1E6);
					String my_lon = Double.toString(myLocationOverlay
							.getMyLocation().getLongitudeE6() / 1E6);
					rota.Ciz(mapview, ctx, poi_lat, poi_lon, my_lat, my_lon);
				}

			}
		});
		
		Button btn_telefon = (Button) findViewById(R.id.btn_ara);
		btn_telefon.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {

				// A number of at least three characters counts as present. The call is only placed
				// after the user confirms the dialog.
				if(poi_telefon!=null && poi_telefon.length()>2){

				AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
				alert.setMessage(poi_adi+" aranacak!")
						.setCancelable(false)
						.setPositiveButton(R.string.tamam,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {									
										Intent callIntent = new Intent(
												Intent.ACTION_CALL);
										callIntent.setData(Uri.parse("tel:"
												+ poi_telefon));
										ctx.startActivity(callIntent);
									}
								})
						.setNegativeButton(R.string.iptal,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

									}
								});
				AlertDialog alert_ok = alert.create();
				alert_ok.show();
				}else{
					UyariVer uyari = new UyariVer();
					uyari.uyari(ctx, getString(R.string.telefon_bilgisi_yok));
					
				}
			}
		});
		
		
		Button btn_web = (Button) findViewById(R.id.btn_web);
		btn_web.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
		
				// The detail reply uses "-" to mean there is no web address.
				if(poi_web == null || poi_web.equals("-")){
					UyariVer uyari = new UyariVer();
					uyari.uyari(ctx, getString(R.string.web_bilgisi_yok));
				}else{
				Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( poi_web ) );
			startActivity( browse );
				}
			}
		});
		
		Button btn_yorum = (Button) findViewById(R.id.btn_yorum);
		btn_yorum.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {

			// The key is still "poi_id", but the value is poi_u_id from the detail reply. The
			// intent also carries the poi_adi and kategori_id this screen received.
			bundle.putString("poi_id", poi_u_id);
				Intent intent = new Intent();
				intent.setClass(ctx,YorumYap.class);
				intent.putExtras(bundle);
				startActivity(intent);
				
		}
		});
		
		Button btn_hata = (Button) findViewById(R.id.btn_hata);
		btn_hata.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {

			// The same bundle reuse as the comment button, sending HataGonder the id from the
			// detail reply.
			bundle.putString("poi_id", poi_u_id);
				Intent intent = new Intent();
				intent.setClass(ctx,HataGonder.class);
				intent.putExtras(bundle);
				startActivity(intent);
				
		}
		});
		
		
		/*On thread: For the detail information such as phone number etc.*/
		arkaPlanIsleri arkaplanisleri = new arkaPlanIsleri(poi_id);
		// The map pin, texts and rating are filled only when this task finishes, in its
		// onPostExecute.
		arkaplanisleri.execute();

		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Location updates run only while the screen is in front, paired with the disable in
		// onPause.
		myLocationOverlay.enableMyLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		myLocationOverlay.disableMyLocation();
	}

	/**
	 * If there is no fix yet, the map keeps its current position and zoom.
	 */
	private void zoomToMyLocation() {
		GeoPoint myLocationGeoPoint = myLocationOverlay.getMyLocation();
		if (myLocationGeoPoint != null) {
			mapview.getController().animateTo(myLocationGeoPoint);
			mapview.getController().setZoom(10);
		}
	}
	public String DecodeUTF8(String encodedStr) {
		try {
			 encodedStr = new String(encodedStr.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}
	
	
	return encodedStr;
	}
	/**
	 * Each entry's fields are read in order. A JSONException from a missing key stops the loop,
	 * and fields set by earlier entries are kept.
	 */
	public void jParse(JSONArray json) {
		try {
			if (json != null) {
				poi_detaylari = json;
				if (poi_detaylari != null) {

					for (int i = 0; i < poi_detaylari.length(); i++) {

						JSONObject c = poi_detaylari.getJSONObject(i);
						String json_isim = c.getString("isim");
						String json_u_id = c.getString("u_id");

						String json_sokak = c.getString("sokak");
						String json_kapi_no = c.getString("kapi_no");
						String json_cadde = c.getString("cadde");
						String json_telefon = c.getString("telefon");
						String json_ilce = c.getString("ilce");
						String json_il= c.getString("il");

						
						String json_lat =c.getString("enlem");
						String json_long = c.getString("boylam");
						String json_web= c.getString("web");
						String json_oy= c.getString("oy");
						

						// Each qualifying entry overwrites every field, so with several entries
						// the last one wins.
						if (json_lat != null && json_long != null) {
							poi_lat=json_lat;
							poi_u_id=json_u_id;
							poi_lon=json_long;
							poi_isim=json_isim;
							poi_sokak=json_sokak;
							poi_kapi_no=json_kapi_no;
							poi_cadde=json_cadde;
							poi_telefon=json_telefon;
							poi_ilce=json_ilce;
							poi_il=json_il;
							poi_web=json_web;
							poi_oy=json_oy;

						} 
					}

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Comments are appended, never cleared. The yorum_alma flag limits this to one load per
	 * screen.
	 */
	public void jParseYorum(JSONArray json) {
		try {
			if (json != null) {
				poi_yorumlar = json;
				if (poi_yorumlar != null) {

					for (int i = 0; i < poi_yorumlar.length(); i++) {

						JSONObject c = poi_yorumlar.getJSONObject(i);

						String yorum_icerik = c.getString("icerik");
						String yorum_tarih = c.getString("tarih");

						if (yorum_icerik != null ) {
							arr_yorum_icerik.add(yorum_icerik);
							arr_yorum_tarih.add(yorum_tarih);

						} 
					}

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	public class arkaPlanIsleri extends AsyncTask<Void, Void, Void> {
		/**
		 * The dialog is built on the thread that constructs the task, which here is the main
		 * thread in onCreate.
		 */
		private ProgressDialog dialog = new ProgressDialog(PoiDetay.this);
		String id;

		public arkaPlanIsleri(String id) {
			this.id = id;
		}

		@Override
		protected void onPostExecute(final Void unused) {
			// Without details (a failed call, or a reply with none) there is only the warning
			if (poi_oy == null) {
				dialog.dismiss();
				new UyariVer().uyari(ctx, getString(R.string.kategoriler_hata));
				return;
			}
			//Haritaya yükleme işlemleri için ayarlar.		
			PoiGoster poigoster = new PoiGoster();
			// Coordinates are passed as the strings received. The snippet text is "ilce il".
			poigoster.HaritayaYukle(ctx, mapview, poi_lat, poi_lon,
			


					icon, poi_isim,
					poi_ilce+" "+poi_il);
			TextView tw_ad = (TextView)findViewById(R.id.textView1);
			TextView tw_adres = (TextView)findViewById(R.id.textView2);
			ImageView iw_ikon = (ImageView)findViewById(R.id.poi_foto);
			RatingBar rating_bar=(RatingBar)findViewById(R.id.ratingBar1);
			tw_ad.setText(poi_isim);
			
			
			// This uses the same fallback rule as the map pin: for example "poi7", and if that
			// drawable does not exist, "kategoridiger".
			String DrawableName="poi"+kategori_id;
			int drawable_id = resource.getIdentifier(DrawableName, "drawable", getApplicationContext().getPackageName());
			

			
			if(drawable_id==0){
				DrawableName="kategoridiger";
				drawable_id = resource.getIdentifier(DrawableName, "drawable", getApplicationContext().getPackageName());
			}
					
			
			iw_ikon.setImageDrawable(resource.getDrawable(drawable_id));
			
			
				// The address is built piece by piece. For example, cadde "A", sokak "B", kapi_no
				// "3", ilce "C" and il "D" give "A B 3" on one line and "C/D" on the next.
				if(poi_cadde!=null){
						
				text_adress=poi_cadde;
				}
				//POI the street information
				if(poi_sokak!=null){
					
					text_adress=text_adress+" " + poi_sokak;
				}
				//POI the building No
				if(poi_kapi_no!=null){
					
					text_adress=text_adress+" " + poi_kapi_no;
				}
							
				//And the other informations
				if(poi_ilce!=null){
					
					text_adress=text_adress+"\n" + poi_ilce;
					}
			
					if(poi_il!=null){
				
				text_adress=text_adress + "/" + poi_il;
			}

			tw_adres.setText(text_adress);
			// The vote string becomes stars directly. For example, "3.5" shows three and a half
			// stars.
			rating_bar.setRating(Float.parseFloat(poi_oy));
			dialog.dismiss();
			// This runs after loading, so it only moves the map if a location fix already exists.
			zoomToMyLocation();
		}

		@Override
		protected void onPreExecute() {
			
			dialog.setMessage(getString(R.string.yukleniyor));
			dialog.show();
		}

		@Override
		protected Void doInBackground(final Void... args) {

			// id is the poi_id this screen received, fixed when the task was constructed.
			String servis_link = "http://api.example/poi_servisleri/alanyabelediyesi/parts/getPoiDetails.php?lang=TR&output=json&poiId="+id;
			GetJsonFromViaApi jsonfromurl = new GetJsonFromViaApi();
			jArray = jsonfromurl.getJSONFromUrl(servis_link);


			// Parsing runs here, on the worker thread. onPostExecute reads the results on the main
			// thread once this returns.
			jParse(jArray);

			return null;
		}
	}
	private class YorumYukle extends Thread {

		/**
		 * The Handler is created when YorumYukle is constructed in the click listener on the main
		 * thread, so handleMessage runs there and may change views.
		 */
		private Handler handler = new Handler() {
			
			@Override
			  public void handleMessage(final Message msg) {
				
				
				// If nothing was parsed, whether from an empty reply or a failed one, the list
				// stays empty and the "no records" text is shown.
				if(arr_yorum_icerik.size()!=0){
					MyCustomAdapter adaptor = new MyCustomAdapter( ctx , arr_yorum_icerik );
					list_yorumlar.setAdapter(adaptor); 
					tw_kayit_yok.setVisibility(View.INVISIBLE);
			
				}
				else{
					tw_kayit_yok.setVisibility(View.VISIBLE);
				}
				progress_yorum.setVisibility(View.INVISIBLE);
			}
		};
		@Override
		public void run() {
				
		// This uses poi_u_id from the detail reply, not the poi_id from the intent.
		String servis_link = "http://api.example/belediye/servisler/alanyabelediyesi/getPoiYorum.php?belediyeId=3&poiId="+poi_u_id;
		GetJsonFromViaApi jsonfromurl = new GetJsonFromViaApi();
		// its own array: the detail task may be filling the jArray field at the same time
		JSONArray yorum_json = jsonfromurl.getJSONFromUrl(servis_link);

		jParseYorum(yorum_json);	
		// The message carries no data. The handler reads the shared lists that jParseYorum just
		// filled.
		handler.sendEmptyMessage(0);
		
		}
	}
	public class MyCustomAdapter extends ArrayAdapter<String> {

		public MyCustomAdapter(Context context, List<String> object) {
			// The layout id given here is not used for rows, because getView inflates its own row
			// layout.
			super(context, R.layout.poi_detay, object);
		}

		public View getView(int position, View ConvertView, ViewGroup parent) {
			View row = ConvertView;

			// A recycled row already holds the inflated views, so only its texts are replaced.
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.poi_yorum_adaptor, parent,
						false);
			}

			TextView tw_yorum = (TextView) row.findViewById(R.id.txt_yorum);
			TextView tw_tarih = (TextView) row.findViewById(R.id.txt_tarih);
		

			// position indexes both lists, and their sizes match because jParseYorum adds to them
			// in pairs.
			tw_yorum.setText(arr_yorum_icerik.get(position));
			tw_tarih.setText(arr_yorum_tarih.get(position));
			
			
			
			return row;
		}
	}
}
