/*
 * Checks Main's start paths, buttons and menu under Robolectric. On a fresh install Main shows the
 * licence dialog: accepting it leads to the language dialog and then InitialSetup, while declining
 * finishes Main and stores no acceptance. The other tests run FirstStart's accept-and-language
 * path first, so the Main built after it opens no dialog. They then click a menu item or button
 * and check the intent it started, its gameMode extra, or the about dialog it shows.
 */
package com.lorbevel.quizheads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.Button;
import android.widget.TextView;

import com.lorbevel.quizheads.award.AwardActivity;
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
		// setup runs Main through create, start and resume, by which point the licence dialog is
		// showing.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(eula);
		assertTrue(shadowOf(eula).getMessage().toString().contains("licence"));

		eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is idled so work posted by the click runs before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		LanguageDialog language = (LanguageDialog) ShadowDialog.getLatestDialog();
		assertTrue(language.isShowing());
		((Button) language.findViewById(R.id.btnOk)).performClick();

		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(InitialSetup.class.getName(), next.getComponent().getClassName());
		// Main finishes itself once InitialSetup is started.
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void declinedEulaClosesTheApp() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		eula.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		// Declining leaves eula_accepted unset.
		assertFalse(main.getSharedPreferences("QuizheadsPrefs", 0).getBoolean("eula_accepted", false));
	}

	@Test
	public void secondStartGoesStraightToTheButtons() {
		FirstStart.acceptEulaAndLanguage();
		Dialog last = ShadowDialog.getLatestDialog();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// No new dialog was created: the latest is still the language dialog from the first start,
		// now closed.
		assertSame(last, ShadowDialog.getLatestDialog());
		assertFalse(last.isShowing());
		assertEquals("Quick game", ((TextView) main.findViewById(R.id.main_quickie)).getText().toString());
		assertTrue(main.getActionBar().isShowing());
		// A PopupMenu supplies an empty Menu for Main to fill; the options menu has six items.
		Menu menu = new PopupMenu(main, null).getMenu();
		assertTrue(main.onCreateOptionsMenu(menu));
		assertEquals(6, menu.size());
	}

	@Test
	public void menuItemsStartTheirScreens() {
		FirstStart.acceptEulaAndLanguage();
		int[] items = { R.id.questions, R.id.settings, R.id.profile, R.id.help, R.id.opponents };
		// Items and screens are paired by index. Each item finishes Main, so a fresh Main is built
		// for each one.
		Class<?>[] screens = { QuestionsOpenDatabase.class, Settings.class, Profile.class, Readme.class, OpponentViewer.class };
		for (int i = 0; i < items.length; i++) {
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			assertTrue(shadowOf(main).clickMenuItem(items[i]));
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			assertTrue(main.isFinishing());
		}
	}

	@Test
	public void aboutShowsTheVersionAndItsContactButtonOpensAnEmailChooser() {
		FirstStart.acceptEulaAndLanguage();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// The menu item with id exit opens the about dialog.
		shadowOf(main).clickMenuItem(R.id.exit);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals("Version  v1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		about.findViewById(R.id.btn_about_contact).performClick();
		// Contact starts a chooser that wraps an ACTION_SEND email intent of type message/rfc822.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
	}

	@Test
	public void buttonsStartGamesShareAndScreens() {
		FirstStart.acceptEulaAndLanguage();
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		// Share opens a web page with ACTION_VIEW.
		main.findViewById(R.id.main_all_share).performClick();
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		assertEquals("https://www.facebook.com/QuizheadsApp", share.getDataString());

		main.findViewById(R.id.main_quickie).performClick();
		Intent quick = shadowOf(main).getNextStartedActivity();
		assertEquals(Game.class.getName(), quick.getComponent().getClassName());
		// Quick game starts Game in GAMEMODE_SINGLE_MATCH, the mode GameTest reads as 0; the
		// championship button uses GAMEMODE_START_CHAMPIONSHIP.
		assertEquals(Main.GAMEMODE_SINGLE_MATCH, quick.getIntExtra("gameMode", -1));

		main.findViewById(R.id.main_champ).performClick();
		Intent champ = shadowOf(main).getNextStartedActivity();
		assertEquals(Game.class.getName(), champ.getComponent().getClassName());
		assertEquals(Main.GAMEMODE_START_CHAMPIONSHIP, champ.getIntExtra("gameMode", -1));

		main.findViewById(R.id.main_award).performClick();
		assertEquals(AwardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
