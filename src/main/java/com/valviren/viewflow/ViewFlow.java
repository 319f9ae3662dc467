package com.valviren.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows one view of its adapter at a time. A sideways swipe moves to the next view (to the left)
 * or the previous one (to the right); a tap goes to the shown view.
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int gosterilen = -1;
	private CircleFlowIndicator indicator;
	private ViewSwitchListener switchListener;
	private final int touchSlop;
	private float downX;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		this.adapter = adapter;
		gosterilen = -1;
		setSelection(initialPosition);
	}

	@Override
	public View getSelectedView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	/** The adapter's item at the shown position. */
	@Override
	public Object getSelectedItem() {
		return adapter.getItem(gosterilen);
	}

	/** Shows the view at position, kept within the adapter's range. */
	@Override
	public void setSelection(int position) {
		position = Math.max(0, Math.min(position, adapter.getCount() - 1));
		if (position == gosterilen) {
			return;
		}
		View view = adapter.getView(position, getSelectedView(), this);
		removeAllViewsInLayout();
		addViewInLayout(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		gosterilen = position;
		requestLayout();
		invalidate();
		if (indicator != null) {
			indicator.onSwitched(view, position);
		}
		if (switchListener != null) {
			switchListener.onSwitched(view, position);
		}
	}

	public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
		indicator.onSwitched(getSelectedView(), gosterilen);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		switchListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View view = getSelectedView();
		if (view != null) {
			view.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View view = getSelectedView();
		if (view != null) {
			view.layout(0, 0, right - left, bottom - top);
		}
	}

	/** Takes the touch from the shown view once it moves sideways further than a tap. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && adapter != null) {
			float fark = ev.getX() - downX;
			if (Math.abs(fark) > touchSlop) {
				setSelection(gosterilen + (fark < 0 ? 1 : -1));
			}
		}
		return true;
	}
}
