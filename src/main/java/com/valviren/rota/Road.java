package com.valviren.rota;

/**
 * A route as JsonRoadProvider fills it: mPoints holds every point of the route in microdegrees,
 * mRoute the same points as {longitude, latitude} rows in degrees.
 */
public class Road {
	public Point[] mPoints;
	public double[][] mRoute;
}
