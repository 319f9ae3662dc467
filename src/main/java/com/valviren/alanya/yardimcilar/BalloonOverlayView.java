/*
 * Builds the pop-up balloon shown for a map marker: the constructor inflates the balloon layout
 * into an inner LinearLayout and adds it to this frame, and setData fills the title and snippet
 * from an OverlayItem and makes the balloon visible again. The close image only hides the inner
 * layout, so the same view can be reused by calling setData for the next item.
 */
package com.valviren.alanya.yardimcilar;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.valviren.alanya.belediyesi.R;

public class BalloonOverlayView extends FrameLayout {
	Context c;
	private LinearLayout layout;
	private TextView title;
	private TextView snippet;
	private LinearLayout inner;
	@SuppressWarnings("deprecation")
	public BalloonOverlayView(Context context, int balloonBottomOffset) {
		super(context);
		c = context;
		
		// The bottom padding keeps balloonBottomOffset pixels of empty space under the balloon.
		setPadding(10, 0, 10, balloonBottomOffset);

		layout = new LinearLayout(context);
		layout.setVisibility(VISIBLE);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a root given, inflate attaches the views to layout and returns layout, so the
		// lookups below search inside it.
		View v = inflater.inflate(R.layout.balloonoverlay, layout);
		title = (TextView) v.findViewById(R.id.balloon_item_title);
		snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
		inner = (LinearLayout)v.findViewById(R.id.balloon_inner_layout);
		
		ImageView close = (ImageView) v.findViewById(R.id.close_img_button);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layout.setVisibility(View.GONE);
			}
		});
		
		

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.NO_GRAVITY;

		addView(layout, params);
		
	}

	public void setData(OverlayItem item) {
		layout.setVisibility(VISIBLE);
	
		
			// A null title or snippet hides its TextView, so no empty row is left in the balloon.
			if (item.getTitle() != null) {
				title.setVisibility(VISIBLE);
				title.setText(item.getTitle());
			} else {
				title.setVisibility(GONE);
			}

			if (item.getSnippet() != null) {
				snippet.setVisibility(VISIBLE);
				snippet.setText(item.getSnippet());
			} else {
				snippet.setVisibility(GONE);
			}
		
		
			
		
		
		inner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				

			}
		});

	}

}
