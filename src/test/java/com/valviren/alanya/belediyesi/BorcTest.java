/*
 * Checks the debt lookup. sorgula fills the number, picks its type, sends, and opens
 * BorcSorguSonuc from the intent the query screen starts. The tests then check the owner, the
 * totals and the rows, the no-debt note, the alert when the service data is missing, and the
 * not-found alert that closes the screen.
 */
package com.valviren.alanya.belediyesi;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;

public class BorcTest extends EkranTesti {

	/**
	 * tur is the id of the radio button for the number type, such as R.id.tckimlik, R.id.sicilno
	 * or R.id.vergino.
	 */
	private BorcSorguSonuc sorgula(String no, int tur) {
		BorcSorgula ekran = ac(BorcSorgula.class);
		yaz(ekran, R.id.et_tc, no);
		((RadioButton) ekran.findViewById(tur)).setChecked(true);
		tikla(ekran, R.id.btn_sorgula);
		Intent sonuc = acilan(ekran);
		assertEquals(BorcSorguSonuc.class.getName(), sonuc.getComponent().getClassName());
		return ac(BorcSorguSonuc.class, sonuc);
	}

	@Test
	public void tcIleSahibiniToplamlariniVeBorclariniListeler() {
		BorcSorguSonuc ekran = sorgula("12345678950", R.id.tckimlik);
		ListView liste = (ListView) ekran.findViewById(R.id.listView1);
		bekle(() -> liste.getAdapter() != null);
		assertEquals("Sicil No: 1001", metin(ekran, R.id.BorcBilgisiSicilNo));
		assertEquals("Ad Soyad: Ayşe Yılmaz", metin(ekran, R.id.BorcBilgisiAdSoyad));
		// The total amount is debt plus surcharge: 330.00 + 12.50 = 342.50, each shown with two
		// decimals.
		assertEquals("Toplam Borç: 330.00", metin(ekran, R.id.BorcBilgisiToplamBorc));
		assertEquals("Toplam Zam: 12.50", metin(ekran, R.id.BorcBilgisiToplamZam));
		assertEquals("Toplam Tutar: 342.50", metin(ekran, R.id.BorcBilgisiToplamTutar));
		assertEquals(2, liste.getAdapter().getCount());
		View satir = liste.getAdapter().getView(0, null, liste);
		assertEquals("Paket: Emlak Vergisi", metin(satir, R.id.textView_paket));
		assertEquals("Toplam: 262.50", metin(satir, R.id.textView_toplam));
		// With debts listed, the no-debt note stays hidden.
		assertEquals(View.GONE, ekran.findViewById(R.id.borc_yok).getVisibility());
	}

	@Test
	public void borcuOlmayanSahibeBorcYokDenir() {
		BorcSorguSonuc ekran = sorgula("1002", R.id.sicilno);
		bekle(() -> ekran.findViewById(R.id.borc_yok).getVisibility() == View.VISIBLE);
	}

	@Test
	public void servisCevapVermezseUyarir() {
		// With the debtors data removed, the result screen must show the category error alert.
		sunucu.veri().remove("borclular");
		sorgula("12345678950", R.id.tckimlik);
		uyari(R.string.kategoriler_hata);
	}

	@Test
	public void bilinmeyenNumaraKayitYokDeyipEkraniKapatir() {
		BorcSorguSonuc ekran = sorgula("9999999999", R.id.vergino);
		AlertDialog uyari = uyari(R.string.borc_bulunmuyor);
		uyari.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the not-found alert must close the result screen.
		bekle(ekran::isFinishing);
	}
}
