/*
 * Collects a citizen's name, surname, phone, email and TC number, validates them and passes them
 * to SikayetGonder in intent extras. The fields can be prefilled from the private "KullaniciBilgi"
 * preferences: HatirlaDoldur reads them at startup. On a valid send, the remember checkbox chooses
 * between HatirlaKaydet, which stores the current values, and HatirlaSil, which clears them.
 * Kontrol, the saving code and the bundle all trim the text the same way and strip every space
 * from the phone, so what is checked, stored and sent match.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.valviren.alanya.yardimcilar.AnaSayfaButton;
import com.valviren.alanya.yardimcilar.BaseActivity;
import com.valviren.alanya.yardimcilar.FormKontrol;
import com.valviren.alanya.yardimcilar.UyariVer;

public class HizmetMasasi extends BaseActivity{
	EditText txt_ad,txt_soyad,txt_telefon,txt_email,txt_tc_kimlik;
	CheckBox chck_hatirla;
	final Context ctx = this;
	Activity act = this;
	
	Bundle bundle;
	ImageButton btnSlide ;
	UyariVer uyariver ;
	View anamenu,layout;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hizmet_masasi);
		// One bundle for the life of the screen; each valid send overwrites the same five keys
		// before the bundle is attached to a new intent.
		bundle = new Bundle();
		uyariver = new UyariVer();
		
		layout =getWindow().getDecorView();
		SetTitle setTitle = new SetTitle();
		// Passes the window's decor view together with the simple class name, here "HizmetMasasi".
		setTitle.setTitle(layout,getClass().getSimpleName());
		

		
		AnaSayfaButton anasayfabuton = new AnaSayfaButton();
		anasayfabuton.set(ctx,act);
		btnSlide = (ImageButton) findViewById(R.id.menu_buton);
		btnSlide.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
            	toggle();
            }
        });
		txt_ad = (EditText)findViewById(R.id.EditTextAd);
		txt_soyad = (EditText)findViewById(R.id.EditTextSoyad);
		txt_telefon = (EditText)findViewById(R.id.EditTextTelefon);
		txt_email = (EditText)findViewById(R.id.editTextEmail);
		txt_tc_kimlik = (EditText)findViewById(R.id.EditTextTC);
		chck_hatirla = (CheckBox)findViewById(R.id.chck_hatirla);
		
		
		// Must run after every findViewById above, since it writes into those fields.
		HatirlaDoldur();
		
		Button btn_sorgula = (Button)findViewById(R.id.btn_gonder);
		  btn_sorgula.setOnClickListener(new OnClickListener() {
			    public void onClick(View v) {
			    	
			    	if(Kontrol()){
			    		// Preferences are saved or cleared before the next screen starts, so the
			    		// choice holds even if the user never returns here.
			    		if(chck_hatirla.isChecked()){
			    			HatirlaKaydet();
			    		}else{
			    			HatirlaSil();
			    		}
			    		bundle.putString("ad",txt_ad.getText().toString().trim());
			    		bundle.putString("soyad",txt_soyad.getText().toString().trim());
			    		// All spaces are removed, not only those at the ends; e.g. "555 12 34"
			    		// becomes "5551234", the same form Kontrol validated.
			    		bundle.putString("telefon",txt_telefon.getText().toString().replace(" ", ""));
			    		bundle.putString("email",txt_email.getText().toString().trim());
			    		bundle.putString("tc",txt_tc_kimlik.getText().toString().trim());
			    		Intent intent = new Intent();
			    		intent.setClass(ctx, SikayetGonder.class);
						intent.putExtras(bundle);
			    		startActivity(intent);
			    	}
			    	
			    }
			  });
	}
	
	/**
	 * Returns true only when every field is valid.
	 * Checks stop at the first invalid field, in the order name, surname, phone, email, TC, so
	 * only one toast appears.
	 */
	private boolean Kontrol(){
		// Starts false and is set true only in the final else, which is reached when all five
		// checks pass.
		boolean gecerli = false;
		FormKontrol formkontrol = new FormKontrol();
		String ad = txt_ad.getText().toString().trim();
		String soyad = txt_soyad.getText().toString().trim();
		String telefon = txt_telefon.getText().toString().replace(" ", "");
		String email = txt_email.getText().toString().trim();
		String tc_kimlik = txt_tc_kimlik.getText().toString().trim();
		
		
		if(!formkontrol.isValidAd(ad)){
			 Toast toast = Toast.makeText(ctx, getResources().getString(R.string.hata_ad_alani), Toast.LENGTH_SHORT);
			 toast.show();
		}
    	else if(!formkontrol.isValidSoyad(soyad)){
    		 Toast toast = Toast.makeText(ctx, getResources().getString(R.string.hata_soyad_alani), Toast.LENGTH_SHORT);
			 toast.show();
		}
    	else if(!formkontrol.isValidTelefon(telefon)){
    		 Toast toast = Toast.makeText(ctx, getResources().getString(R.string.hata_telefon_alani), Toast.LENGTH_SHORT);
			 toast.show();
		}
    	else if(!formkontrol.isValidEmail(email)){
    		 Toast toast = Toast.makeText(ctx, getResources().getString(R.string.hata_email_alani), Toast.LENGTH_SHORT);
			 toast.show();
		}
    	else if(!formkontrol.isValidTc(tc_kimlik)){
    		 Toast toast = Toast.makeText(ctx, getResources().getString(R.string.hata_tc_alani), Toast.LENGTH_SHORT);
			 toast.show();
		}
    	else{
    		gecerli = true;
    	}
		return gecerli;
		
	}
	
	private void HatirlaDoldur(){
        SharedPreferences pref = getSharedPreferences("KullaniciBilgi", Context.MODE_PRIVATE);
        // Any value other than "evet", including the "hayir" default on first run, leaves the
        // fields empty and the box unticked.
        String hatirla = pref.getString("hatirla", "hayir");
        if(hatirla.equals("evet")){
        	String ad = pref.getString("ad", "");
    		String soyad = pref.getString("soyad", "");
    		String telefon = pref.getString("telefon", "");
    		String email = pref.getString("email", "");
    		String tc_kimlik = pref.getString("tc", "");

    		txt_ad.setText(ad);
		    txt_soyad.setText(soyad);
		    txt_telefon.setText(telefon);
		    txt_email.setText(email);
		    txt_tc_kimlik.setText(tc_kimlik);
		    chck_hatirla.setChecked(true);
        }
	}

	private void HatirlaKaydet(){

		SharedPreferences pref = ctx.getSharedPreferences("KullaniciBilgi", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		editor.putString("ad", txt_ad.getText().toString().trim()); // Storing string
		editor.putString("soyad", txt_soyad.getText().toString().trim());
		editor.putString("telefon", txt_telefon.getText().toString().replace(" ", ""));
		editor.putString("email", txt_email.getText().toString().trim());
		editor.putString("tc", txt_tc_kimlik.getText().toString().trim());
		editor.putString("hatirla", "evet");
		
		
		// commit() writes synchronously, so the values are stored before the intent is started.
		editor.commit(); 
	}
	
	private void HatirlaSil(){

		SharedPreferences pref = ctx.getSharedPreferences("KullaniciBilgi", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		// Putting null removes the key, so a later HatirlaDoldur would read the "" defaults;
		// storing "hayir" alone already stops prefilling.
		editor.putString("ad", null);
		editor.putString("soyad", null);
		editor.putString("telefon",null);
		editor.putString("email", null);
		editor.putString("tc", null);
		editor.putString("hatirla", "hayir");
		
		
		editor.commit(); 
	}
}
