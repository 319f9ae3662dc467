package com.valviren.alanya.yardimcilar;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.valviren.alanya.belediyesi.AnaMenu_eski;
import com.valviren.alanya.belediyesi.R;

/**
 * Every menu screen extends this. toggle() opens the side menu beside the screen and closes it
 * again; the menu is inflated and bound on the first call.
 */
public class BaseActivity extends Activity {

	View anamenu;

	public void toggle() {
		if (anamenu == null) {
			FrameLayout icerik = (FrameLayout) findViewById(android.R.id.content);
			anamenu = getLayoutInflater().inflate(R.layout.ana_menu, icerik, false);
			new AnaMenu_eski(this, this).setButtons(anamenu);
			anamenu.setVisibility(View.GONE);
			icerik.addView(anamenu);
		}
		anamenu.setVisibility(anamenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
