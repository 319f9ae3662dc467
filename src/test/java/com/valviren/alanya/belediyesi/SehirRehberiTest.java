/*
 * Walks the city guide from top categories through sub-categories to a place list, then checks
 * that places are sorted by distance from the current location and shown in metres, that a screen
 * destroyed during loading is never given a list, and that a failed fetch shows a warning.
 */
package com.valviren.alanya.belediyesi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SehirRehberiTest extends EkranTesti {

	/**
	 * Waits for the adapter and returns the list through bekle, which hands back the lambda's
	 * non-null result.
	 */
	private static ListView liste(Activity ekran) {
		ListView liste = (ListView) ekran.findViewById(R.id.sehir_rehberi_list);
		return bekle(() -> liste.getAdapter() != null ? liste : null);
	}

	/**
	 * Checks the row's label before clicking, so a change in order fails here rather than on a
	 * later screen.
	 */
	private static Intent sec(Activity ekran, int sira, String ad) {
		ListView liste = liste(ekran);
		assertEquals(ad, metin(liste.getAdapter().getView(sira, null, liste), R.id.textView1));
		liste.performItemClick(null, sira, sira);
		return acilan(ekran);
	}

	@Test
	public void kategorilerAltKategorilerdenYerlereIner() {
		AnaKategoriler ana = ac(AnaKategoriler.class);
		assertEquals(3, liste(ana).getAdapter().getCount());
		AltKategoriler turizm = ac(AltKategoriler.class, sec(ana, 0, "Turizm"));
		assertEquals("Turizm", metin(turizm, R.id.ust_bar_title));
		AltKategoriler oteller = ac(AltKategoriler.class, sec(turizm, 0, "Oteller"));
		Intent yerler = sec(oteller, 0, "Butik Oteller");
		assertEquals(PoiListesi.class.getName(), yerler.getComponent().getClassName());
		assertEquals("111", yerler.getStringExtra("kategori_id"));
		// A top category can lead straight to a place list without sub-categories.
		assertEquals(PoiListesi.class.getName(), sec(ana, 2, "Eczaneler").getComponent().getClassName());
	}

	@Test
	public void yerlerKonumaYakinliginaGoreMetreyleListelenir() {
		PoiListesi ekran = ac(PoiListesi.class, "kategori_baslik", "Müzeler", "kategori_id", "12");
		// This location is Kale Müzesi's own point, so it comes first at 0 metres and the other
		// place follows.
		konumVer(36.5356, 31.9905);
		ListView liste = (ListView) ekran.findViewById(R.id.sehir_rehberi_list);
		bekle(() -> liste.getAdapter() != null);
		assertEquals(2, liste.getAdapter().getCount());
		View yakin = liste.getAdapter().getView(0, null, liste);
		assertEquals("Kale Müzesi", metin(yakin, R.id.TextView_title));
		assertEquals("0 metre", metin(yakin, R.id.TW_distance));
		assertEquals("1325 metre", metin(liste.getAdapter().getView(1, null, liste), R.id.TW_distance));

		liste.performItemClick(null, 1, 1);
		Intent detay = acilan(ekran);
		assertEquals("2", detay.getStringExtra("poi_id"));
		// The detail intent carries the tapped place's id and the category the list was opened
		// with.
		assertEquals("12", detay.getStringExtra("kategori_id"));
	}

	@Test
	public void yuklenirkenCikilanEkranaListeKonmaz() throws Exception {
		ActivityController<AnaKategoriler> kurulum = Robolectric.buildActivity(AnaKategoriler.class);
		// the screen goes away while the categories are still on their way
		synchronized (sunucu) {
			// The screen is created and torn down while the lock holds the category reply back.
			kurulum.setup().pause().stop().destroy();
		}
		CountDownLatch bitti = new CountDownLatch(1);
		// AsyncTask.execute queues on SERIAL_EXECUTOR, which runs tasks one by one, so this
		// countdown fires only after a load task queued earlier has finished; idling the main
		// looper then runs its completion.
		AsyncTask.SERIAL_EXECUTOR.execute(bitti::countDown);
		assertTrue(bitti.await(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(((ListView) kurulum.get().findViewById(R.id.sehir_rehberi_list)).getAdapter());
	}

	@Test
	public void kategorilerAlinamazsaUyarir() {
		sunucu.veri().remove("kategoriler");
		ac(AnaKategoriler.class);
		uyari(R.string.kategoriler_hata);
	}
}
