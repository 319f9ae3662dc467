/*
 * Shows one poll, chosen by the "seri" extra, either as a vote form or as its results. onCreate
 * starts mThread, which works off the UI thread. It asks the service whether this device's IP has
 * already answered, then loads either the result rows or the answer options into the shared
 * parallel lists. Its Handler then builds the matching view on the UI thread. Submitting starts
 * AnketCevapla, which sends the chosen option with the IP that mThread stored and, on success,
 * restarts this activity with the same extras.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valviren.alanya.yardimcilar.AnaSayfaButton;
import com.valviren.alanya.yardimcilar.BaseActivity;
import com.valviren.alanya.yardimcilar.GetJsonFromUrl;
import com.valviren.alanya.yardimcilar.UyariVer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnketGoster extends BaseActivity
{
	AnketCevapla thread_cevapla;
	/**
	 * Position of the checked RadioButton among radiogroup's children. It is set on the UI thread
	 * before AnketCevapla starts and read by that thread; it is -1 when nothing is checked.
	 */
	int index;
	Button btn;
	TextView soru_label;
	ImageButton btnSlide;
	Context ctx = this;
	Activity act = this;
	String anket_id;
	/**
	 * Set by KisiSorgula on mThread and reused by AnketCevapla, so a submit relies on the first
	 * lookup having run; it is null if getIpAddress failed.
	 */
	String IP;
	View layout;
	View anamenu;
	Bundle bundle;
	mThread thread;
	ProgressDialog dialog;
	JSONObject jObj;
	JSONArray anketcevaplar = null;
	JSONArray anketsonuclar = null;
	/**
	 * Parallel lists: position i in each list belongs to the same row. Only one of
	 * prepareAnketCevaplar and prepareAnketSonuc runs per instance, so arr_cevaplar and arr_soru
	 * hold either answer options or result rows, never both.
	 */
	ArrayList<String> arr_cevaplar = new ArrayList<String>();
	ArrayList<String> arr_cevap_id = new ArrayList<String>();
	ArrayList<String> arr_soru_id = new ArrayList<String>();
	ArrayList<String> arr_cevap_adet = new ArrayList<String>();
	ArrayList<String> arr_cevap_oran = new ArrayList<String>();
	ArrayList<String> arr_soru = new ArrayList<String>();
	RadioGroup radiogroup;

	/**
	 * True when the results view should be built; written by jParseKisiSorgula on mThread and read
	 * in mThread's Handler.
	 */
	boolean genelsonuc;
	ListView anket_sonuc_list;

	UyariVer uyariver;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anket_goster);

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

		bundle = getIntent().getExtras();

		uyariver = new UyariVer();

		soru_label = (TextView) findViewById(R.id.textView_anketSorusu);
		radiogroup = (RadioGroup) findViewById(R.id.radioGroup1);
		btn = (Button) findViewById(R.id.btn_anketgonder);
		anket_sonuc_list = (ListView) findViewById(R.id.list_anket_sonuc);

		// "seri" selects the poll for every service call below, and this same bundle is passed on
		// when the activity restarts after a vote.
		anket_id = bundle.getString("seri");

		// Stays up until mThread's Handler dismisses it after the view is built.
		dialog = new ProgressDialog(ctx);
		dialog.setMessage(getString(R.string.yukleniyor));
		dialog.show();

		thread = new mThread();
		thread.start();

		btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				bundle.putBoolean("durum", true);

				// Maps the checked id back to a child position. With nothing checked, the id is
				// -1, findViewById returns null and indexOfChild yields -1, which takes the
				// warning branch.
				index = radiogroup.indexOfChild(findViewById(radiogroup.getCheckedRadioButtonId()));

				if (index > -1)
				{
					// The field is replaced with a fresh dialog so that AnketCevapla's Handler
					// dismisses this one.
					dialog = new ProgressDialog(ctx);
					dialog.setMessage(getString(R.string.gonderiliyor));
					dialog.show();

					thread_cevapla = new AnketCevapla();
					thread_cevapla.start();
				}
				else
				{
					uyariver.uyari(ctx, getResources().getString(R.string.cevap_secmelisiniz));
				}
			}
		});
	}

	/**
	 * Blocking network call made on the calling thread (mThread here); jParseCevaplar appends the
	 * options to the lists.
	 */
	private void prepareAnketCevaplar()
	{
		GetJsonFromUrl jParser = new GetJsonFromUrl();
		jObj = jParser.getJSONFromUrl("https://portal.example/webportal/webportal/servisproxy.php?PROGRAM=2&KullaniciKodu=API_KULLANICI&Sifre=API_SIFRE"
				+ "&Servis=AnketSorusuSorgula&AnketNo=" + anket_id);
		jParseCevaplar(jObj);
	}

	/**
	 * Stores IP for the later submit, then returns jParseKisiSorgula's verdict: true means show
	 * results, false means show the vote form.
	 */
	private boolean KisiSorgula()
	{
		IP = getIpAddress();
		GetJsonFromUrl jParser = new GetJsonFromUrl();

		String link = "https://portal.example/webportal/webportal/servisproxy.php?PROGRAM=2&KullaniciKodu=API_KULLANICI&Sifre=API_SIFRE"
				+ "&Servis=AnketIPNoSorgula&AnketNo=" + anket_id + "&IPNo=" + IP;

		jObj = jParser.getJSONFromUrl(link);

		return jParseKisiSorgula(jObj);
	}

	/**
	 * Returns the first line of the remote service's plain-text response, used as the IP number in
	 * later queries. On any IO error it prints the trace and returns null, which string
	 * concatenation then turns into the text "null" in the query.
	 */
	public String getIpAddress()
	{
		URLConnection url_connection;
		URL whatismyip = null;
		String ip = null;
		try
		{
			whatismyip = new URL("http://ip-servis.example/servisler/getIP.php");
			url_connection = whatismyip.openConnection();
			url_connection.addRequestProperty("Protocol", "Http/1.1");
			url_connection.addRequestProperty("Connection", "keep-alive");
			url_connection.addRequestProperty("Keep-Alive", "1000");
			url_connection.addRequestProperty("User-Agent", "Web-Agent");
			BufferedReader in = new BufferedReader(new InputStreamReader(url_connection.getInputStream()));
			try {
				ip = in.readLine();
			} finally {
				in.close();
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return ip;

	}

	/**
	 * Loads result rows (answer text, count, percentage) for the poll through jParseAnketSonuc,
	 * blocking the calling thread.
	 */
	private void prepareAnketSonuc()
	{
		GetJsonFromUrl jParser = new GetJsonFromUrl();
		jObj = jParser.getJSONFromUrl("https://portal.example/webportal/webportal/servisproxy.php?PROGRAM=2&KullaniciKodu=API_KULLANICI&Sifre=API_SIFRE"
				+ "&Servis=AnketSonuc&AnketNo=" + anket_id);
		jParseAnketSonuc(jObj);
	}

	/**
	 * Appends one entry per element of "anketsorular" to the four parallel lists in response
	 * order. A missing key stops the loop with JSONException, and rows added before it stay in the
	 * lists.
	 */
	public void jParseCevaplar(JSONObject object)
	{

		try
		{

			if (object != null)
			{
				anketcevaplar = object.getJSONArray("anketsorular");

				if (anketcevaplar != null)
				{
					for (int i = 0; i < anketcevaplar.length(); i++)
					{
						JSONObject c = anketcevaplar.getJSONObject(i);
						String id = c.getString("soru_id");
						String cevap_id = c.getString("cevap_id");
						String cevap = c.getString("cevap_aciklamasi");
						String soru = c.getString("soru_aciklamasi");

						arr_soru_id.add(id);
						arr_cevap_id.add(cevap_id);
						arr_cevaplar.add(cevap);
						arr_soru.add(soru);
					}
				}
				else
				{
					uyariver.uyari(ctx, getResources().getString(R.string.anket_hata_cevaplar));
				}
			}
			else
			{
				uyariver.uyari(ctx, getResources().getString(R.string.anket_hata_cevaplar));
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
			uyariver.uyari(ctx, getResources().getString(R.string.anket_hata_cevaplar));
		}

	}

	/**
	 * Same pattern as jParseCevaplar for result rows. cevap_orani is kept as text and must be
	 * integer text, because the adapter parses it for the progress bar.
	 */
	public void jParseAnketSonuc(JSONObject object)
	{

		try
		{

			if (object != null)
			{
				anketsonuclar = object.getJSONArray("anketsonuclar");

				if (anketsonuclar != null)
				{
					String cevap, soru, oran, adet;
					for (int i = 0; i < anketsonuclar.length(); i++)
					{
						JSONObject c = anketsonuclar.getJSONObject(i);
						cevap = c.getString("cevap_aciklamasi");
						soru = c.getString("soru_aciklamasi");
						oran = c.getString("cevap_orani");
						adet = c.getString("cevap_adet");

						arr_cevaplar.add(cevap);
						arr_soru.add(soru);
						arr_cevap_oran.add(oran);
						arr_cevap_adet.add(adet);

					}
				}
				else
				{
					uyariver.uyari(ctx, getResources().getString(R.string.anket_hata_sonuclar));
				}
			}
			else
			{
				uyariver.uyari(ctx, getResources().getString(R.string.anket_hata_sonuclar));
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
			uyariver.uyari(ctx, getResources().getString(R.string.anket_hata_sonuclar));
		}

	}

	/**
	 * Only the exact value "BOS" for "ipno_anket_durum" yields false, which leads to the vote
	 * form. A null response, a missing key or any other value all fall through to true, so a
	 * failed request also leads to the results view.
	 */
	public boolean jParseKisiSorgula(JSONObject object)
	{

		try
		{

			if (object != null)
			{
				if (object.getString("ipno_anket_durum").equals("BOS"))
				{
					genelsonuc = false;
					return false;
				}
			}
			else
			{
				uyariver.uyari(ctx, getResources().getString(R.string.anket_hata_sonuclar));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			uyariver.uyari(ctx, getResources().getString(R.string.anket_hata_sonuclar));
		}

		genelsonuc = true;
		return true;
	}

	/**
	 * True only when "durum" equals "tamam"; a null object, a missing key or any other value gives
	 * false.
	 */
	public boolean jParseAnketGonder(JSONObject object)
	{
		boolean durum = false;

		if (object != null)
		{
			try
			{
				if (object.getString("durum").equals("tamam"))
				{
					durum = true;
				}
			}

			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return durum;
	}

	public void AnketYanitiHazirla()
	{
		// Sonuç listesini layouttan kaldır.
		LinearLayout anketlistesi = (LinearLayout) anket_sonuc_list.getParent();
		// The results list is taken out of its parent so only the question and the option buttons
		// remain.
		anketlistesi.removeView(anket_sonuc_list);

		// Oluşturacağımız elementler için LayoutParams tanımı.
		LinearLayout.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Soruyu layoutan elemente ekle
		if (arr_soru.size() > 0)
		{
			soru_label.setText(arr_soru.get(0));
		}
		else
		{
			soru_label.setText("");
		}

		// Radiogroup içine seçenek sayısı kadar RadioButton ekliyoruz.
		String label;
		int secenek_sayisi;
		// Adds one RadioButton per option in list order, so the child index read at submit time
		// equals the option's position in arr_cevap_id.
		for (secenek_sayisi = 0; secenek_sayisi < arr_cevaplar.size(); secenek_sayisi++)
		{
			RadioButton newRadioButton = new RadioButton(this);
			label = arr_cevaplar.get(secenek_sayisi);
			newRadioButton.setText(label);
			newRadioButton.setTextColor(Color.BLACK);
			newRadioButton.setId(secenek_sayisi);
			radiogroup.addView(newRadioButton, params);
		}

	}

	/**
	 * Results view: the voting controls are removed from their parents and the results are bound
	 * to the list.
	 */
	public void AnketSonucuHazirla()
	{

		// Önceki layouttan RadioGroup ve Button'u kaldır.
		View radiobtn;

		radiobtn = findViewById(R.id.radioGroup1);
		LinearLayout anketsecilenekler = (LinearLayout) radiobtn.getParent();
		anketsecilenekler.removeView(radiobtn);

		LinearLayout anketcevapla = (LinearLayout) btn.getParent();
		anketcevapla.removeView(btn);

		// Soruyu layoutan elemente ekle

		if (arr_soru.size() > 0)
		{
			soru_label.setText(arr_soru.get(0));
		}
		else
		{
			soru_label.setText("");
		}

		// The adapter's row count follows arr_cevaplar, while getView reads arr_cevap_adet and
		// arr_cevap_oran at the same position.
		MyCustomAdapter rowadapter = new MyCustomAdapter(ctx, R.layout.grid_item, arr_cevaplar);
		anket_sonuc_list.setAdapter(rowadapter);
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
				row = inflater.inflate(R.layout.anket_sonuc_adaptor, parent, false);
			}

			TextView tv_title = (TextView) row.findViewById(R.id.anket_cevap);
			ProgressBar bar = (ProgressBar) row.findViewById(R.id.anket_cevap_yuzde);

			tv_title.setText(arr_cevaplar.get(position) + "(" + arr_cevap_adet.get(position) + ")" + " - %"
					+ arr_cevap_oran.get(position));
			// Integer.parseInt throws on text such as "42.5", so percentages must arrive as whole
			// numbers.
			bar.setProgress(Integer.parseInt(arr_cevap_oran.get(position)));

			return row;

		}
	}

	/**
	 * Sends the vote off the UI thread, then reports the outcome through its Handler.
	 */
	private class AnketCevapla extends Thread
	{
		boolean gonderim_durumu;

		public void run()
		{
			String secilmis_id = arr_cevap_id.get(index);
			String soruId = arr_soru_id.get(0);
			// The answer value is 1-based: the third option (index 2) sends 3, under the parameter
			// named by that option's cevap_id.
			int cevap = index + 1;

			GetJsonFromUrl jParser = new GetJsonFromUrl();
			jObj = jParser.getJSONFromUrl("https://portal.example/webportal/webportal/servisproxy.php?PROGRAM=2&KullaniciKodu=API_KULLANICI&Sifre=API_SIFRE"
					+ "&Servis=AnketKaydet&AnketNo="
					+ anket_id + "&IPNo=" + IP + "&Ad=x&Soyad=X&" + secilmis_id + "=" + cevap);

			if (jParseAnketGonder(jObj))
			{
				gonderim_durumu = true;
			}
			else
			{
				gonderim_durumu = false;
			}
			handler.sendEmptyMessage(0);
		}

		/**
		 * Created when AnketCevapla is constructed in the click listener on the UI thread, so
		 * handleMessage runs there and may touch views and dialogs.
		 */
		private Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				thread.interrupt();
				if (gonderim_durumu)
				{

					AlertDialog alert = new AlertDialog.Builder(ctx).create();
					alert.setMessage(getResources().getString(R.string.gonderildi));
					alert.setButton("Tamam", new DialogInterface.OnClickListener()
					{

						public void onClick(DialogInterface arg0, int arg1)
						{

							// Restarting with the same bundle reloads the same poll. KisiSorgula
							// then runs again, and the service's new answer decides which view
							// appears.
							Intent i = new Intent(ctx, AnketGoster.class);
							i.putExtras(bundle);
							startActivity(i);
							finish();

						}
					});

					alert.show();
				}
				else
				{
					uyariver.uyari(ctx, getResources().getString(R.string.gonderilemedi));
				}

				dialog.dismiss();
			}
		};
	}

	/**
	 * Initial load; the same pattern as AnketCevapla, with the Handler built during onCreate on
	 * the UI thread.
	 */
	private class mThread extends Thread
	{
		public void run()
		{

			// KisiSorgula must run first: it sets IP and genelsonuc, which both the load below and
			// the Handler depend on.
			if (KisiSorgula())
			{
				prepareAnketSonuc();
			}
			else
			{
				prepareAnketCevaplar();
			}

			handler.sendEmptyMessage(0);
		}

		private Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				thread.interrupt();
				// genelsonuc was fixed by KisiSorgula, and only the matching list set was filled,
				// so the chosen view reads consistent data.
				if (genelsonuc)
				{
					AnketSonucuHazirla();
				}
				else
				{
					AnketYanitiHazirla();
				}

				dialog.dismiss();
			}
		};
	}


}
