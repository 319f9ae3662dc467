/*
 * Turns a complaint-topics JSON reply into a list of topic texts, read from each "aciklama" of the
 * "turler" array.
 */
package com.valviren.alanya.yardimcilar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SikayetKonuParser
{
	static JSONObject jObj = null;
	static String json = "";
	JSONArray konular = null;
	
	public ArrayList<String> parse(JSONObject json)
	{
		ArrayList<String> SikayetKonulari = new ArrayList<String>();
		// Fixed first entry, so a null reply yields a one-item list.
		SikayetKonulari.add("Konu Seciniz");
		try
		{
			if (json != null)	
			{
				konular = json.getJSONArray("turler");
				
				if (konular != null)	
				{
					for (int i = 0; i < konular.length(); i++)
					{
						String konu = konular.getJSONObject(i).getString("aciklama");
												
						SikayetKonulari.add(konu);						
					}
				}
				else
				{					
					return SikayetKonulari;
				}
			}
		}
		catch (JSONException e)
		{
			// Topics added before the failing entry stay in the returned list.
			e.printStackTrace();
		}
		
		return SikayetKonulari;
	}
}
