package com.valviren.alanya.yardimcilar;

import android.util.Patterns;

/**
 * Field checks of the forms. Values come trimmed, and the phone without spaces.
 */
public class FormKontrol {

	/** At least two letters; letters (Turkish ones too) and spaces only. */
	public boolean isValidAd(String ad) {
		return ad.matches("\\p{L}[\\p{L} ]*\\p{L}");
	}

	public boolean isValidSoyad(String soyad) {
		return isValidAd(soyad);
	}

	/** Ten digits, with or without the leading 0, e.g. 05321234567 or 5321234567. */
	public boolean isValidTelefon(String telefon) {
		return telefon.matches("0?[1-9][0-9]{9}");
	}

	public boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Eleven digits, not starting with 0. The tenth digit is (7 × the sum of the 1st, 3rd, 5th,
	 * 7th and 9th digits − the sum of the 2nd, 4th, 6th and 8th) mod 10, and the eleventh is the
	 * sum of the first ten mod 10.
	 */
	public boolean isValidTc(String tc) {
		if (!tc.matches("[1-9][0-9]{10}")) {
			return false;
		}
		int[] d = new int[11];
		for (int i = 0; i < 11; i++) {
			d[i] = tc.charAt(i) - '0';
		}
		int tek = d[0] + d[2] + d[4] + d[6] + d[8];
		int cift = d[1] + d[3] + d[5] + d[7];
		int onuncu = ((tek * 7 - cift) % 10 + 10) % 10;
		int toplam = tek + cift + d[9];
		return d[9] == onuncu && d[10] == toplam % 10;
	}
}
