/*
 * Feeds JSON objects to the two complaint parsers: the subject parser always puts a prompt row
 * first, even for an empty object or null, and the send parser reports success only when durum is
 * tamam.
 */
package com.valviren.alanya.yardimcilar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	@Test
	public void sikayetKonulariSecimSatiriylaBaslar() throws Exception {
		SikayetKonuParser konular = new SikayetKonuParser();
		assertEquals(Arrays.asList("Konu Seciniz", "Zabıta"),
				konular.parse(new JSONObject("{\"turler\":[{\"aciklama\":\"Zabıta\"}]}")));
		assertEquals(Arrays.asList("Konu Seciniz"), new SikayetKonuParser().parse(new JSONObject("{}")));
		// Null input gives the same single prompt row instead of failing.
		assertEquals(Arrays.asList("Konu Seciniz"), new SikayetKonuParser().parse(null));
	}

	@Test
	public void sikayetYalnizDurumTamamsaGonderilmistir() throws Exception {
		assertTrue(new SikayetGonderParser().parse(new JSONObject("{\"durum\":\"tamam\"}")));
		assertFalse(new SikayetGonderParser().parse(new JSONObject("{\"durum\":\"hata\"}")));
		assertFalse(new SikayetGonderParser().parse(new JSONObject("{}")));
		// A missing durum or a null object counts as not sent.
		assertFalse(new SikayetGonderParser().parse(null));
	}
}
