/*
 * Fits text into the view by measuring it with a StaticLayout at falling sizes and applying the
 * first size that fits, or the 8 px floor. It only ever shrinks: it starts from the current size,
 * so a call after the text gets shorter does not enlarge it.
 */
package com.lorbevel.quizheads.util;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose resizeText() shrinks the text size until the text fits the view.
 */
public class AutoResizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE = 8f;

	public AutoResizeTextView(Context context) {
		super(context);
	}

	public void resizeText() {
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
		CharSequence text = getText();
		// Before layout the view has no size, so nothing is measured then.
		if (width <= 0 || height <= 0 || text.length() == 0) {
			return;
		}
		// A copy, so trying sizes doesn't change the paint the view draws with.
		TextPaint paint = new TextPaint(getPaint());
		float size = getTextSize();
		// Steps down 1 px at a time. For example, text that is too tall at 20 px until 16 px ends
		// at 16.
		while (size > MIN_TEXT_SIZE && textHeight(text, paint, width, size) > height) {
			size--;
		}
		// getTextSize() is in pixels, so the unit must be px here.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	private int textHeight(CharSequence text, TextPaint paint, int width, float size) {
		paint.setTextSize(size);
		return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, true).getHeight();
	}
}
