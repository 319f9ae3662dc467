/*
 * Draws a row of dots for a ViewFlow. ViewFlow.setFlowIndicator hands itself over through
 * setViewFlow and then calls onSwitched with the shown position, and every later switch calls
 * onSwitched again, which stores the position and redraws. The dot count is read from the flow's
 * adapter on each draw, so no dots appear before a flow is set. All sizes come from one radius
 * scaled by screen density.
 */
package com.valviren.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle for each view of its ViewFlow, in a centred row; the circle of the shown view is
 * filled, the others are rings.
 */
public class CircleFlowIndicator extends View {
	private final Paint dolu = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bos = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float yaricap;
	private ViewFlow viewFlow;
	private int konum;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 dp in pixels. At density 2 it is 8 px, so the ring stroke is about 2.7
		// px and dot centres sit 24 px apart.
		yaricap = 4 * getResources().getDisplayMetrics().density;
		dolu.setColor(0xFFB71C1C);
		bos.setColor(0xFF757575);
		bos.setStyle(Paint.Style.STROKE);
		bos.setStrokeWidth(yaricap / 3);
	}

	public void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		invalidate();
	}

	public void onSwitched(View view, int position) {
		konum = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width follows the parent's spec. Height is three radii (one diameter plus half a radius
		// above and below) plus padding.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				(int) (3 * yaricap) + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int adet = viewFlow == null ? 0 : viewFlow.getAdapter().getCount();
		float aralik = 3 * yaricap;
		// The start x centres the row. With width 300, three dots and spacing 24, x = (300 − 48) /
		// 2 = 126, so the centres fall at 126, 150 and 174. A position of -1 fills no dot.
		float x = (getWidth() - (adet - 1) * aralik) / 2;
		float y = getPaddingTop() + 1.5f * yaricap;
		for (int i = 0; i < adet; i++) {
			canvas.drawCircle(x + i * aralik, y, yaricap, i == konum ? dolu : bos);
		}
	}
}
