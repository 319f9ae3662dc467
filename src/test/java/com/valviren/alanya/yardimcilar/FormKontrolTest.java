/*
 * Checks the form validators on sample values for names, phone numbers, e-mail addresses and ID
 * numbers.
 */
package com.valviren.alanya.yardimcilar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormKontrolTest {
	private final FormKontrol kontrol = new FormKontrol();

	@Test
	public void adVeSoyadEnAzIkiHarftirRakamAlmaz() {
		assertTrue(kontrol.isValidAd("Ayşe Gül"));
		assertTrue(kontrol.isValidSoyad("Öztürk"));
		assertFalse(kontrol.isValidAd("A"));
		assertFalse(kontrol.isValidAd(""));
		assertFalse(kontrol.isValidSoyad("Kaya2"));
	}

	@Test
	public void telefonSifirliYaDaSifirsizOnHanedir() {
		// Eleven digits need a leading 0 and ten digits stand alone; other lengths and separators
		// fail.
		assertTrue(kontrol.isValidTelefon("05321234567"));
		assertTrue(kontrol.isValidTelefon("5321234567"));
		assertFalse(kontrol.isValidTelefon("0532123456"));
		assertFalse(kontrol.isValidTelefon("053212345678"));
		assertFalse(kontrol.isValidTelefon("0532-123-45"));
	}

	@Test
	public void epostaAdresBicimindedir() {
		assertTrue(kontrol.isValidEmail("ali@example.com"));
		assertFalse(kontrol.isValidEmail("ali@"));
		assertFalse(kontrol.isValidEmail("ali.example.com"));
	}

	@Test
	public void tcKimlikNumarasiOnBirHaneVeDenetimHaneleriTutar() {
		// For 12345678950 the odd-place digits among the first nine sum to 25 and the even-place
		// ones to 20, and (25×7−20) mod 10 = 5 is the tenth digit; the first ten sum to 50, whose
		// last digit 0 is the eleventh.
		assertTrue(kontrol.isValidTc("12345678950"));
		assertTrue(kontrol.isValidTc("10000000146"));
		assertFalse(kontrol.isValidTc("12345678960"));
		assertFalse(kontrol.isValidTc("12345678951"));
		assertFalse(kontrol.isValidTc("02345678950"));
		assertFalse(kontrol.isValidTc("1234567895"));
	}
}
