/*
 * Checks the slide-out menu that the screens share: the menu button shows and hides its rows, each
 * row starts its own screen, the call row asks before dialling, the logo goes home and the title
 * bar closes the screen.
 */
package com.valviren.alanya.belediyesi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;

public class MenuTest extends EkranTesti {

	/**
	 * Clicks one menu row and compares the class name of the intent it started with the expected
	 * screen.
	 */
	private static void menudenAc(Activity ekran, int satir, Class<?> beklenen) {
		ekran.findViewById(satir).performClick();
		assertEquals(beklenen.getName(), acilan(ekran).getComponent().getClassName());
	}

	@Test
	public void menuAcilipKapanirVeSatirlarEkranlariniAcar() {
		Anasayfa ekran = ac(Anasayfa.class);
		tikla(ekran, R.id.menu_buton);
		// isShown is true only when the row and all of its parents are visible, so it tells
		// whether the menu is open.
		assertTrue(ekran.findViewById(R.id.btn_ana_menu_haberler).isShown());

		menudenAc(ekran, R.id.btn_ana_menu_haberler, HaberListesi.class);
		menudenAc(ekran, R.id.btn_ana_menu_sehir_rehberi, AnaKategoriler.class);
		menudenAc(ekran, R.id.btn_ana_menu_hizmet_masasi, HizmetMasasi.class);
		menudenAc(ekran, R.id.btn_ana_menu_belediye_anket, AnketListesi.class);
		menudenAc(ekran, R.id.btn_ana_menu_borc_sorgulama, BorcSorgula.class);
		menudenAc(ekran, R.id.btn_ana_menu_plaka_sorgulama, PlakaSorgula.class);
		menudenAc(ekran, R.id.btn_ana_menu_acil_numaralar, AcilNumaralar.class);
		menudenAc(ekran, R.id.btn_ana_menu_sms_bilgi_kayit, SMSBilgiKayit.class);
		menudenAc(ekran, R.id.btn_ana_menu_uygulama_hakkinda, UygulamaHakkinda.class);

		tikla(ekran, R.id.menu_buton);
		assertFalse(ekran.findViewById(R.id.btn_ana_menu_haberler).isShown());
	}

	@Test
	public void aramaSatirlariSorupArar() {
		BorcSorgula ekran = ac(BorcSorgula.class);
		tikla(ekran, R.id.menu_buton);
		tikla(ekran, R.id.btn_ana_menu_halka_iliskiler_ara);
		// The call starts only after the confirmation's positive button, and it is a direct
		// ACTION_CALL rather than a dialler intent.
		AlertDialog soru = uyari(R.string.turizm_aranacak);
		soru.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent arama = acilan(ekran);
		assertEquals(Intent.ACTION_CALL, arama.getAction());
		assertEquals("tel:+905550000001", arama.getDataString());
	}

	@Test
	public void logoAnasayfayaUstCubukGeriDoner() {
		PlakaSorgula ekran = ac(PlakaSorgula.class);
		tikla(ekran, R.id.ust_bar_belediye_logo);
		Intent anasayfa = acilan(ekran);
		assertEquals(Anasayfa.class.getName(), anasayfa.getComponent().getClassName());
		// Masking keeps only the clear-top bit, so other flags on the intent don't affect the
		// check.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, anasayfa.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

		tikla(ekran, R.id.title_layout);
		assertTrue(ekran.isFinishing());
	}
}
