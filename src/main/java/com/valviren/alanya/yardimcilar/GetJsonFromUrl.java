package com.valviren.alanya.yardimcilar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

/**
 * Fetches a URL and returns the reply as a JSONObject, or null when the call or the parse fails.
 */
public class GetJsonFromUrl {

	public JSONObject getJSONFromUrl(String url) {
		try {
			return new JSONObject(oku(new URL(url).openConnection()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the whole reply of the connection as UTF-8 text.
	 */
	static String oku(URLConnection baglanti) throws IOException {
		InputStream is = baglanti.getInputStream();
		try {
			ByteArrayOutputStream cevap = new ByteArrayOutputStream();
			byte[] tampon = new byte[4096];
			int n;
			while ((n = is.read(tampon)) != -1) {
				cevap.write(tampon, 0, n);
			}
			return cevap.toString("UTF-8");
		} finally {
			is.close();
		}
	}
}
