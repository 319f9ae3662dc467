/*
 * Stand-in for the municipality's web services, which can't be reached from here. One small
 * server answers every call that the app makes, on http (port 80) and https (port 443) of
 * 127.0.0.1; the JVM's hosts file (stubs/hosts) points the app's hosts there, and the JVM trusts
 * the certificate that the build makes for it. It reads stubs/veri/veri.json, filters and
 * computes its answers from it, and keeps what users send in that data, in memory. The
 * e-municipality portal (servisproxy.php), which takes the service account, answers on https only.
 */
package sunucu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public final class Sunucu {
	private static final File VERI = new File("stubs/veri");
	private static Sunucu calisan;
	private JSONObject veri;

	/**
	 * Starts the server once, and (each call) loads its data afresh, so that every caller begins
	 * from the data file.
	 */
	public static synchronized Sunucu baslat() throws Exception {
		if (calisan == null) {
			Sunucu sunucu = new Sunucu();
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			for (HttpServer s : new HttpServer[] {http, https}) {
				s.createContext("/", sunucu::cevapla);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "sunucu");
					t.setDaemon(true);
					return t;
				}));
				s.start();
			}
			calisan = sunucu;
		}
		calisan.veri = new JSONObject(new String(Files.readAllBytes(new File(VERI, "veri.json").toPath()), StandardCharsets.UTF_8));
		return calisan;
	}

	/** The data the server answers from, with what users have sent. */
	public JSONObject veri() {
		return veri;
	}

	/** The certificate is the one the JVM trusts (javax.net.ssl.trustStore), made by the build. */
	private static SSLContext sslContext() throws Exception {
		char[] parola = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore anahtarlar = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			anahtarlar.load(in, parola);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(anahtarlar, parola);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	private synchronized void cevapla(HttpExchange ex) throws IOException {
		String yol = ex.getRequestURI().getPath();
		String ad = yol.substring(yol.lastIndexOf('/') + 1);
		byte[] govde = ex.getRequestBody().readAllBytes();
		Map<String, String> p = parametreler(ex.getRequestURI().getRawQuery());
		String tur = ex.getRequestHeaders().getFirst("Content-Type");
		if (tur != null && tur.startsWith("application/x-www-form-urlencoded")) {
			p.putAll(parametreler(new String(govde, StandardCharsets.UTF_8)));
		}
		try {
			if (yol.startsWith("/foto/")) {
				gonder(ex, 200, "image/png", Files.readAllBytes(new File(VERI, ad).toPath()));
			} else if (ad.equals("getIP.php")) {
				gonder(ex, 200, "text/plain", ex.getRemoteAddress().getAddress().getHostAddress());
			} else if (ad.equals("getTelefonlar.php")) {
				gonder(ex, 200, "text/xml; charset=utf-8", telefonlar());
			} else if (ad.equals("getGelistirici.php")) {
				gonder(ex, 200, "text/xml; charset=utf-8", gelistirici());
			} else if (ad.equals("servisproxy.php") && !(ex instanceof HttpsExchange)) {
				gonder(ex, 403, "text/plain", "yalnız https");
			} else if (ad.equals("service.asmx")) {
				plakaServisi(ex, govde);
			} else {
				Object cevap = json(ad, p);
				if (cevap == null) {
					gonder(ex, 404, "text/plain", "bilinmeyen istek: " + yol);
				} else {
					gonder(ex, 200, "application/json; charset=utf-8", cevap.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			gonder(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	private Object json(String ad, Map<String, String> p) throws Exception {
		switch (ad) {
		case "json.aspx":
			return haberler(Integer.parseInt(p.get("son_haber_sayisi")));
		case "getBanner.php":
			return bannerlar();
		case "getMainCategory.php":
			return kategoriler("0");
		case "getSubCategory.php":
			return kategoriler(p.get("mainCat"));
		case "getPoi.php":
			return poiler(p.get("subCat"), Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lon")));
		case "getPoiDetails.php":
			return poiDetaylari(p.get("poiId"));
		case "getPoiYorum.php":
			return yorumlar(p.get("poiId"));
		case "setPoiYorum.php":
			return yorumKaydet(p.get("poiId"), p.get("yorum"), p.get("oy"));
		case "setPoiHata.php":
			return hataKaydet(p.get("poiId"), p.get("hata"), p.get("yorum"));
		case "servisproxy.php":
			return servis(p);
		case "json":
			return rota(p.get("origin"), p.get("destination"));
		default:
			return null;
		}
	}

	private static Map<String, String> parametreler(String sorgu) {
		Map<String, String> p = new HashMap<String, String>();
		if (sorgu != null && !sorgu.isEmpty()) {
			for (String cift : sorgu.split("&")) {
				int esit = cift.indexOf('=');
				String ad = esit < 0 ? cift : cift.substring(0, esit);
				String deger = esit < 0 ? "" : cift.substring(esit + 1);
				p.put(URLDecoder.decode(ad, StandardCharsets.UTF_8), URLDecoder.decode(deger, StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static void gonder(HttpExchange ex, int durum, String tur, String govde) throws IOException {
		gonder(ex, durum, tur, govde.getBytes(StandardCharsets.UTF_8));
	}

	private static void gonder(HttpExchange ex, int durum, String tur, byte[] govde) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tur);
		ex.sendResponseHeaders(durum, govde.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(govde);
		}
	}

	private static List<JSONObject> liste(JSONArray dizi) throws JSONException {
		List<JSONObject> liste = new ArrayList<JSONObject>();
		for (int i = 0; i < dizi.length(); i++) {
			liste.add(dizi.getJSONObject(i));
		}
		return liste;
	}

	private JSONObject bul(String dizi, String alan, String deger) throws JSONException {
		for (JSONObject o : liste(veri.getJSONArray(dizi))) {
			if (o.getString(alan).equals(deger)) {
				return o;
			}
		}
		return null;
	}

	/** The newest n news, newest first. */
	private JSONArray haberler(int n) throws JSONException {
		List<JSONObject> haberler = liste(veri.getJSONArray("haberler"));
		haberler.sort(Comparator.comparing((JSONObject h) -> h.optString("tarih")).reversed());
		JSONArray cevap = new JSONArray();
		for (JSONObject h : haberler.subList(0, Math.min(n, haberler.size()))) {
			String foto = h.getString("foto");
			cevap.put(new JSONObject().put("Title", h.getString("baslik")).put("Screen_Text", h.getString("metin"))
					.put("photo_url", foto.isEmpty() ? "" : "http://municipality.example/foto/" + foto)
					.put("category", h.getString("tarih")));
		}
		return cevap;
	}

	/** Each banner's image goes in dosya as Base64. */
	private JSONArray bannerlar() throws Exception {
		JSONArray cevap = new JSONArray();
		for (JSONObject b : liste(veri.getJSONArray("bannerlar"))) {
			byte[] resim = Files.readAllBytes(new File(VERI, b.getString("dosya")).toPath());
			cevap.put(new JSONObject().put("dosya", Base64.getEncoder().encodeToString(resim)).put("url", b.getString("url"))
					.put("baslik", b.getString("baslik")).put("icerik", b.getString("icerik")));
		}
		return cevap;
	}

	/** The categories under ust; has_child is "y" when a category has categories under it. */
	private JSONArray kategoriler(String ust) throws JSONException {
		List<JSONObject> hepsi = liste(veri.getJSONArray("kategoriler"));
		JSONArray cevap = new JSONArray();
		for (JSONObject k : hepsi) {
			if (k.getString("ust").equals(ust)) {
				boolean altVar = false;
				for (JSONObject alt : hepsi) {
					altVar |= alt.getString("ust").equals(k.getString("id"));
				}
				cevap.put(new JSONObject().put("name", k.getString("ad")).put("id", k.getString("id")).put("has_child", altVar ? "y" : "n"));
			}
		}
		return cevap;
	}

	/** The places of the category, nearest first, with mesafe in km from (lat, lon). */
	private JSONArray poiler(String kategori, double lat, double lon) throws JSONException {
		List<JSONObject> yakinlar = new ArrayList<JSONObject>();
		for (JSONObject poi : liste(veri.getJSONArray("poiler"))) {
			if (poi.getString("kategori").equals(kategori)) {
				double km = mesafe(lat, lon, poi.getDouble("enlem"), poi.getDouble("boylam"));
				yakinlar.add(new JSONObject().put("isim", poi.getString("isim")).put("id", poi.getString("id"))
						.put("mesafe", String.format(Locale.US, "%.3f", km)));
			}
		}
		yakinlar.sort(Comparator.comparingDouble((JSONObject o) -> o.optDouble("mesafe")));
		return new JSONArray(yakinlar);
	}

	/** Great-circle distance in km. */
	static double mesafe(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The place's details; oy is the mean of its ratings, 0 with none. */
	private JSONArray poiDetaylari(String id) throws JSONException {
		JSONArray cevap = new JSONArray();
		JSONObject poi = bul("poiler", "id", id);
		if (poi != null) {
			JSONObject detay = new JSONObject();
			for (String alan : new String[] {"isim", "u_id", "sokak", "kapi_no", "cadde", "telefon", "ilce", "il", "enlem", "boylam", "web"}) {
				detay.put(alan, poi.getString(alan));
			}
			JSONArray oylar = poi.getJSONArray("oylar");
			double toplam = 0;
			for (int i = 0; i < oylar.length(); i++) {
				toplam += oylar.getDouble(i);
			}
			cevap.put(detay.put("oy", String.format(Locale.US, "%.1f", oylar.length() == 0 ? 0 : toplam / oylar.length())));
		}
		return cevap;
	}

	private JSONArray yorumlar(String uId) throws JSONException {
		JSONArray cevap = new JSONArray();
		for (JSONObject y : liste(veri.getJSONArray("yorumlar"))) {
			if (y.getString("poi").equals(uId)) {
				cevap.put(new JSONObject().put("icerik", y.getString("icerik")).put("tarih", y.getString("tarih")));
			}
		}
		return cevap;
	}

	private static JSONArray durum(boolean tamam) throws JSONException {
		return new JSONArray().put(new JSONObject().put("durum", tamam ? "OK" : "HATA"));
	}

	/** Stores the comment when there is one, and the rating when it is above 0. */
	private JSONArray yorumKaydet(String uId, String yorum, String oy) throws JSONException {
		JSONObject poi = bul("poiler", "u_id", uId);
		if (poi == null) {
			return durum(false);
		}
		if (yorum != null && !yorum.trim().isEmpty()) {
			veri.getJSONArray("yorumlar").put(new JSONObject().put("poi", uId).put("icerik", yorum).put("tarih", LocalDate.now().toString()));
		}
		double puan = oy == null ? 0 : Double.parseDouble(oy);
		if (puan > 0) {
			poi.getJSONArray("oylar").put(puan);
		}
		return durum(true);
	}

	/** Stores a report that names at least one error of a known place. */
	private JSONArray hataKaydet(String uId, String hata, String yorum) throws JSONException {
		if (bul("poiler", "u_id", uId) == null || hata == null || hata.isEmpty()) {
			return durum(false);
		}
		veri.getJSONArray("hata_bildirimleri").put(new JSONObject().put("poi", uId).put("hata", hata).put("yorum", yorum));
		return durum(true);
	}

	private static JSONObject durumObj(boolean tamam) throws JSONException {
		return new JSONObject().put("durum", tamam ? "tamam" : "hata");
	}

	/** The e-municipality services, by their Servis parameter. */
	private JSONObject servis(Map<String, String> p) throws JSONException {
		switch (String.valueOf(p.get("Servis"))) {
		case "TCNoBorcAyrintiliGetir":
			return borc("tc", p.get("TCNo"));
		case "SicilNoBorcAyrintiliGetir":
			return borc("sicilno", p.get("SicilNo"));
		case "VergiNoBorcAyrintiliGetir":
			return borc("vergino", p.get("VergiNo"));
		case "AnketSorgula":
			return anketler(Integer.parseInt(p.get("SonAktifAnket")));
		case "AnketSorusuSorgula":
			return anketSorulari(p.get("AnketNo"));
		case "AnketIPNoSorgula":
			JSONObject anket = bul("anketler", "seri", p.get("AnketNo"));
			boolean oyVerdi = anket != null && anket.getJSONArray("ipler").toString().contains("\"" + p.get("IPNo") + "\"");
			return new JSONObject().put("ipno_anket_durum", oyVerdi ? "DOLU" : "BOS");
		case "AnketKaydet":
			return oyKaydet(p);
		case "AnketSonuc":
			return anketSonucu(p.get("AnketNo"));
		case "BMasaKodlamalar":
			JSONArray turler = new JSONArray();
			JSONArray adlar = veri.getJSONArray("sikayet_turleri");
			for (int i = 0; i < adlar.length(); i++) {
				turler.put(new JSONObject().put("aciklama", adlar.getString(i)));
			}
			return new JSONObject().put("turler", turler);
		case "BMasaBasvuruKaydet":
			return kaydet("sikayetler", p, "ad", "soy", "tcno", "cep", "turu", "istek", "tarif", "ekadi", "ekdata", "x", "y");
		case "BilgilendirmeServisleriUyeKaydet":
			return kaydet("sms_kayitlari", p, "ad", "soy", "tcno", "cep", "HangiServisler");
		default:
			return null;
		}
	}

	/** Stores the named fields; ad, soy and cep must be there. */
	private JSONObject kaydet(String dizi, Map<String, String> p, String... alanlar) throws JSONException {
		for (String gerekli : new String[] {"ad", "soy", "cep"}) {
			if (p.get(gerekli) == null || p.get(gerekli).isEmpty()) {
				return durumObj(false);
			}
		}
		JSONObject kayit = new JSONObject();
		for (String alan : alanlar) {
			kayit.put(alan, p.get(alan));
		}
		veri.getJSONArray(dizi).put(kayit);
		return durumObj(true);
	}

	/** The owner's debts with their totals; an unknown number gives no borc. */
	private JSONObject borc(String alan, String no) throws JSONException {
		JSONObject borclu = no == null ? null : bul("borclular", alan, no);
		if (borclu == null) {
			return new JSONObject();
		}
		double bakiye = 0, zam = 0;
		JSONArray satirlar = new JSONArray();
		for (JSONObject b : liste(borclu.getJSONArray("borclar"))) {
			bakiye += b.getDouble("bakiye");
			zam += b.getDouble("zam");
			satirlar.put(new JSONObject(b.toString()).put("toplam", tutar(b.getDouble("bakiye") + b.getDouble("zam"))));
		}
		return new JSONObject().put("borc", new JSONObject().put("sicilno", borclu.getString("sicilno"))
				.put("adisoyadi", borclu.getString("adisoyadi")).put("toplamborc", tutar(bakiye)).put("toplamzam", tutar(zam))
				.put("toplamtutar", tutar(bakiye + zam)).put("borclar", satirlar));
	}

	private static String tutar(double tl) {
		return String.format(Locale.US, "%.2f", tl);
	}

	/** The last n surveys, newest first. */
	private JSONObject anketler(int n) throws JSONException {
		List<JSONObject> anketler = liste(veri.getJSONArray("anketler"));
		anketler.sort(Comparator.comparingInt((JSONObject a) -> Integer.parseInt(a.optString("seri"))).reversed());
		JSONArray cevap = new JSONArray();
		for (JSONObject a : anketler.subList(0, Math.min(n, anketler.size()))) {
			cevap.put(new JSONObject().put("seri", a.getString("seri")).put("anket_aciklamasi", a.getString("aciklama")));
		}
		return new JSONObject().put("anketler", cevap);
	}

	private JSONObject anketSorulari(String seri) throws JSONException {
		JSONObject anket = bul("anketler", "seri", seri);
		JSONArray sorular = new JSONArray();
		for (JSONObject c : liste(anket.getJSONArray("cevaplar"))) {
			sorular.put(new JSONObject().put("soru_id", anket.getString("soru_id")).put("cevap_id", c.getString("id"))
					.put("cevap_aciklamasi", c.getString("aciklama")).put("soru_aciklamasi", anket.getString("soru")));
		}
		return new JSONObject().put("anketsorular", sorular);
	}

	/** Counts a vote for the option whose cevap_id is a parameter; one vote an address. */
	private JSONObject oyKaydet(Map<String, String> p) throws JSONException {
		JSONObject anket = bul("anketler", "seri", p.get("AnketNo"));
		String ip = p.get("IPNo");
		if (anket == null || ip == null || anket.getJSONArray("ipler").toString().contains("\"" + ip + "\"")) {
			return durumObj(false);
		}
		for (JSONObject c : liste(anket.getJSONArray("cevaplar"))) {
			if (p.containsKey(c.getString("id"))) {
				c.put("adet", c.getInt("adet") + 1);
				anket.getJSONArray("ipler").put(ip);
				return durumObj(true);
			}
		}
		return durumObj(false);
	}

	/** Each option's count and its whole-number share of all votes. */
	private JSONObject anketSonucu(String seri) throws JSONException {
		JSONObject anket = bul("anketler", "seri", seri);
		List<JSONObject> cevaplar = liste(anket.getJSONArray("cevaplar"));
		int toplam = 0;
		for (JSONObject c : cevaplar) {
			toplam += c.getInt("adet");
		}
		JSONArray sonuclar = new JSONArray();
		for (JSONObject c : cevaplar) {
			long oran = toplam == 0 ? 0 : Math.round(100.0 * c.getInt("adet") / toplam);
			sonuclar.put(new JSONObject().put("cevap_aciklamasi", c.getString("aciklama")).put("soru_aciklamasi", anket.getString("soru"))
					.put("cevap_orani", String.valueOf(oran)).put("cevap_adet", String.valueOf(c.getInt("adet"))));
		}
		return new JSONObject().put("anketsonuclar", sonuclar);
	}

	/**
	 * A route from origin to destination ("lat,lon" each): first along the meridian to the
	 * destination's latitude, then along that parallel; each leg a step of five points, its
	 * points an encoded polyline.
	 */
	private JSONObject rota(String origin, String destination) throws JSONException {
		String[] a = origin.split(",");
		String[] b = destination.split(",");
		double lat1 = Double.parseDouble(a[0]), lon1 = Double.parseDouble(a[1]);
		double lat2 = Double.parseDouble(b[0]), lon2 = Double.parseDouble(b[1]);
		// The route is two straight legs, first due north or south and then due east or west, so
		// it forms an L between the two points and follows no roads, unlike a directions service.
		// For example, from 36.5,32.0 to 36.6,32.1 it runs to 36.6,32.0 and then to 36.6,32.1.
		JSONArray adimlar = new JSONArray()
				.put(adim(lat1, lon1, lat2, lon1))
				.put(adim(lat2, lon1, lat2, lon2));
		return new JSONObject().put("status", "OK").put("routes", new JSONArray().put(new JSONObject()
				.put("legs", new JSONArray().put(new JSONObject().put("steps", adimlar)))));
	}

	private static JSONObject adim(double lat1, double lon1, double lat2, double lon2) throws JSONException {
		StringBuilder kod = new StringBuilder();
		long oncekiLat = 0, oncekiLon = 0;
		for (int i = 0; i <= 4; i++) {
			long lat = Math.round((lat1 + (lat2 - lat1) * i / 4) * 1e5);
			long lon = Math.round((lon1 + (lon2 - lon1) * i / 4) * 1e5);
			kodla(lat - oncekiLat, kod);
			kodla(lon - oncekiLon, kod);
			oncekiLat = lat;
			oncekiLon = lon;
		}
		// Each step carries only its polyline. A directions reply would also give each step's
		// distance, duration and instructions, so code that reads those fields finds nothing in
		// this reply.
		return new JSONObject().put("polyline", new JSONObject().put("points", kod.toString()));
	}

	/** One value of an encoded polyline: sign in the lowest bit, then 5-bit chunks plus 63. */
	private static void kodla(long deger, StringBuilder kod) {
		long v = deger < 0 ? ~(deger << 1) : deger << 1;
		while (v >= 0x20) {
			kod.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		kod.append((char) (v + 63));
	}

	private static String xml(String metin) {
		return metin.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private String telefonlar() throws JSONException {
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><TELEFONLAR>");
		for (JSONObject t : liste(veri.getJSONArray("telefonlar"))) {
			ogeler(s.append("<TELEFON>"), t).append("</TELEFON>");
		}
		return s.append("</TELEFONLAR>").toString();
	}

	private String gelistirici() throws JSONException {
		JSONObject g = veri.getJSONObject("gelistirici");
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><GELISTIRICILER><GELISTIRICI>");
		return ogeler(s, g).append("</GELISTIRICI></GELISTIRICILER>").toString();
	}

	/** Each field of the object as an element of its own name. */
	private static StringBuilder ogeler(StringBuilder s, JSONObject o) throws JSONException {
		for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
			String ad = it.next();
			s.append('<').append(ad).append('>').append(xml(o.getString(ad))).append("</").append(ad).append('>');
		}
		return s;
	}

	/**
	 * The plate SOAP service (PlakBorcSorgulama with BolgeAd and Plaka): the records of that plate
	 * in that region, as a .NET DataSet whose rows stand under diffgram/DocumentElement.
	 */
	private void plakaServisi(HttpExchange ex, byte[] govde) throws Exception {
		String eylem = ex.getRequestHeaders().getFirst("SOAPAction");
		String zarfBas = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
		String zarfSon = "</soap:Body></soap:Envelope>";
		if (eylem == null || !eylem.replace("\"", "").equals("http://tempuri.org/PlakBorcSorgulama")) {
			gonder(ex, 500, "text/xml; charset=utf-8", zarfBas + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Server did not recognize the value of HTTP Header SOAPAction: "
					+ xml(String.valueOf(eylem)) + "</faultstring></soap:Fault>" + zarfSon);
			return;
		}
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document istek = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(govde));
		String bolge = istek.getElementsByTagNameNS("http://tempuri.org/", "BolgeAd").item(0).getTextContent();
		String plaka = istek.getElementsByTagNameNS("http://tempuri.org/", "Plaka").item(0).getTextContent();
		StringBuilder satirlar = new StringBuilder();
		int sira = 0;
		for (JSONObject kayit : liste(veri.getJSONArray("plakalar"))) {
			if (kayit.getString("PLAKA").equalsIgnoreCase(plaka) && kayit.getString("BOLGEADI").equals(bolge)) {
				satirlar.append("<Table diffgr:id=\"Table").append(sira + 1).append("\" msdata:rowOrder=\"").append(sira++).append("\">");
				ogeler(satirlar, kayit).append("</Table>");
			}
		}
		String diffgram = "<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">"
				+ (sira == 0 ? "" : "<DocumentElement xmlns=\"\">" + satirlar + "</DocumentElement>") + "</diffgr:diffgram>";
		gonder(ex, 200, "text/xml; charset=utf-8", zarfBas + "<PlakBorcSorgulamaResponse xmlns=\"http://tempuri.org/\"><PlakBorcSorgulamaResult>"
				+ diffgram + "</PlakBorcSorgulamaResult></PlakBorcSorgulamaResponse>" + zarfSon);
	}
}
