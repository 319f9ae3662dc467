/*
 * Walks the poll flow end to end: the list, the question with its options, the required-answer
 * alert, the vote, and the results screen reached through the sent alert. Each screen is opened
 * from the intent the previous one started. A second test removes the poll data and expects the
 * list's error alert.
 */
package com.valviren.alanya.belediyesi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;

public class AnketTest extends EkranTesti {

	@Test
	public void anketSeceneklerleGosterilirOyVerilinceSonuclarGelir() {
		AnketListesi liste = ac(AnketListesi.class);
		ListView anketler = (ListView) liste.findViewById(R.id.haberler_listview);
		// The list adapter is set once the polls have arrived, so its presence marks loading done.
		bekle(() -> anketler.getAdapter() != null);
		assertEquals(2, anketler.getAdapter().getCount());
		anketler.performItemClick(null, 0, 0);
		AnketGoster ekran = ac(AnketGoster.class, acilan(liste));

		RadioGroup secenekler = (RadioGroup) ekran.findViewById(R.id.radioGroup1);
		bekle(() -> secenekler.getChildCount() == 3);
		assertEquals("Sahil düzenlemesini nasıl buldunuz?", metin(ekran, R.id.textView_anketSorusu));
		tikla(ekran, R.id.btn_anketgonder);
		// Sending with no option checked gives this alert.
		uyari(R.string.cevap_secmelisiniz);

		((RadioButton) secenekler.getChildAt(1)).setChecked(true);
		tikla(ekran, R.id.btn_anketgonder);
		uyari(R.string.gonderildi).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Pressing the positive button of the sent alert leads to another AnketGoster intent, this
		// time for the results.
		Intent sonuc = acilan(ekran);

		AnketGoster sonuclar = ac(AnketGoster.class, sonuc);
		ListView satirlar = (ListView) sonuclar.findViewById(R.id.list_anket_sonuc);
		bekle(() -> satirlar.getAdapter() != null);
		// The results form of AnketGoster has no radio group.
		assertNull(sonuclar.findViewById(R.id.radioGroup1));
		View satir = satirlar.getAdapter().getView(1, null, satirlar);
		// A row reads answer(votes) - %share, and its bar carries the same percentage: 2 votes at
		// %50 means four votes in all, and 0 votes gives %0.
		assertEquals("İyi(2) - %50", metin(satir, R.id.anket_cevap));
		assertEquals(50, ((ProgressBar) satir.findViewById(R.id.anket_cevap_yuzde)).getProgress());
		assertEquals("Kötü(0) - %0", metin(satirlar.getAdapter().getView(2, null, satirlar), R.id.anket_cevap));
	}

	@Test
	public void anketlerAlinamazsaUyarir() {
		sunucu.veri().remove("anketler");
		ac(AnketListesi.class);
		uyari(R.string.anket_hata_mesaji);
	}
}
