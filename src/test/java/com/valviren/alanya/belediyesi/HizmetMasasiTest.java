/*
 * Fills the help desk form one field at a time and expects each send to name only the first
 * invalid field, in the order name, surname, phone, e-mail, ID number. Once all fields are valid
 * and remember is ticked, the complaint screen opens with the values, and a freshly opened form
 * comes back filled.
 */
package com.valviren.alanya.belediyesi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HizmetMasasiTest extends EkranTesti {

	/**
	 * Reads the latest toast, so it checks the warning raised by this very tap.
	 */
	private static void gonderVeUyariBekle(HizmetMasasi ekran, int uyari) {
		tikla(ekran, R.id.btn_gonder);
		assertEquals(metin(uyari), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ilkHataliAlaniSoylerGecerliFormuHatirlayipSikayeteGecer() {
		HizmetMasasi ekran = ac(HizmetMasasi.class);
		gonderVeUyariBekle(ekran, R.string.hata_ad_alani);
		yaz(ekran, R.id.EditTextAd, "Zeynep");
		gonderVeUyariBekle(ekran, R.string.hata_soyad_alani);
		yaz(ekran, R.id.EditTextSoyad, "Şahin");
		// Nine digits, so the phone check fails; the eleven-digit form with spaces passes and
		// reaches the complaint screen with its spaces removed.
		yaz(ekran, R.id.EditTextTelefon, "0532 123 45");
		gonderVeUyariBekle(ekran, R.string.hata_telefon_alani);
		yaz(ekran, R.id.EditTextTelefon, "0532 123 45 67");
		yaz(ekran, R.id.editTextEmail, "zeynep@");
		gonderVeUyariBekle(ekran, R.string.hata_email_alani);
		yaz(ekran, R.id.editTextEmail, "zeynep@example.com");
		yaz(ekran, R.id.EditTextTC, "12345678951");
		gonderVeUyariBekle(ekran, R.string.hata_tc_alani);
		yaz(ekran, R.id.EditTextTC, "12345678950");
		((CheckBox) ekran.findViewById(R.id.chck_hatirla)).setChecked(true);
		tikla(ekran, R.id.btn_gonder);

		Intent sikayet = acilan(ekran);
		assertEquals(SikayetGonder.class.getName(), sikayet.getComponent().getClassName());
		assertEquals("05321234567", sikayet.getStringExtra("telefon"));
		assertEquals("Şahin", sikayet.getStringExtra("soyad"));

		HizmetMasasi tekrar = ac(HizmetMasasi.class);
		assertEquals("Zeynep", metin(tekrar, R.id.EditTextAd));
		assertEquals("12345678950", metin(tekrar, R.id.EditTextTC));
		assertTrue(((CheckBox) tekrar.findViewById(R.id.chck_hatirla)).isChecked());
	}
}
