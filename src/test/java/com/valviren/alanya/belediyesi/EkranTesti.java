/*
 * Base of the Robolectric screen tests. Before each test it starts a Sunucu and enables the
 * network location provider. Its helpers open activities, run the main looper until a condition
 * holds, read and set view texts, catch the alert or intent a screen produces, and feed location
 * fixes. Screens fill their content after setup, so tests read results through bekle rather than
 * right after ac.
 */
package com.valviren.alanya.belediyesi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sunucu.Sunucu;

/** What the screen tests share: the stand-in services, waiting, and the device's location. */
@RunWith(RobolectricTestRunner.class)
public abstract class EkranTesti {
	protected Sunucu sunucu;

	@Before
	public void hazirla() throws Exception {
		sunucu = Sunucu.baslat();
		// The network provider is enabled so that konumVer's fixes, which come from that provider,
		// can be delivered.
		shadowOf(konumYoneticisi()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	/** Runs the main looper until kosul gives something other than null or false (10 s at most). */
	protected static <T> T bekle(Supplier<T> kosul) {
		// 500 rounds with a 20 ms sleep give the 10 s limit. Each round first runs pending
		// main-thread work, so posted results land before the check.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T sonuc = kosul.get();
			// A Boolean counts only when true. Any other non-null value is returned as the result.
			if (sonuc != null && !Boolean.FALSE.equals(sonuc)) {
				return sonuc;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("beklenen olmadı");
	}

	protected static <A extends Activity> A ac(Class<A> ekran, String... ekstralar) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ekran);
		// Extras come as name, value pairs. For example, ("poi_id", id) puts id under poi_id.
		for (int i = 0; i < ekstralar.length; i += 2) {
			intent.putExtra(ekstralar[i], ekstralar[i + 1]);
		}
		return ac(ekran, intent);
	}

	protected static <A extends Activity> A ac(Class<A> ekran, Intent intent) {
		// setup() runs create, start and resume, so the screen is showing when it is returned.
		return Robolectric.buildActivity(ekran, intent).setup().get();
	}

	/** A place's detail screen, once its details have come. */
	protected static PoiDetay yerAc(String id, String ad) {
		PoiDetay ekran = ac(PoiDetay.class, "poi_id", id, "poi_adi", ad, "kategori_id", "12");
		// The place's name appearing in textView1 marks that the details have loaded.
		bekle(() -> metin(ekran, R.id.textView1).equals(ad));
		return ekran;
	}

	/** The next activity that the screen starts. */
	protected static Intent acilan(Activity ekran) {
		// getNextStartedActivity consumes each intent it returns, so repeated calls give the
		// started intents in turn.
		return bekle(() -> shadowOf(ekran).getNextStartedActivity());
	}

	/** Waits for the alert with that message and returns it. */
	protected static AlertDialog uyari(int mesaj) {
		return uyari(metin(mesaj));
	}

	protected static AlertDialog uyari(String beklenen) {
		return bekle(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Only a showing alert whose message matches counts, so an earlier alert with another
			// message is not mistaken for it.
			return d != null && d.isShowing() && beklenen.equals(String.valueOf(shadowOf(d).getMessage())) ? d : null;
		});
	}

	protected static String metin(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	protected static String metin(Activity ekran, int id) {
		// Searching from the decor view finds views anywhere in the window.
		return metin(ekran.getWindow().getDecorView(), id);
	}

	protected static String metin(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static void yaz(Activity ekran, int id, String metin) {
		((TextView) ekran.findViewById(id)).setText(metin);
	}

	protected static void tikla(Activity ekran, int id) {
		ekran.findViewById(id).performClick();
	}

	protected static LocationManager konumYoneticisi() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** A location fix from the network provider, as the device gives it. */
	protected static void konumVer(double enlem, double boylam) {
		Location konum = new Location(LocationManager.NETWORK_PROVIDER);
		konum.setLatitude(enlem);
		konum.setLongitude(boylam);
		konum.setAccuracy(10);
		konum.setTime(System.currentTimeMillis());
		konum.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(konumYoneticisi()).simulateLocation(konum);
		// Idling the main looper delivers the fix to listeners before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
