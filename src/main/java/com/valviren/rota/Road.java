package com.valviren.rota;

/**
 * A route as JsonRoadProvider fills it: mPoints holds the points of its last step, mRoute every
 * point of the route as a {longitude, latitude} row in degrees.
 */
public class Road {
	public Point[] mPoints;
	public double[][] mRoute;
}
