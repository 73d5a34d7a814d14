/*
 * A plain Button subclass built from XML attributes; it adds no behaviour of its own.
 */
package com.lorbevel.quizheads.facebook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Facebook login button.
 */
public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
