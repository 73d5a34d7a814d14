package com.lorbevel.quizheads.facebook;

import android.util.Log;

/**
 * Logs the answer to a wall post.
 */
public class FacebookPostListener extends BaseRequestListener {

	public void onComplete(final String response, final Object state) {
		Log.d("Facebook-Example", "Post response: " + response);
	}
}
