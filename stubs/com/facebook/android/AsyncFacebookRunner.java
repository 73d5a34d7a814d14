package com.facebook.android;

import android.os.Bundle;

/**
 * Stand-in for the Facebook sign-in service's request runner. No service is reached from here, so
 * a request is dropped and its listener is never called.
 */
public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
	}

	public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state) {
	}
}
