package com.lorbevel.quizheads.facebook;

import com.facebook.android.AsyncFacebookRunner.RequestListener;

/**
 * Base of the app's Facebook request listeners; each one handles the response in onComplete.
 */
public abstract class BaseRequestListener implements RequestListener {
}
