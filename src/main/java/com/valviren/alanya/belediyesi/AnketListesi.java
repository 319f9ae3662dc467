/*
 * Lists polls fetched from the service and opens AnketGoster for the tapped one. onCreate starts
 * arkaPlanIsleri, which fetches and parses in the background into arr_seri and arr_aciklama. It
 * then binds the descriptions to the list on the UI thread and warns if no poll array was read. A
 * tap passes that row's "seri" and "aciklama" to AnketGoster through the shared bundle.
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
import com.valviren.alanya.yardimcilar.GetJsonFromUrl;
import com.valviren.alanya.yardimcilar.UyariVer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnketListesi extends BaseActivity
{

	static JSONObject jObj = null;
	static String json = "";
	View layout;
	View anamenu;
	Bundle bundle;
	ImageButton btnSlide;
	/**
	 * Stays null when the response is null or the array cannot be read; onPostExecute uses that to
	 * show the warning.
	 */
	JSONArray anketler = null;
	/**
	 * Parallel with arr_aciklama: the list shows arr_aciklama, so a tapped position indexes the
	 * matching poll id here.
	 */
	ArrayList<String> arr_seri = new ArrayList<String>();
	ArrayList<String> arr_aciklama = new ArrayList<String>();
	ListView listView1;
	UyariVer uyariver;

	Context ctx = this;
	Activity act = this;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anket_listesi);

		bundle = new Bundle();
		uyariver = new UyariVer();

		layout = getWindow().getDecorView();
		SetTitle st = new SetTitle();
		st.setTitle(layout, this.getClass().getSimpleName());

		AnaSayfaButton asb = new AnaSayfaButton();
		asb.set(ctx, act);

		btnSlide = (ImageButton) this.findViewById(R.id.menu_buton);
		btnSlide.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				toggle();
			}
		});

		listView1 = (ListView) layout.findViewById(R.id.haberler_listview);

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// One bundle is reused for every tap; both keys are overwritten each time, so the
				// started activity gets only the tapped row's values.
				bundle.putString("seri", arr_seri.get(position));
				bundle.putString("aciklama", arr_aciklama.get(position));
				Intent intent = new Intent();
				intent.setClass(AnketListesi.this, AnketGoster.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}

		});

		new arkaPlanIsleri().execute();

	}

	// AsyncTask hem sunucuya bağlanıp anketleri çekmeyi, hem de bir yükleniyor mesajı göstermeyi sağlıyor
	public class arkaPlanIsleri extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Created along with the task on the UI thread, shown in onPreExecute and dismissed after
		 * the adapter is bound.
		 */
		private ProgressDialog dialog = new ProgressDialog(AnketListesi.this);

		/**
		 * Runs off the UI thread. Parsing happens here so both lists are complete before
		 * onPostExecute builds the adapter on the UI thread.
		 */
		protected Void doInBackground(Void... params)
		{

			String servis_link = "https://portal.example/webportal/webportal/servisproxy.php?PROGRAM=2&KullaniciKodu=API_KULLANICI&Sifre=API_SIFRE&Servis=AnketSorgula&SonAktifAnket=10";
			GetJsonFromUrl jParser = new GetJsonFromUrl();
			jObj = jParser.getJSONFromUrl(servis_link);
			jParse(jObj);
			return null;
		}

		protected void onPostExecute(Void result)
		{
			MyCustomAdapter rowadapter = new MyCustomAdapter(AnketListesi.this, R.layout.haber_listesi_adaptor,
					arr_aciklama);
			listView1.setAdapter(rowadapter);
			dialog.dismiss();

			if (json == null || anketler == null)
			{
				uyariver.uyari(ctx, getString(R.string.anket_hata_mesaji));
			}
		}

		protected void onPreExecute()
		{
			dialog.setMessage(getString(R.string.yukleniyor));
			dialog.show();
		}
	}

	/**
	 * Appends one id/description pair per poll in response order; a JSONException stops the loop,
	 * and pairs added before it are kept.
	 */
	public void jParse(JSONObject object)
	{

		try
		{

			if (object != null)
			{
				anketler = object.getJSONArray("anketler");
				if (anketler != null)
				{
					String seri, aciklama;
					for (int i = 0; i < anketler.length(); i++)
					{
						JSONObject c = anketler.getJSONObject(i);
						seri = c.getString("seri");
						aciklama = c.getString("anket_aciklamasi");

						arr_seri.add(seri);
						arr_aciklama.add(aciklama);
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	// Liste elemanlarını göstermek için MyCustomAdapter sınıfını kullanıyoruz.
	public class MyCustomAdapter extends ArrayAdapter<String>
	{
		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<String> xmlList)
		{

			super(context, textViewResourceId, xmlList);
		}

		@Override
		public View getView(int position, View ConvertView, ViewGroup parent)
		{

			View row = ConvertView;
			if (row == null)
			{
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.haber_listesi_adaptor, parent, false);
			}

			TextView tv_title = (TextView) row.findViewById(R.id.haber_baslik);
			// Only the description is shown; the matching id is read from arr_seri when the row is
			// tapped.
			tv_title.setText(arr_aciklama.get(position));

			return row;
		}
	}
}
