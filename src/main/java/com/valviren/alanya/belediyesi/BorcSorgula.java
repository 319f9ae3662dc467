/*
 * Query form for the debt screen. The search button reads the typed number and checks which radio
 * button is selected, maps that to the kind "tc", "sicil" or "vergi", and starts BorcSorguSonuc
 * with the number and kind in the extras "no" and "tur". The menu button calls toggle and hides
 * the soft keyboard.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.valviren.alanya.yardimcilar.AnaSayfaButton;
import com.valviren.alanya.yardimcilar.BaseActivity;
import com.valviren.alanya.yardimcilar.UyariVer;

public class BorcSorgula extends BaseActivity
{
	Bundle bundle;
	UyariVer uyariver;
	ImageButton btnSlide;
	View layout;
	View anamenu;
	final Context ctx = this;
    Activity act = this;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.borcsorgulama);
        
        // One bundle serves every click. putString overwrites the same two keys each time, so
        // every launch carries the values current at that click.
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
				BorcSorgula.this.toggle();
				InputMethodManager mgr = (InputMethodManager) BorcSorgula.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			    // Uses the decor view's window token to hide the keyboard, so it does not stay
			    // open over the screen after toggle.
			    mgr.hideSoftInputFromWindow(layout.getWindowToken(), 0);
			}
		});
		
        Button btn_sorgula = (Button) findViewById(R.id.btn_sorgula);
        btn_sorgula.setOnClickListener(new View.OnClickListener() 
        {
    			@Override
    			public void onClick(View v) 
    			{
    			TextView et_tc = (TextView) findViewById(R.id.et_tc);
    			String no = et_tc.getText().toString();
    			RadioButton radio_tc = (RadioButton) findViewById(R.id.tckimlik);
    			RadioButton radio_sicil = (RadioButton) findViewById(R.id.sicilno);
    			String tur;                    
    			// When neither the identity nor the registry button is checked, the kind falls
    			// back to "vergi", which BorcSorguSonuc handles as a tax-number query.
    			if (radio_tc.isChecked()) 
    				tur = "tc";
    		    else if (radio_sicil.isChecked())
    				     tur = "sicil";
    			     else 
    				    tur = "vergi";
    			bundle.putString("no", no);
    			bundle.putString("tur", tur);
	   			Intent intent = new Intent(); 
	   			intent.setClass(ctx, BorcSorguSonuc.class);
	   			intent.putExtras(bundle);
	   			startActivity(intent);
    			}
         });
    }   

    
}
