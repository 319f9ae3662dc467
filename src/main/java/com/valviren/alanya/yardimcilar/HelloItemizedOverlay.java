package com.valviren.alanya.yardimcilar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup.LayoutParams;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The place's pin on the map. A tap on the pin shows BalloonOverlayView above it with the item's
 * title and snippet.
 */
public class HelloItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private final ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private final Drawable isaret;
	private final Context ctx;
	private final MapView mapView;
	private BalloonOverlayView balon;

	public HelloItemizedOverlay(Drawable defaultMarker, Context ctx, MapView mapView) {
		super(boundCenterBottom(defaultMarker));
		isaret = defaultMarker;
		this.ctx = ctx;
		this.mapView = mapView;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = mOverlays.get(index);
		if (balon == null) {
			// lifted by the pin's height, so that the balloon stands above the pin
			balon = new BalloonOverlayView(ctx, isaret.getIntrinsicHeight());
		} else {
			mapView.removeView(balon);
		}
		balon.setData(item);
		mapView.addView(balon, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
		return true;
	}
}
