/*
 * Drives the news list screen against the service in sunucu: the list must show fifteen items, and
 * tapping one starts an intent that the detail screen is then opened with. Removing the news data
 * makes the fetch fail, which must bring up the error dialog.
 */
package com.valviren.alanya.belediyesi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

public class HaberListesiTest extends EkranTesti {

	@Test
	public void enYeniOnBesHaberiListelerVeDetayiniAcar() {
		HaberListesi ekran = ac(HaberListesi.class);
		ListView liste = (ListView) ekran.findViewById(R.id.haberler_listview);
		bekle(() -> liste.getAdapter() != null && liste.getAdapter().getCount() > 0);
		assertEquals(15, liste.getAdapter().getCount());
		assertEquals(metin(R.string.belediye_haberler), metin(ekran, R.id.ust_bar_title));

		liste.performItemClick(null, 2, 2);
		Intent detay = acilan(ekran);
		HaberDetay haber = ac(HaberDetay.class, detay);
		assertEquals("Yeni kreş hizmete girdi", metin(haber, R.id.txt_title));
		assertEquals("2026-12-13", detay.getStringExtra("haber_tarih"));
	}

	@Test
	public void haberlerAlinamazsaUyarir() {
		sunucu.veri().remove("haberler");
		ac(HaberListesi.class);
		uyari(R.string.haber_hata_mesaji);
	}
}
