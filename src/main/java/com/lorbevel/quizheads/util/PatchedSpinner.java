package com.lorbevel.quizheads.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The Spinner that the language and settings layouts use.
 */
public class PatchedSpinner extends Spinner {

	public PatchedSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
