package com.lorbevel.quizheads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.lorbevel.quizheads.dialog.LanguageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void freshInstallShowsEulaThenLanguageDialogThenInitialSetup() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(eula);
		assertTrue(shadowOf(eula).getMessage().toString().contains("licence"));

		eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		LanguageDialog language = (LanguageDialog) ShadowDialog.getLatestDialog();
		assertTrue(language.isShowing());
		((Button) language.findViewById(R.id.btnOk)).performClick();

		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(InitialSetup.class.getName(), next.getComponent().getClassName());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void declinedEulaClosesTheApp() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		eula.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertFalse(main.getSharedPreferences("QuizheadsPrefs", 0).getBoolean("eula_accepted", false));
	}
}
