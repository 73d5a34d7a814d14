/*
 * Draws one circle per adapter page, spaced three radii apart and centred across the width, and
 * fills the circle of the current page. setViewPager replaces the pager's page-change listener
 * with this view. A caller's own listener must therefore be passed through
 * setOnPageChangeListener, and every pager event is forwarded to it. onPageSelected stores the new
 * page and redraws before forwarding. setCurrentItem drives the pager directly, so setViewPager
 * must be called before it.
 */
package com.lorbevel.quizheads.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dot for each page of a ViewPager, the current one filled. It listens to the pager and hands
 * every page event on to the listener given by setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private static final float RADIUS = 8f;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setStrokeWidth(2f);
		mPaintStroke.setColor(Color.GRAY);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(Color.WHITE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is whatever the parent offers. The height fits one circle (2 × 8) plus 4 px
		// for the stroke, plus vertical padding: 20 px with no padding.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (RADIUS * 2 + 4 + getPaddingTop() + getPaddingBottom()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a pager with an adapter has been set.
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		float step = RADIUS * 3;
		// Example: width 300 and 5 pages with step 24 give (300 − 120) / 2 + 8 = 98 for the first
		// centre, then 122, 146, 170 and 194.
		float left = (getWidth() - step * count) / 2 + RADIUS;
		float y = getPaddingTop() + RADIUS + 2;
		for (int i = 0; i < count; i++) {
			float x = left + i * step;
			// The fill is drawn first, so the grey outline stays on top of it.
			if (i == mCurrentPage) {
				canvas.drawCircle(x, y, RADIUS, mPaintFill);
			}
			canvas.drawCircle(x, y, RADIUS, mPaintStroke);
		}
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// The pager's events now reach this view; a listener set on the pager before this call no
		// longer receives them.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		// setViewPager must come first, because setCurrentItem uses mViewPager.
		setCurrentItem(initialPosition);
	}

	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		// mCurrentPage is set here as well, so the right circle is filled even if no
		// onPageSelected follows.
		mCurrentPage = item;
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	public void onPageSelected(int position) {
		// The indicator updates itself before forwarding, so the forwarded listener sees a view
		// that already shows the new page.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
