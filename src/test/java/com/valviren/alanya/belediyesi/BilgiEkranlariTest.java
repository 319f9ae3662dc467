/*
 * Checks the information screens that load lists or texts. These are the emergency numbers (call
 * confirmation, and skipping of incomplete entries), the about screen's texts (and what a missing
 * field or a missing section leaves), and the SMS signup form's checkbox rule and saved record.
 * Each test shapes sunucu.veri() first, then opens the screen and waits through bekle.
 */
package com.valviren.alanya.belediyesi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BilgiEkranlariTest extends EkranTesti {

	@Test
	public void acilNumaralarListelenirSorularakAranir() {
		AcilNumaralar ekran = ac(AcilNumaralar.class);
		ListView liste = (ListView) ekran.findViewById(R.id.listView1);
		bekle(() -> liste.getAdapter() != null);
		assertEquals(5, liste.getAdapter().getCount());
		// Each row shows the number and the name in one text.
		assertEquals("110 İtfaiye", metin(liste.getAdapter().getView(1, null, liste), R.id.txt_acil_numara));
		liste.performItemClick(null, 1, 1);
		// The call needs confirmation. The ACTION_CALL intent with the tel: URI is checked after
		// the positive button is pressed.
		uyari("İtfaiye aranacak!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent arama = acilan(ekran);
		assertEquals(Intent.ACTION_CALL, arama.getAction());
		assertEquals("tel:110", arama.getDataString());
	}

	@Test
	public void acilNumaralardaAdiYaDaNumarasiOlmayanAtlanir() throws Exception {
		// One entry without a number and one without a name are added. The count staying at five
		// shows that both are left out.
		sunucu.veri().getJSONArray("telefonlar").put(new JSONObject().put("TELEFON_AD", "Zabıta"))
				.put(new JSONObject().put("TELEFON_NO", "0242 513 10 10"));
		ListView liste = (ListView) ac(AcilNumaralar.class).findViewById(R.id.listView1);
		bekle(() -> liste.getAdapter() != null);
		assertEquals(5, liste.getAdapter().getCount());
	}

	@Test
	public void acilNumaralarAlinamazsaUyarir() {
		sunucu.veri().remove("telefonlar");
		ac(AcilNumaralar.class);
		uyari(R.string.acil_numaralar_hata);
	}

	@Test
	public void uygulamaHakkindaMetinleriGosterilir() {
		UygulamaHakkinda ekran = ac(UygulamaHakkinda.class);
		// The wait uses the privacy text as the sign that loading has finished.
		bekle(() -> metin(ekran, R.id.gizlilik_metin).length() > 0);
		assertEquals("Belediyenin haberlerini, şehir rehberini ve e-belediye hizmetlerini cebinize getiren uygulama.",
				metin(ekran, R.id.uylama_hakkinda_metin));
		assertTrue(metin(ekran, R.id.yazilim_gelistirici_metin).startsWith("Belediye Bilgi İşlem Müdürlüğü\nTel: 0242 513 00 00\nFax: "));
		assertEquals("Gönderdiğiniz bilgiler yalnızca başvurunuzu yanıtlamak için kullanılır.", metin(ekran, R.id.gizlilik_metin));
	}

	@Test
	public void uygulamaHakkindaEksikYaDaAlinamayanMetinlerBosKalir() throws Exception {
		sunucu.veri().getJSONObject("gelistirici").remove("GELISTIRICI_FAX");
		UygulamaHakkinda ekran = ac(UygulamaHakkinda.class);
		bekle(() -> metin(ekran, R.id.gizlilik_metin).length() > 0);
		// Without the fax field, its line is dropped and the address line follows the phone line
		// directly.
		assertTrue(metin(ekran, R.id.yazilim_gelistirici_metin).startsWith("Belediye Bilgi İşlem Müdürlüğü\nTel: 0242 513 00 00\nAdres: "));

		sunucu.veri().remove("gelistirici");
		UygulamaHakkinda bos = ac(UygulamaHakkinda.class);
		// With the whole section gone there is no text to wait for. The test waits for the loading
		// dialog to close instead, then expects empty fields.
		Dialog yukleniyor = ShadowDialog.getLatestDialog();
		bekle(() -> !yukleniyor.isShowing());
		assertEquals("", metin(bos, R.id.uylama_hakkinda_metin));
		assertEquals("", metin(bos, R.id.yazilim_gelistirici_metin));
	}

	@Test
	public void smsBilgiKaydiSecimIsterSonraKaydeder() throws Exception {
		SMSBilgiKayit ekran = ac(SMSBilgiKayit.class);
		yaz(ekran, R.id.EditTextAd, "Ali");
		yaz(ekran, R.id.EditTextSoyad, "Kaya");
		yaz(ekran, R.id.EditTextTelefon, "05321234567");
		yaz(ekran, R.id.EditTextTC, "12345678950");
		tikla(ekran, R.id.btn_gonder);
		// With neither checkbox ticked, sending shows a toast instead of saving.
		assertEquals(metin(R.string.etkinlik_cenaze_sec), ShadowToast.getTextOfLatestToast());

		((CheckBox) ekran.findViewById(R.id.check_etkinlik)).setChecked(true);
		((CheckBox) ekran.findViewById(R.id.check_cenaze)).setChecked(true);
		tikla(ekran, R.id.btn_gonder);
		uyari(R.string.kayit_yapildi);
		// A successful save clears the form.
		assertEquals("", metin(ekran, R.id.EditTextAd));
		JSONObject kayit = sunucu.veri().getJSONArray("sms_kayitlari").getJSONObject(0);
		// The two ticked boxes are saved as the service list "1,2", and the phone is stored as
		// typed.
		assertEquals("1,2", kayit.getString("HangiServisler"));
		assertEquals("05321234567", kayit.getString("cep"));
	}
}
