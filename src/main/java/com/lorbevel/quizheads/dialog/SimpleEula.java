/*
 * Gates an activity behind a one-time agreement kept as a boolean in the PREFS_MAIN preferences
 * file. The caller hands in the activity and a ReadyListener and then calls show(). The listener
 * is the caller's only signal that the agreement is in place, and it is never called when the user
 * declines.
 */
package com.lorbevel.quizheads.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lorbevel.quizheads.R;
import com.lorbevel.quizheads.constants.QuizheadsConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The licence agreement. Until it is accepted, show() opens the text of raw/eula: accepting
 * remembers it and calls ready(), declining finishes the activity. Once accepted, show() calls
 * ready() at once.
 */
public class SimpleEula implements QuizheadsConstants {

	public interface ReadyListener { void ready(); }

	private static final String EULA_ACCEPTED = "eula_accepted";

	private Activity mActivity;
	private ReadyListener readyListener;

	public SimpleEula(Activity activity, ReadyListener readyListener) {
		mActivity = activity;
		this.readyListener = readyListener;
	}

	public void show() {
		final SharedPreferences settings = mActivity.getSharedPreferences(PREFS_MAIN, 0);
		if (settings.getBoolean(EULA_ACCEPTED, false)) {
			readyListener.ready();
			return;
		}
		// setCancelable(false) leaves the two buttons as the only way out, so the dialog can't
		// close without either ready() or finish() running.
		new AlertDialog.Builder(mActivity)
		.setTitle(R.string.app_name)
		.setMessage(readEula())
		.setCancelable(false)
		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// commit() writes at once, so the flag is stored before ready() runs and any later
				// show() skips the dialog.
				settings.edit().putBoolean(EULA_ACCEPTED, true).commit();
				dialog.dismiss();
				readyListener.ready();
			}
		})
		.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mActivity.finish();
			}
		})
		.show();
	}

	private String readEula() {
		InputStream in = mActivity.getResources().openRawResource(R.raw.eula);
		try {
			// With the \A delimiter (start of input) the first token is the whole stream, so
			// next() returns the full text in one call; an empty resource makes next() throw
			// NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			// The stream is closed here whether reading succeeded or threw.
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
