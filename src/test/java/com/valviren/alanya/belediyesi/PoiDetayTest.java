/*
 * Exercises the place detail screen: address, rating, map pin and balloon, the comment list,
 * share, web and call buttons, the warnings for a place lacking phone, web or comments, posting a
 * rated comment, and error reports that the service may refuse and that the same screen can send
 * again.
 */
package com.valviren.alanya.belediyesi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.json.JSONObject;
import org.junit.Test;

public class PoiDetayTest extends EkranTesti {

	/**
	 * Taps the comments button and waits until the loading spinner is no longer visible, so the
	 * returned list holds whatever the load produced.
	 */
	private static ListView yorumlar(PoiDetay ekran) {
		tikla(ekran, R.id.btn_yorumlar);
		ListView liste = (ListView) ekran.findViewById(R.id.list_poi_yorumlar);
		bekle(() -> ekran.findViewById(R.id.progress_yorum).getVisibility() != View.VISIBLE);
		return liste;
	}

	@Test
	public void yerinBilgileriPiniYorumlariVeDugmeleri() {
		PoiDetay ekran = yerAc("1", "Kale Müzesi");
		assertEquals("Kale Caddesi Hisar Sokak 3\nAlanya/Antalya", metin(ekran, R.id.textView2));
		assertEquals(4.5f, ((RatingBar) ekran.findViewById(R.id.ratingBar1)).getRating(), 0.01f);

		MapView harita = (MapView) ekran.findViewById(R.id.mapview);
		bekle(() -> harita.getWidth() > 0);
		// The place's coordinates in microdegrees; projecting them gives the pixel where its
		// marker stands.
		Point pin = harita.getProjection().toPixels(new GeoPoint(36535600, 31990500), null);
		long t = SystemClock.uptimeMillis();
		// Touches 5 pixels above the point: a marker bounded by boundCenterBottom spans from minus
		// its height up to 0, and Rect.contains leaves out the bottom edge, so a touch exactly on
		// the point's row would miss it.
		harita.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pin.x, pin.y - 5, 0));
		harita.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, pin.x, pin.y - 5, 0));
		// The tap adds one balloon view to the map, holding the place's title and snippet.
		assertEquals(1, harita.getChildCount());
		assertEquals("Kale Müzesi", metin(harita.getChildAt(0), R.id.balloon_item_title));
		assertEquals("Alanya Antalya", metin(harita.getChildAt(0), R.id.balloon_item_snippet));

		ListView liste = yorumlar(ekran);
		assertEquals(1, liste.getAdapter().getCount());
		assertEquals("Kale manzarası çok güzel.", metin(liste.getAdapter().getView(0, null, liste), R.id.txt_yorum));
		// Showing the comments hides the map; the map button brings it back.
		assertEquals(View.INVISIBLE, harita.getVisibility());
		tikla(ekran, R.id.btn_harita);
		assertEquals(View.VISIBLE, harita.getVisibility());

		tikla(ekran, R.id.img_share);
		// The share button starts a chooser, whose wrapped intent in EXTRA_INTENT carries the
		// text.
		Intent paylas = acilan(ekran).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Kale Müzesi Alanya/Antalya", paylas.getStringExtra(Intent.EXTRA_TEXT));

		tikla(ekran, R.id.btn_web);
		assertEquals("http://www.municipality.example/kale-muzesi", acilan(ekran).getDataString());

		tikla(ekran, R.id.btn_ara);
		uyari("Kale Müzesi aranacak!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent arama = acilan(ekran);
		assertEquals(Intent.ACTION_CALL, arama.getAction());
		assertEquals("tel:02425130001", arama.getDataString());
	}

	@Test
	public void detayiAlinamayanYerdeUyarir() {
		// Place 999 is absent from the place data, so the screen shows the category error dialog.
		ac(PoiDetay.class, "poi_id", "999", "poi_adi", "Yok", "kategori_id", "12");
		uyari(R.string.kategoriler_hata);
	}

	@Test
	public void yorumlarYuklenirkenIkinciDokunusYenidenYuklemez() throws Exception {
		PoiDetay ekran = yerAc("1", "Kale Müzesi");
		// This tap starts the comment load, and the helper taps again while it may still be
		// running.
		tikla(ekran, R.id.btn_yorumlar);
		ListView liste = yorumlar(ekran);
		// a second load, had one started, ends meanwhile
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// One row means the second tap added no duplicate of the loaded comments.
		assertEquals(1, liste.getAdapter().getCount());
	}

	@Test
	public void telefonuWebiYorumuOlmayanYerdeUyarir() {
		PoiDetay ekran = yerAc("2", "Arkeoloji Müzesi");
		tikla(ekran, R.id.btn_ara);
		uyari(R.string.telefon_bilgisi_yok);
		tikla(ekran, R.id.btn_web);
		uyari(R.string.web_bilgisi_yok);
		yorumlar(ekran);
		// With no comments the empty-list label is shown instead.
		assertEquals(View.VISIBLE, ekran.findViewById(R.id.tw_kayit_yok).getVisibility());
	}

	@Test
	public void yorumVeOyYerinListesineEklenir() {
		PoiDetay arkeoloji = yerAc("2", "Arkeoloji Müzesi");
		tikla(arkeoloji, R.id.btn_yorum);
		YorumYap ekran = ac(YorumYap.class, acilan(arkeoloji));
		// Sending with neither text nor rating is refused with the must-rate warning.
		tikla(ekran, R.id.button1);
		uyari(R.string.yorum_oy_vermelisiniz);

		yaz(ekran, R.id.editText1, "Eserler çok iyi korunmuş.");
		((RatingBar) ekran.findViewById(R.id.rating)).setRating(4);
		tikla(ekran, R.id.button1);
		uyari(R.string.yorum_iletidi);
		// A successful post clears the comment box.
		assertEquals("", metin(ekran, R.id.editText1));

		PoiDetay yer = yerAc("2", "Arkeoloji Müzesi");
		// The reopened place shows rating 4 and the new comment at the top of its list.
		assertEquals(4f, ((RatingBar) yer.findViewById(R.id.ratingBar1)).getRating(), 0.01f);
		ListView liste = yorumlar(yer);
		assertEquals("Eserler çok iyi korunmuş.", metin(liste.getAdapter().getView(0, null, liste), R.id.txt_yorum));
	}

	/**
	 * Opens the report screen for a place id with the address and location boxes ticked and a note
	 * typed.
	 */
	private static HataGonder hataEkrani(String poiId) {
		HataGonder ekran = ac(HataGonder.class, "poi_id", poiId);
		((CheckBox) ekran.findViewById(R.id.chck_hatali_adres)).setChecked(true);
		((CheckBox) ekran.findViewById(R.id.chck_hatali_konum)).setChecked(true);
		yaz(ekran, R.id.edittext_yorum, "Müze taşındı");
		return ekran;
	}

	@Test
	public void hataBildirimiGonderilirReddedilirseGonderilemediDenir() throws Exception {
		PoiDetay yer = yerAc("1", "Kale Müzesi");
		tikla(yer, R.id.btn_hata);
		HataGonder ekran = ac(HataGonder.class, acilan(yer));
		tikla(ekran, R.id.btn_gonder);
		uyari(R.string.secenek_isaretlenmedi);

		ekran = hataEkrani("501");
		tikla(ekran, R.id.btn_gonder);
		uyari(R.string.hata_gonderildi);
		JSONObject bildirim = sunucu.veri().getJSONArray("hata_bildirimleri").getJSONObject(0);
		// Each ticked box contributes its word followed by a comma, so two boxes give two entries
		// and a trailing comma.
		assertEquals("adres,konum,", bildirim.getString("hata"));
		assertEquals("Müze taşındı", bildirim.getString("yorum"));
		assertTrue(metin(ekran, R.id.edittext_yorum).isEmpty());

		ekran = hataEkrani("999");
		tikla(ekran, R.id.btn_gonder);
		// The service refuses a report for place 999 until that id is added to its place data.
		uyari(R.string.gonderilemedi);

		// a retry from the same screen sends only the boxes ticked now
		sunucu.veri().getJSONArray("poiler").put(new JSONObject().put("u_id", "999"));
		((CheckBox) ekran.findViewById(R.id.chck_hatali_adres)).setChecked(false);
		((CheckBox) ekran.findViewById(R.id.chck_hatali_konum)).setChecked(false);
		((CheckBox) ekran.findViewById(R.id.chck_hatali_telefon)).setChecked(true);
		tikla(ekran, R.id.btn_gonder);
		uyari(R.string.hata_gonderildi);
		assertEquals("telefon,", sunucu.veri().getJSONArray("hata_bildirimleri").getJSONObject(1).getString("hata"));
		((CheckBox) ekran.findViewById(R.id.chck_hatali_telefon)).setChecked(false);
		tikla(ekran, R.id.btn_gonder);
		// Unticking the last box makes the next send fail validation again.
		uyari(R.string.secenek_isaretlenmedi);
	}
}
