/*
 * Adds a constructor to TranslateAnimation that also sets start offset and duration and turns on
 * fillAfter, so the view keeps its final position once the move ends.
 */
package com.lorbevel.quizheads;

import android.view.animation.TranslateAnimation;

public class TranslateAnimationInOneLine extends TranslateAnimation {

	public TranslateAnimationInOneLine(float fromXDelta, float toXDelta,
			float fromYDelta, float toYDelta) {
		super(fromXDelta, toXDelta, fromYDelta, toYDelta);
	}

	public TranslateAnimationInOneLine(float fromXDelta, float toXDelta,
			float fromYDelta, float toYDelta, long Startoffset, long Duration) {
		super(fromXDelta, toXDelta, fromYDelta, toYDelta);
		this.setStartOffset(Startoffset);
		this.setDuration(Duration);
		this.setFillAfter(true);
	}

}
