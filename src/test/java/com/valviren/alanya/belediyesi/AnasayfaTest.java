/*
 * Robolectric checks of the start-up and home screens. They cover the splash screen with and
 * without a network, the news and banner flows built from sunucu's data, swiping those flows with
 * real touch events, the link buttons, and the back-key prompt. Tests that change sunucu.veri() do
 * so before opening the screen. Content arrives after setup, so each check waits through bekle.
 */
package com.valviren.alanya.belediyesi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valviren.viewflow.ViewFlow;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AnasayfaTest extends EkranTesti {

	@Test
	public void splashAgVarkenAnasayfayiAcar() {
		Splash splash = ac(Splash.class);
		assertEquals(Anasayfa.class.getName(), acilan(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashAgYokkenTekDugmeliUyariVerir() {
		// Clearing both the mobile and the Wi-Fi entries leaves no network info, and the splash
		// screen must then show its alert instead of starting Anasayfa.
		ConnectivityManager ag = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(ag).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(ag).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		Splash splash = ac(Splash.class);
		AlertDialog uyari = uyari(R.string.info_noconnstatus);
		assertFalse(shadowOf(uyari).isCancelable());
		// The alert must offer a single button, with the negative one hidden.
		assertEquals(View.GONE, uyari.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	private static ViewFlow dolmusAkis(Anasayfa ekran, int id) {
		ViewFlow akis = (ViewFlow) ekran.findViewById(id);
		// Returns the flow only once its adapter has added a child view, so callers never swipe or
		// click an empty flow.
		return bekle(() -> akis.getChildCount() > 0 ? akis : null);
	}

	private static void kaydir(ViewFlow akis, float baslangic, float bitis) {
		long t = SystemClock.uptimeMillis();
		// This sends a down, a move and an up along y = 20. The move goes past the touch slop, so
		// ViewFlow takes the gesture. For kaydir(akis, 250, 50), fark = 50 − 250 = −200 on the up
		// event, beyond the slop, so onTouchEvent shows position gosterilen + 1.
		akis.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, baslangic, 20, 0));
		akis.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bitis, 20, 0));
		akis.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bitis, 20, 0));
	}

	@Test
	public void haberAkisiEnYeniBesHaberiGosterirVeKaydirilir() {
		Anasayfa ekran = ac(Anasayfa.class);
		ViewFlow akis = dolmusAkis(ekran, R.id.viewflow);
		assertEquals(5, akis.getAdapter().getCount());
		assertEquals("Sahil yolunda yenileme başladı", metin(ekran, R.id.haber_baslik));

		kaydir(akis, 250, 50);
		assertEquals("Kış festivali programı açıklandı", metin(ekran, R.id.haber_baslik));

		// Clicking the shown view starts HaberDetay for that item, with its title and date as
		// extras. The detail screen is then built from that same intent.
		akis.getSelectedView().performClick();
		Intent detay = acilan(ekran);
		assertEquals(HaberDetay.class.getName(), detay.getComponent().getClassName());
		HaberDetay haber = ac(HaberDetay.class, detay);
		assertEquals("Kış festivali programı açıklandı", metin(haber, R.id.txt_title));
		assertEquals("2026-12-14", detay.getStringExtra("haber_tarih"));
	}

	@Test
	public void haberYokkenUyarir() throws Exception {
		// With an empty news array, the screen must post a toast. bekle returns the latest toast
		// text as soon as one exists.
		sunucu.veri().put("haberler", new JSONArray());
		ac(Anasayfa.class);
		assertEquals(metin(R.string.haberler_alinamiyor), bekle(ShadowToast::getTextOfLatestToast));
	}

	@Test
	public void bannerMetinliyseHaberiDegilseAdresiAcar() throws Exception {
		Anasayfa ekran = ac(Anasayfa.class);
		ViewFlow bannerlar = dolmusAkis(ekran, R.id.banner_flow);
		bannerlar.getSelectedView().performClick();
		Intent haber = acilan(ekran);
		assertEquals(HaberDetay.class.getName(), haber.getComponent().getClassName());
		assertEquals("Kış Festivali", haber.getStringExtra("haber_title"));
		WebView sayfa = (WebView) ac(HaberDetay.class, haber).findViewById(R.id.webView);
		// The first banner's image must appear inline in the detail page's HTML as a base64 PNG
		// data URI, so the file is read and encoded here to build the exact tag.
		String resim = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/veri/banner1.png")));
		assertTrue(shadowOf(sayfa).getLastLoadDataWithBaseURL().data.contains("<img width=\"70%\" src=\"data:image/png;base64," + resim + "\"/>"));

		// Clicking the second banner must start an ACTION_VIEW intent with its address rather than
		// HaberDetay.
		kaydir(bannerlar, 250, 50);
		bannerlar.getSelectedView().performClick();
		Intent adres = acilan(ekran);
		assertEquals(Intent.ACTION_VIEW, adres.getAction());
		assertEquals("http://www.municipality.example/e-belediye", adres.getDataString());
	}

	@Test
	public void bannerYokkenBannerGizlenir() throws Exception {
		sunucu.veri().put("bannerlar", new JSONArray());
		Anasayfa ekran = ac(Anasayfa.class);
		View bannerlar = ekran.findViewById(R.id.banner_flow);
		// An empty banner array must make the flow INVISIBLE, not GONE, so the wait checks that
		// exact value.
		bekle(() -> bannerlar.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void baglantilarTarayicidaAcilirGeriCikmadanSorar() {
		Anasayfa ekran = ac(Anasayfa.class);
		tikla(ekran, R.id.btn_twitter);
		Intent twitter = acilan(ekran);
		assertEquals(Intent.ACTION_VIEW, twitter.getAction());
		assertEquals("https://twitter.com/EXAMPLEMUNI", twitter.getDataString());

		// Back is sent straight to onKeyDown. Pressing the negative button of the prompt must
		// leave the activity running.
		ekran.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog soru = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(metin(R.string.cikis_uyari), String.valueOf(shadowOf(soru).getMessage()));
		soru.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(ekran.isFinishing());
	}
}
