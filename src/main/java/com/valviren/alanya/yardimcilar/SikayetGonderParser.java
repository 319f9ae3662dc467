package com.valviren.alanya.yardimcilar;

import org.json.JSONException;
import org.json.JSONObject;

public class SikayetGonderParser
{
	static JSONObject jObj = null;
	static String json = "";
	String durum=null;
	
	/**
	 * True only when the "durum" field equals "tamam"; a missing field returns false.
	 */
	public boolean parse(JSONObject json)
	{
		boolean result=false;
		// each call reads its own reply: a null one leaves no earlier durum behind
		durum=null;
		if (json != null)	
		{
			try
			{	
				durum = json.getString("durum");
			}
			
			catch (JSONException e)
			{
				e.printStackTrace();
				
				return result;
			}
		}
		
		if("tamam".equals(durum))
			result=true;
				
		return result;
	}
}
