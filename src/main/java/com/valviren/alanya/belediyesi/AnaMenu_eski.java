/*
 * Wires the buttons of a main-menu view so that each tap opens another screen or, for two entries,
 * asks for confirmation and then places a phone call. The constructor stores the context that
 * builds every intent and dialog. setButtons must get an inflated view that contains all eleven
 * button ids, because each lookup result is used directly and a missing id would make
 * setOnClickListener fail. Nine buttons start an activity by explicit class, and two show a
 * non-cancelable dialog whose positive button starts an ACTION_CALL intent.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

public class AnaMenu_eski {
	/**
	 * Context from which every intent is started and on which both dialogs are built, so it has to
	 * be able to show a dialog.
	 */
	Context ctx;
	Activity act;
	View anamenu;

	public AnaMenu_eski(Context ctx, Activity act) {
		this.ctx = ctx;
		this.act = act;
	}
	public void create(View view) {
	}
	
	/**
	 * Attaches one click listener to each menu entry. Calling it again on the same view replaces
	 * the earlier listeners, because a view holds only one OnClickListener.
	 */
	public void setButtons(View anamenu) {
		this.anamenu = anamenu;		
		LinearLayout btn_ana_menu_haberler = (LinearLayout) anamenu.findViewById(R.id.btn_ana_menu_haberler);
		LinearLayout btn_ana_menu_sehir_rehberi = (LinearLayout) anamenu.findViewById(R.id.btn_ana_menu_sehir_rehberi);
		LinearLayout btn_ana_menu_hizmet_masasi = (LinearLayout) anamenu.findViewById(R.id.btn_ana_menu_hizmet_masasi);
		LinearLayout btn_ana_menu_belediye_anket = (LinearLayout) anamenu.findViewById(R.id.btn_ana_menu_belediye_anket);
		LinearLayout btn_ana_menu_borc_sorgulama = (LinearLayout) anamenu.findViewById(R.id.btn_ana_menu_borc_sorgulama);
		LinearLayout btn_ana_menu_plaka_sorgulama = (LinearLayout) anamenu.findViewById(R.id.btn_ana_menu_plaka_sorgulama);
		LinearLayout btn_ana_menu_alanya_belediyesi_ara = (LinearLayout) anamenu.findViewById(R.id.btn_ana_menu_alanya_belediyesi_ara);
		LinearLayout btn_ana_menu_halka_iliskiler_ara = (LinearLayout) anamenu.findViewById(R.id.btn_ana_menu_halka_iliskiler_ara);
		LinearLayout btn_ana_menu_acil_numaralar = (LinearLayout) anamenu.findViewById(R.id.btn_ana_menu_acil_numaralar);
		LinearLayout btn_ana_menu_sms_bilgi_kayit = (LinearLayout) anamenu.findViewById(R.id.btn_ana_menu_sms_bilgi_kayit);
		LinearLayout btn_ana_menu_uygulama_hakkinda = (LinearLayout) anamenu.findViewById(R.id.btn_ana_menu_uygulama_hakkinda);
		
		btn_ana_menu_haberler.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Explicit intent naming the target class. The target has to be declared in the
				// manifest or startActivity throws.
				Intent intent = new Intent();
    				intent.setClass(ctx, HaberListesi.class);
    				ctx.startActivity(intent);				
			}
		});
		
		btn_ana_menu_sehir_rehberi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
    				intent.setClass(ctx, AnaKategoriler.class);
    				ctx.startActivity(intent);				
			}
		});		
		
		btn_ana_menu_hizmet_masasi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
    				intent.setClass(ctx, HizmetMasasi.class);
    				ctx.startActivity(intent);				
			}
		});

		btn_ana_menu_belediye_anket.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
    				intent.setClass(ctx, AnketListesi.class);
    				ctx.startActivity(intent);				
			}
		});
		
		
		btn_ana_menu_borc_sorgulama.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
    				intent.setClass(ctx, BorcSorgula.class);
    				ctx.startActivity(intent);				
			}
		});
		
		btn_ana_menu_plaka_sorgulama.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
    				intent.setClass(ctx, PlakaSorgula.class);
    				ctx.startActivity(intent);				
			}
		});
				
		btn_ana_menu_alanya_belediyesi_ara.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The confirmation dialog stands between the tap and the call.
				// setCancelable(false) means back or an outside touch cannot close it, so the user
				// has to pick one of the two buttons.
				AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
					alert
					.setMessage(R.string.belediye_aranacak)
					.setCancelable(false)
					.setPositiveButton(R.string.tamam,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							String phoneNumber = "+905550000000";
							// ACTION_CALL dials at once without stopping in the dialer, so the app
							// needs the CALL_PHONE permission for this to work.
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:"+phoneNumber));
							ctx.startActivity(callIntent);							
						}
					})
					.setNegativeButton(R.string.iptal,new DialogInterface.OnClickListener() {
						// Empty handler: AlertDialog dismisses itself after any button press, so
						// cancel only closes the dialog.
						public void onClick(DialogInterface dialog, int id) {
						
						}
					});
					AlertDialog alert_ok = alert.create();
					alert_ok.show();				
			}
		});		
	
		// Same confirm-then-call pattern as the entry above, with its own message string and
		// number.
		btn_ana_menu_halka_iliskiler_ara.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
					alert
					.setMessage(R.string.turizm_aranacak)
					.setCancelable(false)
					.setPositiveButton(R.string.tamam,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							String phoneNumber = "+905550000001";
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:"+phoneNumber));
							ctx.startActivity(callIntent);							
						}
					})
					.setNegativeButton(R.string.iptal,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						
						}
					});
					AlertDialog alert_ok = alert.create();
					alert_ok.show();				
			}
		});	

		btn_ana_menu_acil_numaralar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
    				intent.setClass(ctx, AcilNumaralar.class);
    				ctx.startActivity(intent);				
			}
		});	
		
		btn_ana_menu_sms_bilgi_kayit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
    				intent.setClass(ctx, SMSBilgiKayit.class);
    				ctx.startActivity(intent);				
			}
		});

		btn_ana_menu_uygulama_hakkinda.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
    				intent.setClass(ctx, UygulamaHakkinda.class);
    				ctx.startActivity(intent);				
			}
		});

	}
		
}
