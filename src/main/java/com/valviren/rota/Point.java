package com.valviren.rota;

/**
 * One point of a Road, in microdegrees (degrees × 1E6).
 */
public class Point {
	public int mLatitude;
	public int mLongitude;
}
