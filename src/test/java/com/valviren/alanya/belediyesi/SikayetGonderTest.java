/*
 * Covers the complaint screen, which loads subjects into a spinner, refuses to send until one is
 * picked, and takes a photo from the camera, an address from a dialog and the location before
 * posting. Other cases send before the subjects arrive, deliver the camera result to a recreated
 * screen, and get a refusal from the service.
 */
package com.valviren.alanya.belediyesi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SikayetGonderTest extends EkranTesti {

	/**
	 * Opens the screen with the caller details that the help desk form passes on.
	 */
	private SikayetGonder ac() {
		return ac(SikayetGonder.class, "ad", "Zeynep", "soyad", "Şahin", "telefon", "05321234567", "email", "zeynep@example.com", "tc", "12345678950");
	}

	@Test
	public void konularFotoAdresVeKonumlaSikayetiGonderir() throws Exception {
		SikayetGonder ekran = ac();
		Spinner konular = (Spinner) ekran.findViewById(R.id.spinner_sikayet_konulari);
		bekle(() -> konular.getAdapter() != null);
		assertEquals(5, konular.getAdapter().getCount());

		// The send is refused while the spinner stays on its first position.
		tikla(ekran, R.id.btn_gonder);
		uyari(R.string.konu_secmediniz);
		konular.setSelection(2);
		yaz(ekran, R.id.editText_sikayet, "Parktaki bank kırık.");

		// the camera writes its photo where the screen asked
		tikla(ekran, R.id.btn_foto_ekle);
		// Item 0 of the photo dialog starts the camera for a result, with EXTRA_OUTPUT naming the
		// file the screen expects.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent kamera = shadowOf(ekran).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, kamera.getAction());
		Uri foto = kamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// No camera runs, so the test writes an image into that file itself and returns RESULT_OK
		// with an empty intent; the screen must read the photo from the file, not from the result
		// data.
		Files.copy(new File("stubs/veri/haber1.png").toPath(), new File(foto.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(ekran).receiveResult(kamera, Activity.RESULT_OK, new Intent());
		assertNotNull(((ImageView) ekran.findViewById(R.id.imgview_sikayet)).getDrawable());

		tikla(ekran, R.id.btn_adres_ekle);
		AlertDialog adres = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(adres).getView()).setText("Saray Mah. Park Sk.");
		adres.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The address dialog's text reaches the screen's address label.
		bekle(() -> metin(ekran, R.id.tw_adres_belirt).equals("Saray Mah. Park Sk."));

		tikla(ekran, R.id.btn_gonder);
		// The location arrives only after the send tap, so the post waits for a fix before going
		// out.
		konumVer(36.54, 31.99);
		uyari(R.string.gonderildi);

		JSONArray sikayetler = sunucu.veri().getJSONArray("sikayetler");
		assertEquals(1, sikayetler.length());
		JSONObject sikayet = sikayetler.getJSONObject(0);
		assertEquals("Yol ve Kaldırım", sikayet.getString("turu"));
		assertEquals("Saray Mah. Park Sk.", sikayet.getString("tarif"));
		// The field x holds the latitude given to konumVer.
		assertEquals("36.54", sikayet.getString("x"));
		assertEquals("12345678950", sikayet.getString("tcno"));
		// A non-empty ekdata shows the photo went with the complaint.
		assertTrue(sikayet.getString("ekdata").length() > 0);
	}

	@Test
	public void konularGelmedenGonderilinceKonuIstenir() {
		SikayetGonder ekran;
		// the subjects are still on their way
		synchronized (sunucu) {
			ekran = ac();
			// Cancels the loading dialog so the form can be used while the subjects are held back.
			ShadowDialog.getLatestDialog().cancel();
			yaz(ekran, R.id.editText_sikayet, "Çöp toplanmadı.");
			tikla(ekran, R.id.btn_gonder);
			uyari(R.string.konu_secmediniz);
		}
		Spinner konular = (Spinner) ekran.findViewById(R.id.spinner_sikayet_konulari);
		// Once the lock is released the subjects still arrive and fill the spinner.
		bekle(() -> konular.getAdapter() != null);
	}

	@Test
	public void kameraAcikkenYenidenKurulanEkranFotoyuAlir() throws Exception {
		Intent niyet = new Intent(RuntimeEnvironment.getApplication(), SikayetGonder.class).putExtra("tc", "12345678950");
		ActivityController<SikayetGonder> kurulum = Robolectric.buildActivity(SikayetGonder.class, niyet).setup();
		tikla(kurulum.get(), R.id.btn_foto_ekle);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent kamera = shadowOf(kurulum.get()).getNextStartedActivityForResult().intent;
		Uri foto = kamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(new File("stubs/veri/haber1.png").toPath(), new File(foto.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The screen is recreated before the result arrives, so the new instance must still know
		// the photo file, as the result intent carries none.
		SikayetGonder yeni = kurulum.recreate().get();
		shadowOf(yeni).receiveResult(kamera, Activity.RESULT_OK, new Intent());
		assertNotNull(((ImageView) yeni.findViewById(R.id.imgview_sikayet)).getDrawable());
		Spinner konular = (Spinner) yeni.findViewById(R.id.spinner_sikayet_konulari);
		bekle(() -> konular.getAdapter() != null);
	}

	@Test
	public void sunucuReddederseGonderilemediDer() throws Exception {
		// Only an empty phone extra is given, and the service's refusal must show the failure
		// message.
		SikayetGonder ekran = ac(SikayetGonder.class, "telefon", "");
		Spinner konular = (Spinner) ekran.findViewById(R.id.spinner_sikayet_konulari);
		bekle(() -> konular.getAdapter() != null);
		konular.setSelection(1);
		yaz(ekran, R.id.editText_sikayet, "Çöp toplanmadı.");
		tikla(ekran, R.id.btn_gonder);
		konumVer(36.54, 31.99);
		uyari(R.string.gonderilemedi);
	}
}
