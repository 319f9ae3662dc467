/*
 * News list screen. onCreate sets up the title, the menu button and the list click handler, then
 * starts arkaPlanIsleri. Its doInBackground fetches a JSON array from a fixed address into jArr
 * and passes it to jParse, which copies each item's title, text, photo address and "category"
 * value into four parallel lists. onPostExecute attaches MyCustomAdapter to show the titles, and
 * tapping row n sends entry n of all four lists to HaberDetay.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valviren.alanya.yardimcilar.AnaSayfaButton;
import com.valviren.alanya.yardimcilar.BaseActivity;
import com.valviren.alanya.yardimcilar.GetJsonFromViaApi;
import com.valviren.alanya.yardimcilar.UyariVer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaberListesi extends BaseActivity
{
	static String json = "";
	/**
	 * Static, so it holds the last array fetched by any instance. It is written on the background
	 * thread and read by jParse within the same call.
	 */
	static JSONArray jArr = null; 
	JSONArray haberler = null;
	UyariVer uyariver;
	ListView listView1;
	View layout;
	Bundle bundle;
	ImageButton btnSlide;
	View anamenu;
	/**
	 * Parallel lists indexed by row position. An item is added to all four only after its four
	 * fields have been read, so the lists stay the same length.
	 */
	ArrayList <String> arr_title = new ArrayList <String>(); 
	ArrayList <String> arr_body = new ArrayList <String>();
	ArrayList <String> arr_image = new ArrayList <String>();
	ArrayList <String> arr_tarih = new ArrayList <String>();
	Context ctx = this;
    Activity act = this;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haber_listesi);
        bundle = new Bundle();
        uyariver = new UyariVer();
        layout = this.getWindow().getDecorView();
        SetTitle setTitle = new SetTitle();
		setTitle.setTitle(layout, this.getClass().getSimpleName());
		
		AnaSayfaButton anasayfabuton = new AnaSayfaButton();
		anasayfabuton.set(ctx,act);
		
        btnSlide = (ImageButton) findViewById(R.id.menu_buton);
		btnSlide.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) {
				HaberListesi.this.toggle();
			}
		});
        listView1 = (ListView) layout.findViewById(R.id.haberler_listview);
        // Row positions match list indices because the adapter is backed by arr_body, which grows
        // in step with the other three lists.
        listView1.setOnItemClickListener(new  AdapterView.OnItemClickListener()
        {
			@Override
			public void onItemClick(AdapterView<?> s, View v, int position, long id) 
        {
        	bundle.putString("haber_body", arr_body.get(position));
        	bundle.putString("haber_title", arr_title.get(position));
        	bundle.putString("haber_image", arr_image.get(position));
        	// The feed's "category" field is what reaches HaberDetay as the date.
        	bundle.putString("haber_tarih", arr_tarih.get(position));
			Intent intent = new Intent(); 
			intent.setClass(HaberListesi.this, HaberDetay.class);
			intent.putExtras(bundle);
	        startActivity(intent);
			}
		});
        new arkaPlanIsleri().execute();
	} 
    /**
     * A JSONException stops the loop at the failing item. Items before it remain in the lists and
     * are still shown.
     */
    public void jParse(JSONArray json) 
    {
          try
          { 
            	if (json != null)
                {
                      // haberler is set whenever the fetched array is non-null, even if parsing
                      // fails afterwards. As a result, onPostExecute reports an error only when
                      // nothing was fetched.
                      haberler = json;
                      if (haberler != null) 
                      { 
                            for (int i = 0; i < haberler.length(); i++) 
                            { 
                                  JSONObject c = haberler.getJSONObject(i); 
                                  String Title = c.getString("Title");
                                  String Screen_Text= c.getString("Screen_Text"); 
                                  String photo_url = c.getString("photo_url");
                                  String tarih = c.getString("category");
                                
                                  arr_body.add(Screen_Text);
                                  arr_image.add(photo_url);
                                  arr_title.add(Title);
                                  arr_tarih.add(tarih);
                                  
                            } 
                      } 
                } 
          } 
          catch (JSONException e) 
          { 
                e.printStackTrace(); 
          } 

    } 
	/**
	 * The row count comes from the backing list, arr_body, while each row displays the title at
	 * the same position.
	 */
	public class MyCustomAdapter  extends ArrayAdapter<String> {
	  public MyCustomAdapter(Context context, int textViewResourceId,ArrayList<String> xmlList) {
	  super(context, textViewResourceId, xmlList);
	}
	  
	  @Override
	   public View getView(int position, View ConvertView, ViewGroup parent) {
	 	   // The title is set on every call, so a recycled row never keeps an old title.
	 	   View row = ConvertView;
	 		if (row == null)
	 		{
	 			LayoutInflater inflater = getLayoutInflater();
	 			row = inflater.inflate(R.layout.haber_listesi_adaptor, parent, false);
	 		}
	 		TextView tv_title = (TextView) row.findViewById(R.id.haber_baslik);
	 		tv_title.setText(arr_title.get(position));
	 		return row;
	 	}
	 }
	 public class arkaPlanIsleri extends AsyncTask<Void, Void, Void>
		{
			private ProgressDialog dialog = new ProgressDialog(HaberListesi.this);
			@Override
	 	   protected void onPostExecute(Void result)
	 	   {
				// The adapter is attached even after a failed fetch. In that case the lists are
				// empty and the list shows no rows behind the alert.
				MyCustomAdapter adapter = new MyCustomAdapter(HaberListesi.this, R.layout.haber_listesi_adaptor, arr_body);
				listView1.setAdapter(adapter);
				dialog.dismiss();
				if (json == null || haberler == null)
					uyariver.uyari(ctx, getString(R.string.haber_hata_mesaji));
	 	   }

			@Override
			protected void onPreExecute()
	 	   	{
				dialog.setMessage(getString(R.string.yukleniyor));
				dialog.show();
	 	   	}
	       @Override
	 	  protected Void doInBackground(Void... params)
			{
	           // Fixed query address; no user input is placed into it.
	           String servis_link = "http://city.example/services/json.aspx?son_haber_sayisi=15";
	           GetJsonFromViaApi jsonfromurl = new GetJsonFromViaApi();
	           jArr = jsonfromurl.getJSONFromUrl(servis_link);
	           jParse(jArr);
				return null;
			}
		}
}
