/*
 * Screen that collects a complaint from the user and posts it to a web service. It first loads the
 * complaint subjects on a background thread; the user can then attach a photo from the camera or
 * gallery and type an address. On send it waits for a location fix and then uploads everything as
 * form pairs. Each background thread reports back through a Handler created when the thread object
 * is built on the UI thread, so handleMessage runs there. Shared fields carry data between stages:
 * SikayetKonuListesi feeds the spinner, bitmap comes from onActivityResult, and lat/lon are copied
 * from the location finder before GonderThread starts.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valviren.alanya.yardimcilar.AnaSayfaButton;
import com.valviren.alanya.yardimcilar.BaseActivity;
import com.valviren.alanya.yardimcilar.GetJsonFromUrl;
import com.valviren.alanya.yardimcilar.PostJsonFromUrl;
import com.valviren.alanya.yardimcilar.SikayetGonderParser;
import com.valviren.alanya.yardimcilar.SikayetKonuParser;
import com.valviren.alanya.yardimcilar.UyariVer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import net.iharder.Base64;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SikayetGonder extends BaseActivity{

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult, where any
	 * code other than PICK_FROM_FILE is handled as a camera result.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_FILE = 2;
	Bundle bundle;
	Context ctx = this;
	Activity act = this;

	GonderThread thread_gonder;
	SikayetKonulariThread thread_konular;

	ImageButton btnSlide;
	Spinner spinner_konular;
	public ArrayList<String> SikayetKonuListesi;
	ImageView imgview_sikayet_foto;
	/**
	 * Photo chosen last; reset on each successful pick and left null when nothing could be
	 * decoded, in which case no attachment data is sent.
	 */
	Bitmap bitmap = null;
	EditText editText_sikayet_aciklama;
	ProgressDialog dialog,dialog_gonder;
	/**
	 * Shared by both network threads, so it holds whichever response was stored last.
	 */
	JSONObject jObj;

	/**
	 * Read from the launching Intent's extras; ad and soyad get placeholder text at send time if
	 * absent.
	 */
	String ad,soyad,telefon,email,tc;
	mThread thread;
	View layout;
	LokasyonBulucu lokasyonBulucu;
	String lat,lon;
	/**
	 * Stays null until OK is pressed in the address dialog; GonderThread sends "yok" in that case.
	 */
	String adres = null;
	UyariVer uyari = new UyariVer();

	/**
	 * Either the file the camera writes to or the Uri returned by the gallery, depending on the
	 * last pick.
	 */
	private Uri mImageCaptureUri;
	@Override
	public void onCreate(Bundle savedInstanceState)     
	{
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.sikayet_gonder);
		// The extras must be present, since getString is called on bundle directly below.
		bundle = getIntent().getExtras();

		layout = getWindow().getDecorView();
		SetTitle settitle = new SetTitle();
		settitle.setTitle(layout, this.getClass().getSimpleName());
		AnaSayfaButton anasayfabuton = new AnaSayfaButton();
		anasayfabuton.set(ctx, act);   

		btnSlide = (ImageButton) findViewById(R.id.menu_buton);
		btnSlide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				toggle();
			}
		});

		ad=bundle.getString("ad");
		soyad=bundle.getString("soyad");
		telefon=bundle.getString("telefon");
		email=bundle.getString("email");
		tc=bundle.getString("tc");

		// This dialog stays up until SikayetKonulariThread's handler dismisses it once the subject
		// list has arrived.
		dialog = new ProgressDialog(ctx);
		dialog.setMessage(getString(R.string.sikayet_konulari_yukleniyor));
		dialog.show();
		thread_konular = new SikayetKonulariThread();
		thread_konular.start();

		imgview_sikayet_foto = (ImageView) findViewById(R.id.imgview_sikayet);
		editText_sikayet_aciklama = (EditText) findViewById(R.id.editText_sikayet);
		spinner_konular = (Spinner) findViewById(R.id.spinner_sikayet_konulari);
		// the camera's file, when this screen is made anew while the camera is open
		if (savedInstanceState != null) mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");


		final String [] items			= new String [] {getString(R.string.foto_cek), getString(R.string.galeriden_sec)};				
		ArrayAdapter<String> foto_ekle_adapter	= new ArrayAdapter<String> (this, android.R.layout.select_dialog_item,items);
		AlertDialog.Builder foto_dialog_builder	= new AlertDialog.Builder(this);

		foto_dialog_builder.setTitle(getString(R.string.goruntu_sec));
		foto_dialog_builder.setAdapter( foto_ekle_adapter, new DialogInterface.OnClickListener() 
		{
			public void onClick( DialogInterface dialog_foto, int item ) 
			{
				if (item == 0) 
				{
					Intent intent 	 = new Intent("android.media.action.IMAGE_CAPTURE");
					// The camera writes to a new file named from the current time, e.g.
					// tmp_avatar_<millis>.jpg on external storage; onActivityResult later decodes
					// this path.
					File file		 = new File(Environment.getExternalStorageDirectory(),"tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
					mImageCaptureUri = Uri.fromFile(file);

					try{
						intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
						intent.putExtra("return-data", true);					
						startActivityForResult(intent, PICK_FROM_CAMERA);
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}

					dialog_foto.cancel();
				} 
				else 
				{
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					// The gallery result carries the chosen content Uri in the returned Intent's
					// data.
					startActivityForResult( Intent.createChooser(intent, "Dosya ekle"), PICK_FROM_FILE );
				}
			}
		} );		
		// Built once here and shown again on each tap of the photo button.
		final AlertDialog dialog_foto = foto_dialog_builder.create();


		Button btn_foto_ekle = (Button) findViewById(R.id.btn_foto_ekle);
		btn_foto_ekle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_foto.show();


			}
		});

		Button btn_adres_ekle = (Button) findViewById(R.id.btn_adres_ekle);
		btn_adres_ekle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final EditText input = new EditText(ctx);
				new AlertDialog.Builder(SikayetGonder.this).setTitle(getString(R.string.adres_giriniz)).setMessage(getString(R.string.adres))
				.setView(input)
				.setPositiveButton(getString(R.string.tamam), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The typed text is shown on screen and kept in adres for the next send;
						// Cancel leaves any earlier address unchanged.
						TextView belirtilenadres = (TextView) findViewById(R.id.tw_adres_belirt);
						belirtilenadres.setText(input.getText());
						adres = belirtilenadres.getText().toString();
					}
				}) 
				.setNegativeButton(getString(R.string.iptal), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();

			}
		});

		Button btn_gonder = (Button) findViewById(R.id.btn_gonder);
		btn_gonder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Position 0 counts as no subject chosen, so the first entry of the loaded list is
				// never accepted. Before the subjects arrive nothing is selected (-1).
				if(spinner_konular.getSelectedItemPosition() <= 0){
					uyari.uyari(ctx, getString(R.string.konu_secmediniz));
				}
				else if(editText_sikayet_aciklama.length()==0){
					uyari.uyari(ctx, getString(R.string.aciklama_yazmadiniz));
				}
				else{
					// Sending takes two steps: mThread waits until the location finder reports a
					// position, then its handler starts GonderThread, so coordinates are read
					// before the upload begins.
					lokasyonBulucu = new LokasyonBulucu();
					lokasyonBulucu.LokasyonBul(ctx);
					lokasyonBulucu.showdialog();
					thread = new mThread();
					thread.start();
				}

			}
		});




	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera's target Uri in case the system recreates this Activity while the
		// camera app is in front.
		outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick keeps the current photo as it is.
		if (resultCode != RESULT_OK)
			return;		

		// Cleared first so that a failed decode shows no image and sends no attachment instead of
		// keeping the previous photo.
		bitmap = null;

		if (requestCode == PICK_FROM_FILE) {
			mImageCaptureUri = data.getData();
			// A MediaStore Uri is resolved to its file path; if that yields nothing, the Uri's own
			// path is tried, which serves file Uris.
			String path = getRealPathFromURI(mImageCaptureUri);
			if (path == null) {
				path = mImageCaptureUri.getPath();
			}
			if (path != null){
				bitmap = BitmapFactory.decodeFile(path);
			}            
		} else {
			// For the camera, the image is read from the file whose Uri was set before the camera
			// was launched, not from the returned Intent.
			bitmap = BitmapFactory.decodeFile(mImageCaptureUri.getPath());
		}        
		imgview_sikayet_foto.setImageBitmap(bitmap);

	} 
	/**
	 * Queries the DATA column for the given Uri and returns the first row's value, or null when
	 * the query gives no cursor.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String path = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery( contentUri, proj, null, null, null);            
		if (cursor != null ) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
		return path;
	}

	/**
	 * Exists only to wait off the UI thread for the location flag, then hands control back to the
	 * UI thread through its handler.
	 */
	private class mThread extends Thread
	{
		@Override
		public void run()
		{

			// wait until the location finder reports a position
			while(lokasyonBulucu.konum_alma==false){

			}
			handler.sendEmptyMessage(0);
		}
		private Handler handler = new Handler()
		{		
			@Override
			public void handleMessage(Message msg)
			{
				thread.interrupt();
				// lat and lon are stored as strings here, before GonderThread reads them.
				lat = Double.toString(lokasyonBulucu.lat);
				lon= Double.toString(lokasyonBulucu.lon);
				lokasyonBulucu.dismissdialog();
				dialog_gonder = new ProgressDialog(ctx);
				dialog_gonder.setMessage(getString(R.string.gonderiliyor));
				dialog_gonder.show();
				thread_gonder = new GonderThread();
				thread_gonder.start();
			}
		};

	}

	/**
	 * Builds the form pairs from the current views and shared fields, posts them, and stores
	 * whether the parser judged the reply a success in gonderim, which the handler then reads on
	 * the UI thread.
	 */
	public class GonderThread  extends Thread  {
		boolean gonderim = false;
		@Override
		public void run(){
			SikayetGonderParser sikayetGonderParser = new SikayetGonderParser();
			PostJsonFromUrl jsonfromurl = new PostJsonFromUrl();

			// Missing name, surname or address are replaced with fixed text, so those three form
			// values are never null; tc and telefon are sent as received.
			if(ad == null){ad = "X";}
			if(soyad == null){soyad = "Y";}
			if(adres == null){adres = "yok";}


			String url_ad = ad;
			String url_soyad = soyad;
			String url_aciklama = editText_sikayet_aciklama.getText().toString();
			String url_tarif = adres;
			String sikayet_konu = spinner_konular.getSelectedItem().toString();
			String dosya = null;

			if(bitmap != null){
				Bitmap bitmapOrg = bitmap;
				int width = bitmapOrg.getWidth();
				int height = bitmapOrg.getHeight();
				int newWidth = width;
				int newHeight = height;

				// halve tall images
				if(height>500){
					newWidth = width/2;
					newHeight = height/2;
				}
				float scaleWidth = ((float) newWidth) / width;
				float scaleHeight = ((float) newHeight) / height;

				// createa matrix for the manipulation
				Matrix matrix = new Matrix();
				// resize the bit map
				matrix.postScale(scaleWidth, scaleHeight);

				// recreate the new Bitmap
				Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, 
						width, height, matrix, true); 

				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				// JPEG at quality 90, then Base64 text so the image can travel as a form value;
				// with no photo dosya stays null.
				resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
				byte[] ba = bao.toByteArray();
				dosya = Base64.encodeBytes(ba);

			}



			String url = "https://payments.example/webportal/webportal/servisproxy.php";

			// ekadi always names the attachment dosya.jpg even when ekdata is null; x and y carry
			// the latitude and longitude.
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("PROGRAM","2"));
			nameValuePairs.add(new BasicNameValuePair("KullaniciKodu","YOUR_USER_CODE"));
			nameValuePairs.add(new BasicNameValuePair("Sifre","YOUR_PASSWORD"));
			nameValuePairs.add(new BasicNameValuePair("Servis","BMasaBasvuruKaydet"));
			nameValuePairs.add(new BasicNameValuePair("ad",url_ad));
			nameValuePairs.add(new BasicNameValuePair("soy",url_soyad));
			nameValuePairs.add(new BasicNameValuePair("tcno",tc));
			nameValuePairs.add(new BasicNameValuePair("istek",url_aciklama));
			nameValuePairs.add(new BasicNameValuePair("cep",telefon));
			nameValuePairs.add(new BasicNameValuePair("turu",sikayet_konu));
			nameValuePairs.add(new BasicNameValuePair("tarif",url_tarif));
			nameValuePairs.add(new BasicNameValuePair("ekadi","dosya.jpg"));
			nameValuePairs.add(new BasicNameValuePair("ekdata",dosya));
			nameValuePairs.add(new BasicNameValuePair("x",lat));
			nameValuePairs.add(new BasicNameValuePair("y",lon));

			jObj = jsonfromurl.postJSONFromUrl(url, nameValuePairs);

			// gonderim stays false unless the parser reports success.
			gonderim = sikayetGonderParser.parse(jObj);

			handler.sendEmptyMessage(0);

		}
		private Handler handler = new Handler()
		{		
			@Override
			public void handleMessage(Message msg)
			{
				thread_gonder.interrupt();
				dialog_gonder.dismiss();
				// Only a successful send clears the description; the photo, address and chosen
				// subject stay as they were.
				if(gonderim){
					editText_sikayet_aciklama.setText("");
					uyari.uyari(ctx, getString(R.string.gonderildi));
				}
				else{
					uyari.uyari(ctx, getString(R.string.gonderilemedi));
				}
			}
		};

	}

	/**
	 * Fetches the subject list with a single GET and hands it to the spinner on the UI thread.
	 */
	public class SikayetKonulariThread  extends Thread  {
		@Override
		public void run(){
			SikayetKonuParser sikayetKonuParser = new SikayetKonuParser();
			GetJsonFromUrl jsonfromurl = new GetJsonFromUrl();

			jObj = jsonfromurl.getJSONFromUrl("https://services.example/webportal/webportal/servisproxy.php?PROGRAM=2&KullaniciKodu=YOUR_USER_CODE&Sifre=YOUR_PASSWORD&Servis=BMasaKodlamalar");

			SikayetKonuListesi = sikayetKonuParser.parse(jObj);

			handler.sendEmptyMessage(0);

		}
		private Handler handler = new Handler()
		{		
			@Override
			public void handleMessage(Message msg)
			{
				thread_konular.interrupt();
				dialog.dismiss();
				// spinner_konular gets its subjects only here, after the list arrives.
				// Application of the Array to the Spinner
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(SikayetGonder.this, R.layout.spinner_temp,SikayetKonuListesi); 
				spinner_konular.setAdapter(spinnerArrayAdapter);
			}
		};

	}




}
