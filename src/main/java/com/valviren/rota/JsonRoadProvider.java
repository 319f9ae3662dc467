/*
 * Gets a route from a directions web service. getUrl builds the request and convertStreamToString
 * reads the reply. getRoute walks the steps of the first route's first leg and decodes each step's
 * encoded polyline with decodePoints. It stores the points twice in Road: mPoints as integer
 * microdegrees, and mRoute as {longitude, latitude} rows in degrees.
 */
package com.valviren.rota;

import com.google.android.maps.GeoPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRoadProvider {

	/**
	 * If reading or JSON parsing fails, points gathered up to that moment are kept, so a failed or
	 * empty reply yields an mRoute with zero rows.
	 */
	public static Road getRoute(InputStream is) {

		final Road mRoad = new Road();
		String jsonOutput = "";

		try {
			jsonOutput = convertStreamToString(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Point temp;
		List<GeoPoint> mgeoPoints = new ArrayList<GeoPoint>();
		ArrayList<Double> arrPoints = new ArrayList<Double>();

		try {
			JSONObject json=new JSONObject(jsonOutput);
			JSONArray routes=json.getJSONArray("routes");
			// Only routes[0] and legs[0] are used; an empty routes array throws JSONException
			// here, which is caught below.
			JSONObject firstroute=routes.getJSONObject(0);
			JSONArray legs=firstroute.getJSONArray("legs");
			JSONObject firstleg=legs.getJSONObject(0);
			JSONArray steps=firstleg.getJSONArray("steps");
			for(int i=0;i<steps.length();i++){
				JSONObject singleStep=steps.getJSONObject(i);
				JSONObject polyline=singleStep.getJSONObject("polyline");
				String encodedPoints=polyline.getString("points");
				List<GeoPoint> points=decodePoints(encodedPoints);
				// mPoints grows by each step's points, after those of the steps before it
				int onceki = arrPoints.size() / 2;
				// arrPoints holds two doubles per point, so onceki counts points already stored.
				// For example, a 3-point step then a 2-point step gives onceki=3 and an array of
				// 5; the first 3 are copied and slots 3 and 4 are filled.
				Point[] temPoint = new Point[onceki + points.size()];
				if (onceki > 0) System.arraycopy(mRoad.mPoints, 0, temPoint, 0, onceki);
				mRoad.mPoints = temPoint;
				for(int k=0;k<points.size();k++){
					temp = new Point();
					temp.mLatitude = points.get(k).getLatitudeE6();
					temp.mLongitude = points.get(k).getLongitudeE6();
					
					mRoad.mPoints[onceki + k] = temp;
					
					double x1,y1;
					x1= points.get(k).getLatitudeE6();
					y1= points.get(k).getLongitudeE6();

					// Dividing the E6 integers by 1,000,000 gives degrees, e.g. 36543210 becomes
					// 36.54321.
					x1=x1/1000000;y1=y1/1000000;

					arrPoints.add(x1); //lat
					arrPoints.add(y1); //long
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		int Points_num=arrPoints.size();
		// One row per latitude/longitude pair in arrPoints.
		mRoad.mRoute = new double[Points_num/2][2];
		int itr=0,x;

		// mRoute rows hold {longitude, latitude}
		for(x=0;x<arrPoints.size();x++){
			// Even indices are latitudes and odd ones longitudes; a longitude ends its row. For
			// example, [36.5, 32.0] becomes mRoute[0] = {32.0, 36.5}.
			if(x%2==0) 
				mRoad.mRoute[itr][1]=arrPoints.get(x);
			else { 
				mRoad.mRoute[itr][0]=arrPoints.get(x);
				itr=itr+1; 
			} 
		}

		return mRoad;
	}
	

	
	/**
	 * Only "w" picks walking and anything else picks driving; a null gidisturu throws
	 * NullPointerException. Coordinates use Double.toString, e.g. origin=36.5,32.0.
	 */
	public static String getUrl(double fromLat, double fromLon, double toLat, double toLon,String gidisturu)
	{	
		
		StringBuffer urlString = new StringBuffer();
		urlString.append("http://maps.googleapis.com/maps/api/directions/json?");
		urlString.append("origin=");//from
		urlString.append(Double.toString(fromLat));
		urlString.append(",");
		urlString.append(Double.toString(fromLon));
		urlString.append("&destination=");//to
		urlString.append(Double.toString(toLat));
		urlString.append(",");
		urlString.append(Double.toString(toLon));
		
		if(gidisturu.equals("w"))
		{
			urlString.append("&mode=walking");		
			urlString.append("&sensor=false");
		}	
		else
		{
			urlString.append("&mode=driving");		
			urlString.append("&sensor=false");
		}
		
		return urlString.toString();
	}
	
	/**
	 * Reads UTF-8 text in 1024-char chunks and closes the stream in finally, even when a read
	 * fails; a null stream gives "".
	 */
	public static String convertStreamToString(InputStream is) throws IOException {

		String txt ="";
		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}
			txt = writer.toString();

		} else {
			txt="";
		}
		return txt;
	}
	
	public static List<GeoPoint> decodePoints(String encoded_points)
    {
        int index = 0;
        int lat = 0, lng = 0;

        List<GeoPoint> out = new ArrayList<GeoPoint>();

        // Decodes an encoded polyline: each value is split into 5-bit chunks
        // offset by 63, with 0x20 marking that more chunks follow; the lowest
        // bit of the result holds the sign.
        try {
            // Each pass decodes one latitude delta and one longitude delta. A string that ends
            // mid-pair makes charAt throw; that is caught below, and the points decoded so far are
            // returned.
            while (index < encoded_points.length()) {
                int b, shift = 0, result = 0;
                do {
                    b = encoded_points.charAt(index++) - 0x3F;
                    result |= (b & 0x1F) << shift;
                    shift += 5;
                }
                while (b >= 0x20);

                // An odd result means negative: 3 gives ~1 = -2, and 4 gives 2.
                int dlat = (((result & 1) != 0)) ? ~(result >> 1) : (result >> 1);
                
                // Values are offsets from the previous point, so lat and lng add up across the
                // whole string.
                lat += dlat;
                shift = 0;
                result = 0;

                do {
                    b = encoded_points.charAt(index++) - 0x3F;
                    result |= (b & 0x1F) << shift;
                    shift += 5;
                }
                while (b >= 0x20);

                int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));

                lng += dlng;

                // Decoded values are in 1e-5 degree units; times 10 gives the microdegrees
                // GeoPoint takes.
                out.add(new GeoPoint(lat*10, lng*10));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return out;
    }
}
