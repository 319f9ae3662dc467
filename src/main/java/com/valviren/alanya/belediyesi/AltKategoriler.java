/*
 * Shows the sub-categories of the category whose title and id arrive in the starting intent,
 * loaded as JSON on an AsyncTask. The task shows a progress dialog, then fetches and parses on a
 * worker thread into three parallel lists. It then binds MyCustomAdapter and warns when no array
 * came back. Tapping a row passes its title and id on, opening another screen of this kind when
 * the entry has children and PoiListesi otherwise, so screens can nest.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AltKategoriler extends BaseActivity {

	/**
	 * Stays null unless jParse receives an array; onPostExecute uses that to detect a failed
	 * fetch.
	 */
	JSONArray kategoriler = null;
	Bundle bundle = new Bundle();
	
	/**
	 * Parallel lists: one index is one category across title, id and child flag. They are filled
	 * only by jParse and read by list position.
	 */
	ArrayList<String> arr_title = new ArrayList<String>();
	ArrayList<String> arr_id = new ArrayList<String>();
	ArrayList<String> arr_has_child = new ArrayList<String>();

	View layout;
	View anamenu;
	ListView listView1;
	ImageButton btnSlide;
	static String json="";
	Context ctx = this;
	Activity act = this;
	public String kategori_baslik = null;
	public String kategori_id = null;
	UyariVer uyariver = new UyariVer();
	arkaPlanIsleri arkaplanisleri;
		
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.sehir_rehberi);
	        layout=getWindow().getDecorView();
	        
	        // The intent must carry extras; without them bundle is null and the next line throws.
	        // This same bundle is later edited and passed on by the click handler.
	        bundle = this.getIntent().getExtras();
			kategori_baslik = bundle.getString("kategori_baslik");
			kategori_id = bundle.getString("kategori_id");
	        
	        AnaSayfaButton anasayfabuton = new AnaSayfaButton();
	        anasayfabuton.set(ctx, act);

            SetTitle setTitle= new SetTitle();
            setTitle.setTitle(layout, this.getClass().getSimpleName(), kategori_baslik);
	        
	        btnSlide = (ImageButton) findViewById(R.id.menu_buton);
	        btnSlide.setOnClickListener(new View.OnClickListener() {
	              @Override
	              public void onClick(View v) { toggle(); }
	        });
	        
	        listView1 = (ListView) findViewById(R.id.sehir_rehberi_list);
	        
	        // Categories with children open another sub-category list, the rest open the POI list
	        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// Overwrites the keys read in onCreate, so the next screen receives the tapped
					// entry rather than this screen's category.
					bundle.putString("kategori_baslik", arr_title.get(position));
					bundle.putString("kategori_id", arr_id.get(position));
					
					Intent intent = new Intent();
					// Compared exactly and case-sensitively: only "y" leads deeper, and any other
					// value opens the POI list.
					if(arr_has_child.get(position).equals("y")){
						intent.setClass(ctx, AltKategoriler.class);
					}else{
						intent.setClass(ctx, PoiListesi.class);
					}
					intent.putExtras(bundle);
					startActivity(intent);
				}
	        });
	        // The id is handed to the task before execute, because doInBackground builds its URL
	        // from it.
	        arkaplanisleri = new arkaPlanIsleri(kategori_id);
	        arkaplanisleri.execute();
		}

	// A task still loading when the screen goes away is cancelled, and its dialog closed
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A cancelled task skips onPostExecute, where the dialog is normally dismissed, so it is
		// dismissed here instead.
		arkaplanisleri.cancel(true);
		arkaplanisleri.dialog.dismiss();
	}
	

	public class arkaPlanIsleri extends AsyncTask<Void, Void, Void>{  
		/**
		 * Built when the task is constructed in onCreate and tied to this activity.
		 */
		private ProgressDialog dialog = new ProgressDialog(AltKategoriler.this);
		String kat_id;
		
		public arkaPlanIsleri(String kategori_id) {
			kat_id = kategori_id;
		}
		
		@Override
        protected void onPostExecute(Void result) {
        	// Bound even when the list is empty, which just shows no rows.
        	MyCustomAdapter adapter = new MyCustomAdapter(AltKategoriler.this, R.layout.sehir_rehberi_adaptor, arr_title);
        	listView1.setAdapter(adapter);
        	dialog.dismiss();
        	// kategoriler is null when the fetch returned no array. Here json is the static string
        	// field, not jParse's parameter.
        	if(json==null || kategoriler==null){
        		uyariver.uyari(ctx, getString(R.string.kategoriler_hata));
        	}
       	}
        
        @Override
        protected void onPreExecute() {
                dialog.setMessage(getString(R.string.yukleniyor));
                dialog.show();
        }
        
        @Override
        protected Void doInBackground(Void... params) {
        	// The id becomes the mainCat query value; for example, kat_id "7" ends the URL with
        	// mainCat=7.
        	String servis_link = "http://www.service.example/poi_servisleri/municipality/parts/getSubCategory.php?output=json&mainCat="+kat_id;
        	GetJsonFromViaApi jsonfromurl = new GetJsonFromViaApi();
            // Stored in the static field, which is shared by every instance of this class, then
            // parsed into this instance's lists.
            jArray = jsonfromurl.getJSONFromUrl(servis_link);
            jParse(jArray);
            return null;
        }
	}
	 
	static JSONArray jArray = null;
	// Re-reads a string decoded as ISO-8859-1 as UTF-8
	public String DecodeUTF8(String encodedStr) {
		try {
			encodedStr = new String( encodedStr.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    return encodedStr;
	}
	    
	/**
	 * Appends each object's name, id and has_child to the lists, without clearing them first.
	 * getString throws JSONException for a missing key, which ends the loop. Because all three
	 * adds come after the reads, the lists stay the same length and entries added before the
	 * failure remain.
	 */
	public void jParse(JSONArray json){
		try {
			if(json!=null){
				kategoriler = json;
				if(kategoriler!=null){
					for (int i = 0; i < kategoriler.length(); i++) {
						JSONObject c = kategoriler.getJSONObject(i);
		            
						String title = c.getString("name");
						String id = c.getString("id");
						String has_children = c.getString("has_child");
							
						if(title!=null && id !=null && has_children!=null ){
			                arr_title.add(title);
			                arr_id.add(id);
			                arr_has_child.add(has_children);
						}
					}
				}	
			}
			} catch (JSONException e) {
		         e.printStackTrace();
		     }
	}
	 	         
	/**
	 * Rows are counted from the titles list. Each row shows the title and an icon chosen from the
	 * id at the same position.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {
	     public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<String> xmlList) {
	              super(context, textViewResourceId, xmlList);
	     }
	         
	     @Override
	     public View getView(int position, View ConvertView, ViewGroup parent) {
	    	 View row=ConvertView;
	         if (row==null) {
	        	 LayoutInflater inflater=getLayoutInflater();
	             row=inflater.inflate(R.layout.sehir_rehberi_adaptor, parent, false);
	         }
	         
	         TextView tv_title = (TextView) row.findViewById(R.id.textView1);
	         ImageView img = (ImageView) row.findViewById(R.id.imageView1);
	         
	         tv_title.setText(arr_title.get(position));
	         
	         // Icon is looked up by category id, with a generic fallback
	         Resources resource = getResources();
	         // For example, id "12" looks for a drawable named poi12.
	         String DrawableName = "poi"+arr_id.get(position);
	         int drawable_id = resource.getIdentifier(DrawableName, "drawable", getApplicationContext().getPackageName());
	         // getIdentifier returns 0 when no such drawable exists, and then the generic icon is
	         // looked up instead.
	         if(drawable_id==0){
	        	 DrawableName = "kategoridiger";
	        	 drawable_id = resource.getIdentifier(DrawableName, "drawable", getApplicationContext().getPackageName());
	         }
	         img.setImageResource(drawable_id);

	         return row;
	     }
	}
}
