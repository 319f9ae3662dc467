/*
 * Queries a plate through the input screen and checks the result screen: the records, total fee
 * and row texts for a known plate, a no-record warning that closes the screen, and no warning once
 * the user has cancelled the wait and left.
 */
package com.valviren.alanya.belediyesi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PlakaTest extends EkranTesti {

	/**
	 * The query screen only starts the result intent; the result screen is then opened from it and
	 * runs the lookup on its own thread.
	 */
	private PlakaSorguSonuc sorgula(String plaka) {
		PlakaSorgula ekran = ac(PlakaSorgula.class);
		yaz(ekran, R.id.et_plaka, plaka);
		tikla(ekran, R.id.btn_sorgula);
		Intent sonuc = acilan(ekran);
		return ac(PlakaSorguSonuc.class, sonuc);
	}

	@Test
	public void plakaninKayitlariniVeToplamUcretiListeler() {
		PlakaSorguSonuc ekran = sorgula("07 ABC 123");
		ListView liste = (ListView) ekran.findViewById(R.id.listView1);
		bekle(() -> liste.getAdapter() != null);
		assertEquals(2, liste.getAdapter().getCount());
		assertEquals("Toplam Ücret: 20.0 TL", metin(ekran, R.id.text_toplam_borc));
		View satir = liste.getAdapter().getView(1, null, liste);
		assertEquals("Tarih: 2026-12-05", metin(satir, R.id.txttarih));
		assertEquals("Ücret: 7.5 TL", metin(satir, R.id.txtucret));
		assertEquals("Seri Sıra: A-1088", metin(satir, R.id.txtserisira));
	}

	@Test
	public void kaydiOlmayanPlakaKayitYokDeyipEkraniKapatir() {
		PlakaSorguSonuc ekran = sorgula("34 ZZ 1");
		AlertDialog uyari = uyari(R.string.plaka_kayit_yok);
		uyari.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		bekle(ekran::isFinishing);
	}

	@Test
	public void beklemeyiBirakipCikanaUyariGosterilmez() throws Exception {
		PlakaSorguSonuc ekran;
		Dialog sorgulaniyor;
		// the service holds its answer while the user stops waiting and leaves
		synchronized (sunucu) {
			ekran = sorgula("34 ZZ 1");
			sorgulaniyor = ShadowDialog.getLatestDialog();
			sorgulaniyor.cancel();
			ekran.onBackPressed();
		}
		// Holding the lock kept the reply back until here; joining the screen's query thread and
		// idling the main looper lets any late callback run before the check.
		Thread sorgu = ekran.thread;
		sorgu.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		// The latest dialog is still the cancelled progress dialog, so no no-record warning was
		// shown.
		assertSame(sorgulaniyor, ShadowDialog.getLatestDialog());
	}
}
