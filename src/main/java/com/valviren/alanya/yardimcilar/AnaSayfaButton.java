/*
 * Wires the shared top bar of an activity: the municipality logo opens the Anasayfa screen, and on
 * any other screen a tap on the title bar acts as the back key, while on Anasayfa itself the back
 * image is removed from its parent.
 */
package com.valviren.alanya.yardimcilar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valviren.alanya.belediyesi.Anasayfa;
import com.valviren.alanya.belediyesi.R;

public class AnaSayfaButton {
	
	public void set(final Context ctx,final Activity act) 
	{
		ImageButton ust_bar_belediye_ikon = (ImageButton) act.findViewById(R.id.ust_bar_belediye_logo);	
		LinearLayout ust_bar = (LinearLayout) act.findViewById(R.id.title_layout);	
		ImageView img_back =(ImageView) act.findViewById(R.id.image_back);
		
		
		ust_bar_belediye_ikon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent (ctx,Anasayfa.class);
				// If Anasayfa is already in the task, CLEAR_TOP finishes the activities above it
				// instead of stacking another copy on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ctx.startActivity(intent);
			}
		});
	// geri düğmesinin altta ve body de olup olmamasına bakıyor class ismini Anasayfa ile karılaştırıp gerı duymesnı kaldiriyor. 
	
		if (ust_bar != null) {
			if (ctx.getClass().getSimpleName().equals("Anasayfa")) {   
			((ViewManager) img_back.getParent()).removeView(img_back); 
			} else{
		
		if  (img_back != null) {
			ust_bar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					act.onBackPressed();
				}	
				});
			}
		}
	}
	}

}
