/*
 * Shows the parking records found for a plate number received as the "plaka" extra. onCreate
 * strips spaces from the plate, shows a progress dialog and starts mThread. That thread calls
 * PlakaSorgu.getPlaka with the plate and the fixed Bolge value, stores the list in plakaListesi
 * and signals a Handler on the main thread. The Handler calls setTexts, which either shows a
 * no-record alert that closes the screen or fills the list through MyCustomAdapter and prints the
 * summed fee. plakaListesi is written by the worker and read only after the message, so the
 * adapter and the total see the finished list.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valviren.alanya.yardimcilar.PlakaSorgu;
import com.valviren.alanya.yardimcilar.Plakalar;

import java.util.List;

public class PlakaSorguSonuc extends Activity {
	mThread thread;
	ProgressDialog dialog;
	Context context;
	List<Plakalar> plakaListesi;
	String Plaka = null;
	Bundle bundle;
	ListView listView;
	Double toplam_ucret;
	final String Bolge = "3489215-ALANYA";
	/**
	 * context is this activity itself; toplam_ucret starts at 0.0 because setTexts adds to it
	 * rather than assigning it.
	 */
	public PlakaSorguSonuc(){
		context = this;
		thread = null;
		toplam_ucret = 0.0;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plaka_sorgu_sonuc);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		bundle = getIntent().getExtras();
		Plaka = bundle.getString("plaka");
		listView = (ListView)findViewById(R.id.listView1);
		// e.g. "07 AB 123" becomes "07AB123"; the query is sent in this form.
		Plaka = Plaka.replace(" ", "");
		ImageButton btnkapat = (ImageButton) findViewById(R.id.btn_kapat);
		btnkapat.setOnClickListener(new OnClickListener(){
			@Override
            public void onClick(View view) {
				finish();
			}
		});

		dialog = new ProgressDialog(context);
		dialog.setMessage(getString(R.string.sorgulaniyor));
		dialog.show();
		thread = new mThread();
		thread.start();
	    
	}
		private void setTexts(){
			// A null list means no result; pressing OK on the alert closes both the alert and this
			// screen.
			if(plakaListesi == null){
				listView.setAdapter(null);
				final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
     	       
     	        alertDialog.setTitle(getString(R.string.kayit_yok));
     	       	alertDialog.setMessage(getString(R.string.plaka_kayit_yok));        
     	        alertDialog.setButton(getString(R.string.tamam),new DialogInterface.OnClickListener(){
     	        	 public void onClick(DialogInterface dialog, int which) {
     	        		 alertDialog.dismiss();  
     	        		finish();
     	        	 }
     	        });
     	        alertDialog.show();
			}
			else {
				
				MyCustomAdapter adapter = new MyCustomAdapter(context,plakaListesi);
				listView.setAdapter(adapter);
				// An empty list gets an empty adapter and leaves the total text as the layout set
				// it.
				if(plakaListesi.size() > 0){
					for( int i = 0; i<plakaListesi.size(); i++){
						// Each fee is a string parsed as a double; e.g. "12.5" and "7.5" add up to
						// 20.0 and show as "Toplam Ücret: 20.0 TL". A fee that does not parse
						// throws NumberFormatException here.
						toplam_ucret = toplam_ucret + Double.parseDouble(plakaListesi.get(i).getUcret());
					}
					TextView tw_toplam_borc = (TextView) findViewById(R.id.text_toplam_borc);
					tw_toplam_borc.setText("Toplam \u00dccret: " + Double.toString(toplam_ucret) + " TL");
				}			
			}
		}
		
		public class MyCustomAdapter extends ArrayAdapter<Plakalar> {

		    public MyCustomAdapter(Context context,List<Plakalar> plakalar) {
		    	super(context,R.layout.plaka_sorgu_sonuc,plakalar);
		    }

		    @Override
		    public View getView(int position, View row, ViewGroup parent) {

		        // A recycled row from the ListView is reused as it is; only a missing one is
		        // inflated from plaka_sorgu_adaptor, and every label below is rewritten either
		        // way.
		        if (row == null) {
		            LayoutInflater inflater = getLayoutInflater();
		            row = inflater.inflate(R.layout.plaka_sorgu_adaptor, parent, false);
		        } 
	            TextView lbl_tarih = (TextView) row.findViewById(R.id.txttarih);
	            TextView lbl_bolge = (TextView) row.findViewById(R.id.txtbolge);
	            TextView lbl_giris = (TextView) row.findViewById(R.id.txtgiris);
	            TextView lbl_cikis = (TextView) row.findViewById(R.id.txtcikis);
	            TextView lbl_plaka = (TextView) row.findViewById(R.id.txtplaka);
	            TextView lbl_ucret = (TextView) row.findViewById(R.id.txtucret);
	            TextView lbl_peron = (TextView) row.findViewById(R.id.txtperon);
	            TextView lbl_dakika = (TextView) row.findViewById(R.id.txtdakika);
	            TextView lbl_fiyatadi = (TextView) row.findViewById(R.id.txtfiyatadi);
	            TextView lbl_serisira = (TextView) row.findViewById(R.id.txtserisira);

	            // Items are read from plakaListesi by position, the same list given to the super
	            // constructor, so positions line up with the adapter's count.
	            lbl_tarih.setText(getString(R.string.tarih) + plakaListesi.get(position).getTarih());
	            lbl_bolge.setText(getString(R.string.bolge) + plakaListesi.get(position).getBolgeAdi());
	            lbl_giris.setText(getString(R.string.giris) + plakaListesi.get(position).getGiris());
	            lbl_cikis.setText(getString(R.string.cikis) + plakaListesi.get(position).getCikis());
	            lbl_plaka.setText(getString(R.string.plaka) + plakaListesi.get(position).getPlaka());
	            lbl_ucret.setText(getString(R.string.ucret) + plakaListesi.get(position).getUcret() + " TL");
	            lbl_peron.setText(getString(R.string.peron) + plakaListesi.get(position).getPeron());
	            lbl_dakika.setText(getString(R.string.dakika) + plakaListesi.get(position).getDakika());
	            lbl_fiyatadi.setText(getString(R.string.fiyat_adi) + plakaListesi.get(position).getFiyatAdi());
	            lbl_serisira.setText(getString(R.string.seri_sira) + plakaListesi.get(position).getSeriSira());

		        return row;
		    }
		    
		}
		

	 private class mThread extends Thread {
		 
			public void run() {
				plakaListesi = PlakaSorgu.getPlaka(Plaka,Bolge);
				handler.sendEmptyMessage(0);
			}
			/**
			 * Created when mThread is constructed in onCreate on the main thread, so handleMessage
			 * runs there and may touch views and the dialog.
			 */
			private Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					thread.interrupt();
					// a screen that the user has left gets neither the answer nor an alert
					if (isFinishing()) return;
					// setTexts runs before the progress dialog is dismissed, so the list or the
					// alert is already in place when the dialog closes.
					setTexts();
					dialog.dismiss();
				}
			};
		}

}
