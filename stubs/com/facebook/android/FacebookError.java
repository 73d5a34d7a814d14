package com.facebook.android;

/**
 * Stand-in for the Facebook sign-in service's error: an unchecked exception with a message.
 */
public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
