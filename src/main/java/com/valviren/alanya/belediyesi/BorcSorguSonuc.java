/*
 * Shows the detailed debt record for one identity, registry or tax number passed in by the query
 * form. onCreate reads the number and its kind from the intent extras, then starts arkaPlanIsleri.
 * Its doInBackground picks one of three service queries, stores the JSON answer in jObj and hands
 * it to jParse, which fills the header strings and eleven parallel lists and sets sonuc.
 * onPostExecute then reads sonuc and jObj on the UI thread and shows one of four outcomes: a
 * no-debt notice, a not-found dialog, a load-error alert, or the header plus the list drawn
 * through MyCustomAdapter.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valviren.alanya.yardimcilar.GetJsonFromUrl;
import com.valviren.alanya.yardimcilar.UyariVer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BorcSorguSonuc extends Activity
{
	TextView tv_sc,tv_ad;
	/**
	 * no is the number typed in the query form and tur is its kind. onCreate reads them from the
	 * extras "no" and "tur", and doInBackground calls tur.equals, so the screen must be started
	 * with both extras present.
	 */
	String no,tur;
	Bundle bundle;
	UyariVer uyariver;
	ListView lv;
	JSONArray borclar = null;
	/**
	 * Eleven parallel lists hold one item per debt entry. jParse adds to them only after all
	 * fields of an entry have been read, so the lists keep equal lengths and one index means the
	 * same entry in every list, which getView relies on.
	 */
	ArrayList <String> arr_paket = new ArrayList <String>();
	ArrayList <String> arr_bakiye = new ArrayList <String>();
	ArrayList <String> arr_zam = new ArrayList <String>();
	ArrayList <String> arr_toplam = new ArrayList <String>();
	ArrayList <String> arr_tarih = new ArrayList <String>();
	ArrayList <String> arr_abone = new ArrayList <String>();
	ArrayList <String> arr_geliracik = new ArrayList <String>();
	ArrayList <String> arr_yeracikadres = new ArrayList <String>();
	ArrayList <String> arr_yil = new ArrayList <String>();
	ArrayList <String> arr_dn = new ArrayList <String>();
	ArrayList <String> arr_beyan = new ArrayList <String>();
	final Context ctx = this;
    final Activity act = this;
	/**
	 * Outcome flag set by jParse. It becomes "borcyok" when the borclar array is empty and
	 * "sicilyok" when any expected key is missing or has the wrong type. Otherwise it stays at
	 * "-1".
	 */
	String sonuc = "-1";
	static String json = "";
	/**
	 * Static, so it holds the last answer fetched by any instance of this screen. doInBackground
	 * writes it and onPostExecute reads it to tell a fetch that returned nothing (null) from one
	 * that was parsed.
	 */
	static JSONObject jObj = null; 
	String sicilno = null;
	String adsoyad = null;
	String toplamborc= null;
	String toplamtutar= null;
	String toplamzam= null;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    { 
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.borc_sorgu_sonuc);
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        
            bundle = getIntent().getExtras();
            uyariver = new UyariVer();
            no = bundle.getString("no"); 
            tur = bundle.getString("tur");
            tv_sc = (TextView) findViewById(R.id.BorcBilgisiSicilNo);
            // Both header fields are emptied so that the only text they show is what gets set
            // after a successful fetch.
            tv_sc.setText("");
            tv_ad = (TextView) findViewById(R.id.BorcBilgisiAdSoyad);
            tv_ad.setText("");
            lv = (ListView) findViewById(R.id.listView1);
            ImageButton btn_kapat = (ImageButton) findViewById(R.id.btn_kapat);
            btn_kapat.setOnClickListener(new View.OnClickListener()
			{
					@Override
					public void onClick(View v) {
				        finish();
			}
            });
            // Started last, after lv and the header views have been found, because onPostExecute
            // writes into them.
            new arkaPlanIsleri().execute();
    	} 
    
    /**
     * Runs on the background thread. With null input it changes nothing, leaving sonuc at "-1" so
     * that onPostExecute falls through to its jObj null check. JSONObject.get throws when "borc"
     * is absent, and getString or getJSONArray throw on a missing key; all of these end in the
     * catch.
     */
    public void jParse(JSONObject json) 
    {
           if (json != null)
           { 
                 try 
                 { 
                       JSONObject borc = (JSONObject) json.get("borc");
                       if (borc != null)
                       { 
                    	   	   sicilno= borc.getString("sicilno"); 
                    	   	   adsoyad =borc.getString("adisoyadi");
                    	   	   toplamtutar=borc.getString("toplamtutar");
                    	   	   toplamborc=borc.getString("toplamborc");
                    	   	   toplamzam=borc.getString("toplamzam");
                    	   	   borclar = borc.getJSONArray("borclar");

                              // An empty array is the only path to "borcyok". The header strings
                              // are still filled in, but onPostExecute does not display them in
                              // that case.
                              if (borclar.length()>0)
                              {
                                    for (int i = 0; i < borclar.length(); i++)
                                    { 
                                          // All eleven values are read before any list is touched.
                                          // A missing key in entry i therefore leaves the lists
                                          // holding entries 0 to i-1, all of equal length.
                                          JSONObject c = borclar.getJSONObject(i); 
                                          String tarih = c.getString("strh"); 
                                          String paket = c.getString("paket"); 
                                          String bakiye =  c.getString("bakiye");
                                          String zam = c.getString("zam");
                                          String toplam = c.getString("toplam");
                                          String beyan = c.getString("beyan_no");
                                          String abone = c.getString("abone_no");
                                          String geliracik = c.getString("geliracik");
                                          String yeracikadres = c.getString("yeracikadres");
                                          String yil = c.getString("yil");
                                          String dn = c.getString("dn");
                                          arr_tarih.add(tarih);
                                          arr_paket.add(paket);
                                          arr_bakiye.add(bakiye);
                                          arr_zam.add(zam);
                                          arr_abone.add(abone);
                                          arr_beyan.add(beyan);
                                          arr_toplam.add(toplam);
                                          arr_geliracik.add(geliracik);
                                          arr_yeracikadres.add(yeracikadres);
                                          arr_yil.add(yil);
                                          arr_dn.add(dn);

                                    } 
                              }
                              else
                            	  sonuc = "borcyok";
                       } 
                 } 
                 catch (JSONException e) 
                 { 
                       e.printStackTrace(); 
                       // This also covers a partial parse. Entries already added stay in the
                       // lists, but sonuc makes onPostExecute show the not-found dialog instead of
                       // the list.
                       sonuc = "sicilyok";
                 } 
           } 
    }
	/**
	 * Backed by arr_toplam, so the row count equals the number of parsed entries. Each row reads
	 * the same position from all eleven lists and puts a label string in front of each value.
	 */
	public class MyCustomAdapter  extends ArrayAdapter<String> {
	  public MyCustomAdapter(Context context, int textViewResourceId,ArrayList<String> xmlList) {
	  super(context, textViewResourceId, xmlList);
	}
	  
	@Override
	public View getView(int position, View ConvertView, ViewGroup parent) {
	 		// A recycled row is reused as it is. All eleven of its text views are overwritten
	 		// below, so no text from a previous entry remains.
	 		View row = ConvertView;
	 		if (row == null)
	 		{
	 			LayoutInflater inflater = getLayoutInflater();
	 			row = inflater.inflate(R.layout.borc_grid_item, parent, false);
	 		}
	 		TextView tv_tarih = (TextView) row.findViewById(R.id.textView_tarih);
			tv_tarih.setText((getResources().getString(R.string.tarih))+arr_tarih.get(position));
			TextView tv_paket = (TextView) row.findViewById(R.id.textView_paket);
			tv_paket.setText((getResources().getString(R.string.paket))+arr_paket.get(position));
			TextView tv_bakiye = (TextView) row.findViewById(R.id.textView_bakiye);
			tv_bakiye.setText((getResources().getString(R.string.bakiye))+arr_bakiye.get(position));
			TextView tv_zam = (TextView) row.findViewById(R.id.textView_zam);
			tv_zam.setText((getResources().getString(R.string.zam))+arr_zam.get(position));
			TextView tv_toplam = (TextView) row.findViewById(R.id.textView_toplam);
			tv_toplam.setText((getResources().getString(R.string.toplam))+arr_toplam.get(position));
			TextView tv_bildiri = (TextView) row.findViewById(R.id.textView_bildirino);
			tv_bildiri.setText((getResources().getString(R.string.beyan_no))+arr_beyan.get(position));
			TextView tv_abone = (TextView) row.findViewById(R.id.textView_abone_no);
			tv_abone.setText((getResources().getString(R.string.abone_no))+arr_abone.get(position));
			TextView tv_aciklama = (TextView) row.findViewById(R.id.textView_aciklama);
			tv_aciklama.setText((getResources().getString(R.string.acik_gelir))+arr_geliracik.get(position));
			TextView tv_adres = (TextView) row.findViewById(R.id.textView_adres);
			tv_adres.setText((getResources().getString(R.string.acik_adres))+arr_yeracikadres.get(position));
			TextView tv_yil = (TextView) row.findViewById(R.id.textView_yil);
			tv_yil.setText((getResources().getString(R.string.yil))+arr_yil.get(position));
			TextView tv_dn = (TextView) row.findViewById(R.id.textView_dn);
			tv_dn.setText((getResources().getString(R.string.dn))+arr_dn.get(position));

	 		return row;
	 	}
	 }
	 public class arkaPlanIsleri extends AsyncTask<Void, Void, Void>
		{
			/**
			 * Created together with the task object in onCreate, on the UI thread, and shown in
			 * onPreExecute before the fetch begins.
			 */
			private ProgressDialog dialog = new ProgressDialog(ctx);
			@Override
	 	   protected void onPostExecute(Void result)
	 	   {
				// a screen that the user has left gets neither the answer nor an alert
				if (isFinishing()) return;
				dialog.dismiss();
				 TextView tv_sicilno = (TextView) findViewById(R.id.BorcBilgisiSicilNo);
				 TextView tv_adsoyad = (TextView) findViewById(R.id.BorcBilgisiAdSoyad);
				 TextView tv_toplamtutar = (TextView) findViewById(R.id.BorcBilgisiToplamTutar);
				 TextView tv_toplamborc = (TextView) findViewById(R.id.BorcBilgisiToplamBorc);
				 TextView tv_toplamzam = (TextView) findViewById(R.id.BorcBilgisiToplamZam);
				 TextView tv_borcyok = (TextView) findViewById(R.id.borc_yok);
				// sonuc is checked first, so a parsed empty or malformed answer takes priority
				// over the jObj test. jObj is null only when the fetch returned nothing, and in
				// that case jParse left sonuc at "-1".
				if (sonuc.equals("borcyok"))
					tv_borcyok.setVisibility(View.VISIBLE);
				else if (sonuc.equals("sicilyok"))
				{
	                 final AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
	                 alertDialog.setTitle(getString(R.string.kayit_yok));
	                 alertDialog.setMessage(getResources().getString(R.string.borc_bulunmuyor));
	                 alertDialog.setButton(getString(R.string.tamam), new DialogInterface.OnClickListener()
	                 { 
	                       @Override
	                       public void onClick(DialogInterface dialog, int which)
	                       { 
	                              // Pressing the button closes the dialog and finishes this screen
	                              // as well.
	                              alertDialog.dismiss();
	                            finish();
	                       } 
	                 }); 
	                 alertDialog.show(); 	
				}
				else if (jObj == null)
					uyariver.uyari(ctx, getString(R.string.kategoriler_hata));
				   else			
				   {
					 
					   // Each header value is appended directly after its label string, with no
					   // separator added here.
					   tv_sicilno.setText(getResources().getString(R.string.sicil_no)+sicilno);
					   tv_adsoyad.setText(getResources().getString(R.string.ad_soyad)+adsoyad);
					   tv_toplamtutar.setText(getResources().getString(R.string.toplam_tutar)+toplamtutar);
					   tv_toplamborc.setText(getResources().getString(R.string.toplam_borc)+toplamborc);
					   tv_toplamzam.setText(getResources().getString(R.string.toplam_zam)+toplamzam);
					   MyCustomAdapter adapter = new MyCustomAdapter(ctx, R.layout.borc_grid_item, arr_toplam);
					   lv.setAdapter(adapter);
				   }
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
	           String servis_link = null;
	           String no_kodlu;
	           try
	           {
	        	   // the number is placed in the query string, so it is URL-encoded
	        	   no_kodlu = URLEncoder.encode(String.valueOf(no), "UTF-8");
	           }
	           catch (UnsupportedEncodingException e)
	           {
	        	   // UTF-8 is always supported on the Java platform, so this fallback to the raw
	        	   // number is not expected to run.
	        	   no_kodlu = String.valueOf(no);
	           }
	           // Any tur other than "tc" or "sicil" selects the tax-number service. Each branch
	           // appends the encoded number to the matching parameter; for example, "12 34"
	           // becomes "12+34".
	           if (tur.equals("tc"))
	           servis_link = "https://eportal.city.example/webportal/webportal/servisproxy.php?PROGRAM=2&KullaniciKodu=API_USER&Sifre=API_PASSWORD&Servis=TCNoBorcAyrintiliGetir&TCNo="+no_kodlu;
	           else if (tur.equals("sicil"))
		       servis_link = "https://eportal.city.example/webportal/webportal/servisproxy.php?PROGRAM=2&KullaniciKodu=API_USER&Sifre=API_PASSWORD&Servis=SicilNoBorcAyrintiliGetir&SicilNo="+no_kodlu;
	           else
	           servis_link = "https://eportal.city.example/webportal/webportal/servisproxy.php?PROGRAM=2&KullaniciKodu=API_USER&Sifre=API_PASSWORD&Servis=VergiNoBorcAyrintiliGetir&VergiNo="+no_kodlu;
	           	GetJsonFromUrl jsonfromurl = new GetJsonFromUrl();
	           	// The answer goes into the static jObj before parsing, which lets onPostExecute
	           	// distinguish a missing answer from a parsed one.
	           	jObj = jsonfromurl.getJSONFromUrl(servis_link);
	           	jParse(jObj);
				return null;
			}
		}
}
