/*
 * A registration form for four text values (ad, soyad, telefon, tc) plus two checkbox options,
 * sent to a remote JSON service. The send button validates with Kontrol, URL-encodes the values in
 * place, shows a progress dialog and starts ThreadSMSKayit. That thread builds the service list
 * from the checkboxes, fetches the reply and stores jParse's result in rapor. Its handler then
 * closes the dialog on the UI thread and shows success or failure.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.valviren.alanya.yardimcilar.AnaSayfaButton;
import com.valviren.alanya.yardimcilar.BaseActivity;
import com.valviren.alanya.yardimcilar.FormKontrol;
import com.valviren.alanya.yardimcilar.GetJsonFromUrl;
import com.valviren.alanya.yardimcilar.UyariVer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSBilgiKayit extends BaseActivity{
	View anamenu;
	ImageButton btnSlide;
	final Context ctx=this;
	Activity act=this;
	View layout;
	EditText txt_ad;
	EditText txt_soyad;
	EditText txt_telefon;
	EditText txt_tc_kimlik;
	CheckBox check_etkinlik;
	CheckBox check_cenaze;
	/**
	 * Kontrol fills these with the trimmed field text; by the time the worker thread reads them,
	 * they hold the URL-encoded forms.
	 */
	String ad;
	String soyad;
	String telefon;
	String tc;
	JSONArray jArray = null;
	JSONArray sonuc = null;
	/**
	 * "OK" when the service answered tamam, the raw durum text for any other answer, or null when
	 * there was no reply or the key was missing.
	 */
	String rapor;
	ProgressDialog dialog;
	UyariVer uyariver;
	Bundle bundle;
	ThreadSMSKayit thread_sms;
	
	public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_bilgi_kayit);
        bundle=new Bundle();
        uyariver=new UyariVer();
        layout = this.getWindow().getDecorView();		
		SetTitle setTitle=new SetTitle();
		setTitle.setTitle(layout, this.getClass().getSimpleName());	
		AnaSayfaButton anasayfabuton = new AnaSayfaButton();
		anasayfabuton.set(ctx, act);	
		btnSlide=(ImageButton) findViewById(R.id.menu_buton);
		btnSlide.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				toggle();				
			}
		});
		
		
		txt_ad=(EditText) findViewById(R.id.EditTextAd);
		txt_soyad=(EditText) findViewById(R.id.EditTextSoyad);
		txt_telefon=(EditText) findViewById(R.id.EditTextTelefon);
		txt_tc_kimlik=(EditText) findViewById(R.id.EditTextTC);
		check_etkinlik = (CheckBox) findViewById(R.id.check_etkinlik);		
		check_cenaze = (CheckBox) findViewById(R.id.check_cenaze);		
		// The formatting watcher may insert spaces while typing, which is why Kontrol strips
		// spaces from the phone number.
		txt_telefon.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		Button btn_sorgula=(Button) findViewById(R.id.btn_gonder);
    	btn_sorgula.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(Kontrol()){
					dialog = new ProgressDialog(ctx);
					dialog.setMessage(getString(R.string.gonderiliyor));  
					dialog.show(); 
					try{
						// Kontrol re-reads the raw field text on every click, so each submission
						// encodes the values only once.
						ad = URLEncoder.encode(ad, "UTF-8");
						soyad = URLEncoder.encode(soyad, "UTF-8");					
						tc = URLEncoder.encode(tc, "UTF-8");
						telefon = URLEncoder.encode(telefon, "UTF-8");
					}
					catch(UnsupportedEncodingException e){
						 e.printStackTrace();
					}	
				
				    thread_sms = new ThreadSMSKayit();
				    thread_sms.start();
				}	
			}
		});
    }    
    /**
     * The checks run in a fixed order and only the first failure is toasted. At least one of the
     * two checkboxes must be ticked.
     */
    private boolean Kontrol() {
		FormKontrol formKontrol=new FormKontrol();		
		ad=txt_ad.getText().toString().trim();
		soyad=txt_soyad.getText().toString().trim();
		telefon=txt_telefon.getText().toString().replace(" ", "");
		tc=txt_tc_kimlik.getText().toString().trim();
		if(!formKontrol.isValidAd(ad)){			
			 Toast toast = Toast.makeText(ctx, getString(R.string.hata_ad_alani), Toast.LENGTH_SHORT);
			 toast.show();
			 return false;
		}
		else if(!formKontrol.isValidSoyad(soyad)){
			 Toast toast = Toast.makeText(ctx, getString(R.string.hata_soyad_alani), Toast.LENGTH_SHORT);
			 toast.show();
			 return false;
		}
		else if(!formKontrol.isValidTelefon(telefon)){
			 Toast toast = Toast.makeText(ctx, getString(R.string.hata_telefon_alani), Toast.LENGTH_SHORT);
			 toast.show();
			 return false;
		}		
		else if(!formKontrol.isValidTc(tc)){
			 Toast toast = Toast.makeText(ctx, getString(R.string.hata_tc_alani), Toast.LENGTH_SHORT);
			 toast.show();
			 return false;
		}
		else if(check_cenaze.isChecked()==false && check_etkinlik.isChecked()==false){
			 Toast toast = Toast.makeText(ctx, getString(R.string.etkinlik_cenaze_sec), Toast.LENGTH_SHORT);
			 toast.show();
			 return false;
		}
		return true;
	}    
   
    /**
     * Maps "tamam" to "OK" so the handler can test one value; getString throws on a missing durum,
     * leaving the result null.
     */
    public String jParse(JSONObject json){
	   String durum=null; 
	   if (json!=null) {
		   try {			 
		        durum = json.getString("durum");
		        if (durum.equals("tamam")) {
		        	durum="OK";
		        }
		   }
		   catch (JSONException e) {
			   e.printStackTrace();
		   }
	   }
	   
		return durum;
    }
    private class ThreadSMSKayit extends Thread {
        /**
         * Created when the thread object is built in the click handler, so it runs on the UI
         * thread; any rapor other than "OK", including null, counts as failure.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	dialog.dismiss();
            	if ("OK".equals(rapor)) {
            		uyariver.uyari(ctx, getString(R.string.kayit_yapildi));
            		// Only the text fields are cleared on success; the checkboxes keep their
            		// state.
            		txt_ad.setText("");
    				txt_soyad.setText("");										
    				txt_tc_kimlik.setText("");
    				txt_telefon.setText("");
				}
            	else {
            		uyariver.uyari(ctx, getString(R.string.kayit_yapilmadi));
				}            	
            }
        };

        @Override
        public void run() {
            // burada thread çalışıyor
    		String HangiServis=null;
    		// Both boxes ticked gives "1,2", only the first gives "1", and only the second gives
    		// "2".
    		if (check_etkinlik.isChecked()) {
    			HangiServis="1";
    		}
    		if (check_cenaze.isChecked()) {
    			if (HangiServis==null) {
    				HangiServis="2";
				}
    			else {
    				HangiServis=HangiServis+",2";
				}
    			
    		}
    		
    		// The values were URL-encoded before the thread started, so they can be joined
    		// straight into the query.
    		String servis_link="https://e-belediye.example/webportal/webportal/servisproxy.php?PROGRAM=2&KullaniciKodu=USERNAME_PLACEHOLDER&Sifre=PASSWORD_PLACEHOLDER&Servis=BilgilendirmeServisleriUyeKaydet&HangiUyelik=1&HangiServisler="+HangiServis+"&tcno="+tc+"&ad="+ad+"&soy="+soyad+"&cep="+telefon;
    		GetJsonFromUrl jsonfromurl = new GetJsonFromUrl();
			JSONObject jObj = jsonfromurl.getJSONFromUrl(servis_link);				
			rapor = jParse(jObj);
            handler.sendEmptyMessage(0);
        }
    }
}
