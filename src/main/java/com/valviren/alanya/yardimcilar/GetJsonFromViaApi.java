package com.valviren.alanya.yardimcilar;

import java.net.URL;

import org.json.JSONArray;

/**
 * Fetches a URL and returns the reply as a JSONArray, or null when the call or the parse fails.
 */
public class GetJsonFromViaApi {

	public JSONArray getJSONFromUrl(String url) {
		try {
			return new JSONArray(GetJsonFromUrl.oku(new URL(url).openConnection()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
