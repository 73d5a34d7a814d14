package com.facebook.android;

import android.content.Intent;

/**
 * Stand-in for the Facebook sign-in service's client, which this build cannot reach. It holds no
 * session: there is no login flow to complete, so authorizeCallback has nothing to do.
 */
public class Facebook {

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}
}
