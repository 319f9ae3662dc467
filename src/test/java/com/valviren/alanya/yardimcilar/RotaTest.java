/*
 * Taps the route button on a place's detail screen: with a location, a route overlay appears on
 * the map running from the location to the place, and without one a warning is shown.
 */
package com.valviren.alanya.yardimcilar;

import static org.junit.Assert.assertEquals;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.valviren.alanya.belediyesi.EkranTesti;
import com.valviren.alanya.belediyesi.PoiDetay;
import com.valviren.alanya.belediyesi.R;

import org.junit.Test;

public class RotaTest extends EkranTesti {

	@Test
	public void konumVarkenRotaKonumdanYereCizilir() {
		PoiDetay ekran = yerAc("1", "Kale Müzesi");
		konumVer(36.5441, 31.9990);
		tikla(ekran, R.id.btn_rota);
		MapView harita = (MapView) ekran.findViewById(R.id.mapview);
		// bekle returns the first MapOverlay found once one is on the map.
		MapOverlay rota = bekle(() -> {
			for (Overlay o : harita.getOverlays()) {
				if (o instanceof MapOverlay) {
					return (MapOverlay) o;
				}
			}
			return null;
		});
		double[][] noktalar = rota.mRoad.mRoute;
		assertEquals(10, noktalar.length);
		// Each row is longitude then latitude: the first is the location given above, the last the
		// place's point.
		assertEquals(31.9990, noktalar[0][0], 1e-5);
		assertEquals(36.5441, noktalar[0][1], 1e-5);
		assertEquals(31.9905, noktalar[9][0], 1e-5);
		assertEquals(36.5356, noktalar[9][1], 1e-5);
	}

	@Test
	public void konumYokkenUyarir() {
		tikla(yerAc("1", "Kale Müzesi"), R.id.btn_rota);
		uyari(R.string.konum_bilgisi_hata);
	}
}
