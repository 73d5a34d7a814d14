package com.lorbevel.quizheads;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: goes through the first start as a new user does, accepting the licence in its
 * dialog and taking the language dialog's OK, so that later starts of Main go straight to its
 * buttons.
 */
public class FirstStart {

	public static void acceptEulaAndLanguage() {
		Robolectric.buildActivity(Main.class).setup();
		AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog language = ShadowDialog.getLatestDialog();
		language.findViewById(R.id.btnOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
