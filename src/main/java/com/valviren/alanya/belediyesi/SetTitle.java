/*
 * Sets the top-bar title of a screen, either from a fixed table keyed by the calling activity's
 * simple class name or, in the three-argument overload, from text the caller supplies.
 */
package com.valviren.alanya.belediyesi;

import android.view.View;
import android.widget.TextView;

public class SetTitle {
	/**
	 * The shown callers pass getClass().getSimpleName(), so renaming an activity class loses its
	 * match. An unmatched name leaves the title text as the layout set it. SikayetGonder shares
	 * hizmet_masasi with HizmetMasasi, and Belediye shares alanya_belediyesi with Anasayfa.
	 */
	public void setTitle(View view,String sinif_adi){
		TextView txt_title = (TextView) view.findViewById(R.id.ust_bar_title);
		
		if (sinif_adi.equals("Anasayfa")) {
			txt_title.setText(R.string.alanya_belediyesi);
		}
		else if (sinif_adi.equals("HaberListesi")) {
			txt_title.setText(R.string.belediye_haberler);
		}
		else if (sinif_adi.equals("BorcSorgula")) {
			txt_title.setText(R.string.borc_sorgulama);
		}
		else if (sinif_adi.equals("PlakaSorgula")) {
			txt_title.setText(R.string.plaka_sorgulama);
		}
		else if (sinif_adi.equals("AcilNumaralar")) {
			txt_title.setText(R.string.acil_numaralar);
		}
		else if (sinif_adi.equals("HizmetMasasi")) {
			txt_title.setText(R.string.hizmet_masasi);
		}
		else if (sinif_adi.equals("UygulamaHakkinda")) {
			txt_title.setText(R.string.uygulama_hakkinda);
		}
		else if (sinif_adi.equals("AnketListesi")) {
			txt_title.setText(R.string.anketler);			
		}		
		else if (sinif_adi.equals("AnketGoster")) {
			txt_title.setText(R.string.anket);			
		}
		else if (sinif_adi.equals("AnaKategoriler")) {			
			txt_title.setText(R.string.sehir_rehberi);
		}
		else if (sinif_adi.equals("SikayetGonder")) {			
			txt_title.setText(R.string.hizmet_masasi);
		}
		else if (sinif_adi.equals("SMSBilgiKayit")) {			
			txt_title.setText(R.string.sms_bilgi_kayit);
		}
		else if (sinif_adi.equals("Birimlerimiz")) {			
			txt_title.setText(R.string.birimlerimiz);
		}
		else if (sinif_adi.equals("Belediye")) {			
			txt_title.setText(R.string.alanya_belediyesi);
		}
	}
	/**
	 * Ignores sinif_adi and shows baslik as given; PoiListesi passes the category title from its
	 * intent here.
	 */
	public void setTitle(View view,String sinif_adi,String baslik){
		TextView txt_title = (TextView) view.findViewById(R.id.ust_bar_title);
		txt_title.setText(baslik);
	}
}
