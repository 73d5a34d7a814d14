/*
 * Tests the Settings screen from opening to saving. It shows the saved or default values and
 * refuses a question count outside 5 to 100. It also refuses the personal-only setting without
 * enough personal questions. A good save writes QuizheadsPrefs and returns to Main, and a
 * following quick game uses the saved count, shootout switch and question source. A last test
 * checks that difficulty levels above the unlocked one are disabled in the spinner.
 */
package com.lorbevel.quizheads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.lorbevel.quizheads.dialog.QuickGameFinishedDialog;
import com.lorbevel.quizheads.util.NumberPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Rule
	public final FreshQuestionDatabase freshDatabase = new FreshQuestionDatabase();

	@Test
	public void settingsShowsTheSavedValuesRefusesABadCountAndTheNextGameUsesTheSaved() {
		FirstStart.acceptEulaAndLanguage();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.settings);
		Intent intent = shadowOf(main).getNextStartedActivity();
		Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
		// Defaults on a first start: lowest difficulty, shown as one star, force 2, public
		// questions, shootouts on, sounds off and 10 questions.
		assertEquals(0, spinner(settings, R.id.spDifficulty).getSelectedItemPosition());
		assertEquals(1f, ((RatingBar) settings.findViewById(R.id.ratingBar1)).getRating(), 0f);
		assertEquals(2, spinner(settings, R.id.spForce).getSelectedItemPosition());
		assertEquals(0, spinner(settings, R.id.spPrivate).getSelectedItemPosition());
		assertTrue(box(settings, R.id.chShootout).isChecked());
		assertFalse(box(settings, R.id.chSounds).isChecked());
		NumberPicker picker = (NumberPicker) settings.findViewById(R.id.Picker1);
		assertEquals(10, picker.getValue());
		// Picker child 2 raises the value and child 0 lowers it; child 1 is its text field.
		picker.getChildAt(2).performClick();
		assertEquals(11, picker.getValue());

		// Three is below and 101 above the allowed range; both keep the screen open with the same
		// message.
		for (String bad : new String[] { "3", "101" }) {
			((EditText) picker.getChildAt(1)).setText(bad);
			settings.findViewById(R.id.btnSave).performClick();
			assertEquals("The number of questions must be 5 to 100", ShadowToast.getTextOfLatestToast());
			assertFalse(settings.isFinishing());
		}
		((EditText) picker.getChildAt(1)).setText("8");
		// Typing 8 and then lowering gives 7, the count saved below.
		picker.getChildAt(0).performClick();
		box(settings, R.id.chShootout).setChecked(false);
		box(settings, R.id.chSounds).setChecked(true);
		spinner(settings, R.id.spPrivate).setSelection(2);
		settings.findViewById(R.id.btnSave).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(Main.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// Reads the stored values back through Preferences to check what Save wrote.
		Preferences prefs = new Preferences(settings.getSharedPreferences("QuizheadsPrefs", 0));
		prefs.restorePreferences(settings);
		assertEquals(7, prefs.noofQuestions);
		assertFalse(prefs.shootout);
		assertTrue(prefs.sounds);
		assertEquals(2, prefs.private_questions);
		// A new Settings screen shows the saved values, not the defaults.
		settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertEquals(7, ((NumberPicker) settings.findViewById(R.id.Picker1)).getValue());
		assertFalse(box(settings, R.id.chShootout).isChecked());
		assertEquals(2, spinner(settings, R.id.spPrivate).getSelectedItemPosition());

		// The next quick game from Main asks 7 questions and, shootouts off, plays no shootout.
		Game game = GameTest.quickGame(main);
		GameTest.ok();
		assertEquals("Question 1 of 7", GameTest.text(game, R.id.txtRound));
		int twoOrThreeRight = 0;
		// Counts rounds in which player 1 or player 2 chose answerOrder[0]; at least one such
		// round is expected over the seven.
		for (int round = 0; round < 7; round++) {
			GameTest.idle(2000);
			boolean botRight = game.ch.players[1].answer == game.answerOrder[0]
					|| game.ch.players[2].answer == game.answerOrder[0];
			twoOrThreeRight += botRight ? 1 : 0;
			// Taps the first answer of whichever question is shown.
			GameTest.tap(game, GameTest.shown(game, game.allQuestions).answer[0]);
			assertEquals(2, game.getGameState()); // the round's result, not 1: a shootout
			game.findViewById(R.id.btnNext).performClick();
		}
		assertTrue(twoOrThreeRight > 0);
		assertFinishedAfterTheLastRound(game);
	}

	@Test
	public void onlyPersonalNeedsTenAndTheCountInAllNormalAndShootoutTablesThenAGameAsksOnlyThose() {
		FirstStart.acceptEulaAndLanguage();
		// Nine personal normal questions with ten shootout ones are one short for the
		// personal-only setting.
		FreshQuestionDatabase.fill("private_normal_1", "N", 9);
		FreshQuestionDatabase.fill("private_shootout_3", "S", 10);
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		spinner(settings, R.id.spPrivate).setSelection(1);
		settings.findViewById(R.id.btnSave).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.settings_not_enough_personal_questions),
				ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());

		// the third normal table counts too
		FreshQuestionDatabase.fill("private_normal_3", "N", 1);
		((NumberPicker) settings.findViewById(R.id.Picker1)).setValue(11);
		// A count of 11 is still refused with ten personal normal questions.
		settings.findViewById(R.id.btnSave).performClick();
		assertFalse(settings.isFinishing());
		((NumberPicker) settings.findViewById(R.id.Picker1)).setValue(10);
		settings.findViewById(R.id.btnSave).performClick();
		assertTrue(settings.isFinishing());
		// The personal-only choice is stored as 1 under "private_questions".
		assertEquals(1, settings.getSharedPreferences("QuizheadsPrefs", 0).getInt("private_questions", 0));

		// A quick game of 10 from Main draws from the personal questions only, shootouts too.
		Game game = GameTest.quickGame(Robolectric.buildActivity(Main.class).setup().get());
		// Both lists hold only the ten personal questions of each kind.
		assertEquals(10, QuestionManagerTest.personal(game.allQuestions, true));
		assertEquals(10, QuestionManagerTest.personal(game.allShootoutQuestions, true));
		GameTest.ok();
		for (int round = 0; round < 10; round++) {
			GameTest.idle(2000);
			// shown() finds each question asked among them
			GameTest.tap(game, GameTest.shown(game, game.allQuestions).answer[0]);
			// State 1 means the round ended in a shootout, which is confirmed, answered in the
			// right order and closed before Next.
			if (game.getGameState() == 1) {
				GameTest.ok();
				GameTest.tapInRightOrder(game);
				GameTest.idle(10000);
				GameTest.ok();
			}
			game.findViewById(R.id.btnNext).performClick();
		}
		assertFinishedAfterTheLastRound(game);
	}

	/**
	 * Plays the final shootout when the match ends tied, then expects the quick-game finished
	 * dialog.
	 */
	private static void assertFinishedAfterTheLastRound(Game game) {
		GameTest.playFinalShootoutIfTied(game);
		assertTrue(ShadowDialog.getLatestDialog() instanceof QuickGameFinishedDialog);
	}

	@Test
	public void aLockedDifficultyLevelCannotBePicked() {
		// Written with commit before Settings is built, so the screen reads level 1 unlocked and
		// chosen.
		RuntimeEnvironment.getApplication().getSharedPreferences("QuizheadsPrefs", Context.MODE_PRIVATE)
				.edit().putInt("levelAvailable", 1).putInt("difficulty", 1).commit();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		Spinner difficulty = spinner(settings, R.id.spDifficulty);
		assertEquals(1, difficulty.getSelectedItemPosition());
		// The stars are the difficulty plus one: position 0 shows 1 and position 1 shows 2.
		assertEquals(2f, ((RatingBar) settings.findViewById(R.id.ratingBar1)).getRating(), 0f);
		ListAdapter levels = (ListAdapter) difficulty.getAdapter();
		assertEquals(5, levels.getCount());
		assertTrue(levels.isEnabled(0) && levels.isEnabled(1));
		// All five levels are listed, but only those up to levelAvailable can be picked; 2 and 4
		// are checked as disabled.
		assertFalse(levels.isEnabled(2) || levels.isEnabled(4));
	}

	private static Spinner spinner(Settings settings, int id) {
		return (Spinner) settings.findViewById(id);
	}

	private static CheckBox box(Settings settings, int id) {
		return (CheckBox) settings.findViewById(id);
	}
}
