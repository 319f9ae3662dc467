/*
 * Lists the points of interest in one category and opens a detail screen for the tapped item.
 * onCreate reads the category from the intent, starts a location lookup and a watcher thread. When
 * the lookup reports it is done, the thread's handler takes the coordinates and runs the
 * background task. That task fetches a JSON array and, through jParse, fills three parallel lists:
 * title, id and distance. The adapter and the click listener both read those lists by list
 * position, so each entry must be appended to all three together.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valviren.alanya.yardimcilar.AnaSayfaButton;
import com.valviren.alanya.yardimcilar.BaseActivity;
import com.valviren.alanya.yardimcilar.GetJsonFromViaApi;
import com.valviren.alanya.yardimcilar.UyariVer;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiListesi extends BaseActivity {
	View anamenu;
	ImageButton btnSlide;
	JSONArray jArray = null;
	String json = "";
	
	public String kategori_baslik = null;
	public String kategori_id = null;
	String str_lat;
	String str_lon;
	double lat;
	double lon;
	/**
	 * Set only when the fetch returned an array; it stays null otherwise, and onPostExecute uses
	 * that to show the error warning.
	 */
	JSONArray poiler = null;
	
	Bundle bundle=new Bundle();
	/**
	 * Parallel lists indexed by list position; jParse appends title, id and distance in the same
	 * step, and arr_has_child is never filled here.
	 */
	ArrayList<String> arr_title=new ArrayList<String>();
	ArrayList<String> arr_id=new ArrayList<String>();
	ArrayList<String> arr_has_child=new ArrayList<String>();
	ArrayList<String> arr_distance=new ArrayList<String>();
	Context ctx = this;
	Activity act = this;
	View layout;
	UyariVer uyariver;
	LokasyonBulucu lokasyonBulucu;
	mThread thread;
	
	ListView listView1;
	
	public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sehir_rehberi);	
        layout = this.getWindow().getDecorView();	
		// The extras must carry kategori_baslik and kategori_id; the same bundle is reused as the
		// extras of the detail intent.
		bundle=getIntent().getExtras();
		kategori_baslik=bundle.getString("kategori_baslik");
		kategori_id=bundle.getString("kategori_id");			
		SetTitle setTitle=new SetTitle();
		setTitle.setTitle(layout, this.getClass().getSimpleName(),kategori_baslik);		
    	AnaSayfaButton anasayfabuton = new AnaSayfaButton();
		anasayfabuton.set(ctx, act);	
		btnSlide = (ImageButton) findViewById(R.id.menu_buton);
		btnSlide.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				toggle();
			}
		});	
		listView1 = (ListView) findViewById(R.id.sehir_rehberi_list);
	
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> s, View v, int position, long id) {   			   
    			// Because the bundle came from this activity's extras, PoiDetay also receives
    			// kategori_baslik alongside these three keys.
    			bundle.putString("poi_adi", arr_title.get(position));
    			bundle.putString("poi_id",arr_id.get(position));
    			bundle.putString("kategori_id",kategori_id);
    			Intent intent=new Intent();
    			intent.setClass(ctx,PoiDetay.class);
    			intent.putExtras(bundle);
    			startActivity(intent);
    		}
    	});
		uyariver=new UyariVer();
		lokasyonBulucu=new LokasyonBulucu();
		// The location lookup starts before the watcher thread, which waits for the lookup's
		// konum_alma flag before anything is fetched.
		lokasyonBulucu.LokasyonBul(ctx);
		lokasyonBulucu.showdialog();				
		thread = new mThread();
		thread.start();				
	}
    /**
     * Re-reads the string's ISO-8859-1 bytes as UTF-8, turning text that was decoded with the
     * wrong charset back into proper characters; if the encoding is refused, the input is returned
     * unchanged.
     */
    public String DecodeUTF8(String encodedStr) 
	{	
	    try	{		      
	    	encodedStr = new String(encodedStr.getBytes("ISO-8859-1"),"UTF-8");		       
	    }
		catch (UnsupportedEncodingException e){
			e.printStackTrace();
	    }    
	    return encodedStr;
	}
      
    /**
     * onPreExecute shows the loading dialog, doInBackground fetches and parses off the UI thread,
     * and onPostExecute binds the filled lists to the ListView.
     */
    public class arkaPlanIsleri extends AsyncTask<Void, Void, Void>{
    	private ProgressDialog dialog = new ProgressDialog(PoiListesi.this);  
    	String id;
    	String lat;
    	String lon;
    	
    	public arkaPlanIsleri(String id,String lat,String lon){
    			this.id=id;
    			this.lat=lat;
    			this.lon=lon;
    	}
    	protected void onPostExecute(Void result) {
    		MyCustomAdapter adapter = new MyCustomAdapter(PoiListesi.this,R.layout.poi_listesi_adaptor, arr_title);      		
    		listView1.setAdapter(adapter);    		
    		dialog.dismiss();
    		// An empty but valid array still gives an empty list and no warning; only a fetch that
    		// returned no array leaves poiler null.
    		if(json==null||poiler==null) {
				uyariver.uyari(ctx, getString(R.string.kategoriler_hata));
			}
    	}
    	protected void onPreExecute() {
			dialog.setMessage(getString(R.string.yukleniyor));  
			dialog.show();
		}
    	@Override
		protected Void doInBackground(Void... params) {
    		// The coordinates arrive as Double.toString text, for example "36.54", and go into the
    		// query unencoded.
    		String servis_link="http://www.poi-provider.example/poi_servisleri/ornekbelediye/parts/getPoi.php?type=sub&subCat="+id+"&lat="+lat+"&lon="+lon;
			GetJsonFromViaApi jsonfromurl = new GetJsonFromViaApi();
			jArray = jsonfromurl.getJSONFromUrl(servis_link);
			jParse(jArray);
			return null;
			
		}
    }
	/**
	 * getString throws on a missing key, so one item without isim, id or mesafe stops the loop
	 * there. Items already appended stay in the lists.
	 */
	public void jParse(JSONArray json){
		String title;
		String id;
		String distance;
		try{
			if ( json != null) {
				poiler=json;
			    if (poiler != null) {
				     for(int i = 0; i < poiler.length(); i++){
				        JSONObject c = poiler.getJSONObject(i);				        
				        title = c.getString("isim");
				        id = c.getString("id");
				        distance=c.getString("mesafe");
				        if (title!= null&&id!=null) {
				        	arr_title.add(title);
				        	arr_id.add(id);
				        	arr_distance.add(distance);
						}
				    }
			    }
			}
		 } catch (JSONException e) {
				e.printStackTrace();
		 }
	}
	public class MyCustomAdapter extends ArrayAdapter<String> {
        public MyCustomAdapter(Context context, int textViewResourceId,
                        ArrayList<String> xmlList){
        	super(context,textViewResourceId,xmlList);          
        }           

        public View getView(int position, View ConvertView, ViewGroup parent) {
            View row =ConvertView;
            
            if (row == null) {
                LayoutInflater inflater = getLayoutInflater();
                row = inflater.inflate(R.layout.poi_listesi_adaptor, parent, false);               
            }          
           
            TextView tv_title = (TextView) row.findViewById(R.id.TextView_title);        
            TextView tv_distance = (TextView) row.findViewById(R.id.TW_distance);
            ImageView img = (ImageView) row.findViewById(R.id.imageView1);
            // Worked example: mesafe "0.2534" times 1000 gives 253.4, and the "##" pattern rounds
            // it to "253", shown as "253 metre". Text that is not a number throws here.
            double re_mesafe = Double.parseDouble(arr_distance.get(position)) *1000;          
            tv_title.setText(arr_title.get(position));
            tv_distance.setText(new DecimalFormat("##").format(re_mesafe)+" metre");
            Resources resource = getResources();
    		// Looks up a drawable named poi plus the category id; getIdentifier returns 0 when
    		// none exists, and the kategoridiger icon is used instead.
    		String DrawableName="poi"+ kategori_id;
    		int drawable_id=resource.getIdentifier(DrawableName, "drawable", getApplicationContext().getPackageName());
    		if (drawable_id==0) {
    			DrawableName="kategoridiger";
    			drawable_id=resource.getIdentifier(DrawableName, "drawable", getApplicationContext().getPackageName());
		    }
    		img.setImageResource(drawable_id);
         
            return row;
       }
	}  
	private class mThread extends Thread {
        /**
         * Created while mThread is constructed in onCreate, so it is bound to the main thread's
         * looper. That lets handleMessage dismiss the dialog and start the AsyncTask.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	thread.interrupt();
            	lat=lokasyonBulucu.lat;
   				lon=lokasyonBulucu.lon;
   				lokasyonBulucu.dismissdialog();   				
            	new arkaPlanIsleri(kategori_id,Double.toString(lat),Double.toString(lon)).execute();
            }
        };

        /**
         * Spins until the lookup sets konum_alma, then posts one empty message so the rest of the
         * work runs on the UI thread.
         */
        @Override
        public void run() {
            while (!lokasyonBulucu.konum_alma);
            // thread görevi burada bitmiş oluyor ve handler tetikleniyor
            handler.sendEmptyMessage(0);
        }
    }
}
