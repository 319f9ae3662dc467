/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), a map renderer that no
 * registry serves. It holds only the members that the app calls.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * No tiles are fetched or drawn: the map is a plain background under its overlays. It keeps a
 * centre and a zoom level, projects points linearly around the centre, hands a tap to its
 * overlays, top one first, and stands each child at its LayoutParams point.
 */
public class MapView extends ViewGroup {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 15;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(0xFFE8E4D8);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	/** No zoom controls and no satellite art in this stand-in: both switches change nothing. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void setSatellite(boolean on) {
	}

	/** 256 × 2^zoom pixels for 360 degrees, both ways. */
	public Projection getProjection() {
		final double pixelsPerE6 = 256.0 * (1 << zoom) / 360e6;
		return new Projection() {
			public Point toPixels(GeoPoint in, Point out) {
				if (out == null) {
					out = new Point();
				}
				out.x = (int) Math.round(getWidth() / 2.0 + (in.getLongitudeE6() - center.getLongitudeE6()) * pixelsPerE6);
				out.y = (int) Math.round(getHeight() / 2.0 - (in.getLatitudeE6() - center.getLatitudeE6()) * pixelsPerE6);
				return out;
			}

			public GeoPoint fromPixels(int x, int y) {
				return new GeoPoint((int) Math.round(center.getLatitudeE6() - (y - getHeight() / 2.0) / pixelsPerE6),
						(int) Math.round(center.getLongitudeE6() + (x - getWidth() / 2.0) / pixelsPerE6));
			}
		};
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = getProjection().fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Point p = getProjection().toPixels(((LayoutParams) child.getLayoutParams()).point, null);
			int left = p.x - child.getMeasuredWidth() / 2;
			int top = p.y - child.getMeasuredHeight();
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	/** Where a child stands: the middle of its bottom edge on the point (BOTTOM_CENTER). */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = 81;
		public GeoPoint point;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
		}
	}
}
