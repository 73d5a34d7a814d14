package com.lorbevel.quizheads.facebook;

/**
 * The Facebook session's events: login and logout.
 */
public class SessionEvents {

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}

	public interface LogoutListener {
		void onLogoutBegin();

		void onLogoutFinish();
	}
}
