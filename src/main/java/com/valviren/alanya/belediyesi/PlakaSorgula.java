/*
 * Shows the plate search screen and, on the query button, reads the typed plate and opens
 * PlakaSorguSonuc with it under the extra key "plaka". The menu button toggles the slide menu and
 * hides the keyboard. The screen does no lookup of its own.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valviren.alanya.yardimcilar.AnaSayfaButton;
import com.valviren.alanya.yardimcilar.BaseActivity;
import com.valviren.alanya.yardimcilar.UyariVer;

public class PlakaSorgula extends BaseActivity {
	
	ImageButton btnSlide;
	View anamenu,layout;
	final Context ctx = this;
	Bundle bundle;
	UyariVer uyariver;
	Activity act=this;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.plakasorgulama);
		
		// One bundle serves the whole screen, and each click overwrites "plaka" before the bundle
		// goes into the intent.
		bundle = new Bundle();
		uyariver = new UyariVer();
		layout=getWindow().getDecorView();
		
		SetTitle set_caption=new SetTitle();
		set_caption.setTitle(layout,this.getClass().getSimpleName());
		
		
		
		AnaSayfaButton anasayfabuton = new AnaSayfaButton();
		
		anasayfabuton.set(ctx, act);
		
		btnSlide = (ImageButton) findViewById(R.id.menu_buton);
		btnSlide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {	
				toggle();
			// Uses the decor view's window token, so the keyboard closes whichever field has focus
			// while the menu slides.
			InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(layout.getWindowToken(), 0);
			}
		});
		
		Button btn_sorgula = (Button) findViewById(R.id.btn_sorgula);
		
		btn_sorgula.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				
				TextView et_plaka = (TextView)findViewById(R.id.et_plaka);
				// The text is sent as typed. An empty field still opens the result screen, with an
				// empty string.
				String plaka = et_plaka.getText().toString();
				
				bundle.putString("plaka", plaka);
				Intent intent = new Intent();
				intent.setClass(ctx, PlakaSorguSonuc.class);
				intent.putExtras(bundle);
				startActivity(intent);

				
			}
			});
		
		
			}
	
	

}
