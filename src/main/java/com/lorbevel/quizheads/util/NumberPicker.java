package com.lorbevel.quizheads.util;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A number with a minus and a plus button beside it; the number can be typed too. A text that is
 * no number reads as 0.
 */
public class NumberPicker extends LinearLayout {

	private EditText mText;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		Button decrement = new Button(context);
		decrement.setText("-");
		mText = new EditText(context);
		mText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mText.setEms(3);
		Button increment = new Button(context);
		increment.setText("+");
		addView(decrement);
		addView(mText);
		addView(increment);
		decrement.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setValue(getValue() - 1);
			}
		});
		increment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setValue(getValue() + 1);
			}
		});
	}

	public void setValue(int value) {
		mText.setText(Integer.toString(value));
	}

	public int getValue() {
		try {
			return Integer.parseInt(mText.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
