package com.valviren.alanya.yardimcilar;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Posts the pairs form-encoded and returns the reply as a JSONObject, or null when the call or
 * the parse fails. A pair whose value is null is sent as its name alone.
 */
public class PostJsonFromUrl {

	public JSONObject postJSONFromUrl(String url, List<NameValuePair> params) {
		try {
			StringBuilder govde = new StringBuilder();
			for (NameValuePair cift : params) {
				if (govde.length() > 0) {
					govde.append('&');
				}
				govde.append(URLEncoder.encode(cift.getName(), "UTF-8"));
				if (cift.getValue() != null) {
					govde.append('=').append(URLEncoder.encode(cift.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection baglanti = (HttpURLConnection) new URL(url).openConnection();
			baglanti.setDoOutput(true);
			baglanti.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = baglanti.getOutputStream();
			os.write(govde.toString().getBytes("UTF-8"));
			os.close();
			return new JSONObject(GetJsonFromUrl.oku(baglanti));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
