/*
 * Drives quick games end to end under Robolectric. Each test runs the first-start dialogs, commits
 * the question count, shootout and sound settings to the shared preferences, clicks Main's quick
 * button and builds Game from the intent it started. Time moves only when the main looper is idled
 * for a given number of milliseconds, so question waits, the 15 s answer time and shootouts all
 * advance through idle calls. Static helpers find the shown question by its text in Game's lists,
 * tap answer buttons by their text and read dialog fields by slot number.
 */
package com.lorbevel.quizheads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevel.quizheads.dialog.QuickGameFinishedDialog;
import com.lorbevel.quizheads.dialog.ShootoutResultDialog;
import com.lorbevel.quizheads.dialog.StartMatchDialog;
import com.lorbevel.quizheads.dialog.StartShootoutDialog;
import com.lorbevel.quizheads.entity.QuestionBundle;
import com.lorbevel.quizheads.util.Functions;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** A quick game from Main's button, played through its dialogs and answer buttons. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Set by startQuickGame so the first test can start a second game from the same Main; being
	 * static, it keeps the last test's value.
	 */
	static Main main;

	/**
	 * Closes and drops the QuestionDatabase singleton around each test, so rows written by one
	 * test's games can't reach the next.
	 */
	@Rule
	public final FreshQuestionDatabase freshDatabase = new FreshQuestionDatabase();

	@Test
	public void quickGameOfFiveScoresRightWrongAndTimeoutThenListsItsQuestions() {
		// Five questions with no shootouts and no sounds; the start dialog lists the player in its
		// middle slot and the two bots on either side.
		Game game = startQuickGame("5", false, false);
		Dialog start = ShadowDialog.getLatestDialog();
		assertTrue(start instanceof StartMatchDialog);
		assertEquals("Player", text(start, R.id.txtPopupPlayerName2));
		assertEquals(game.ch.players[1].name, text(start, R.id.txtPopupPlayerName1));
		assertEquals(game.ch.players[2].name, text(start, R.id.txtPopupPlayerName3));
		ok();

		// Per round: 1 marks a wrong answer and -1 a timeout; 0 means right. These values are
		// checked later against the red marks in the results list.
		int[] given = new int[5];
		for (int round = 0; round < 5; round++) {
			idle(2000);
			// Cloned so each player's gain in this round can be checked on its own.
			int[] before = game.ch.matches[0].points.clone();
			QuestionBundle q = shown(game, game.allQuestions);
			// Rounds 0, 3 and 4 tap answer[0], the right one; round 1 taps answer[1]; round 2 taps
			// nothing and lets 15 s run out.
			if (round == 0) {
				tap(game, q.answer[0]);
			} else if (round == 1) {
				tap(game, q.answer[1]);
				given[round] = 1;
			} else if (round == 2) {
				idle(15000);
				given[round] = -1;
			} else {
				tap(game, q.answer[0]);
			}
			// The player's stored answer is the answerOrder value at the tapped index, or -1 after
			// a timeout.
			assertEquals(round == 2 ? -1 : game.answerOrder[round == 1 ? 1 : 0], game.ch.players[0].answer);
			int right = 0;
			for (int p = 0; p < 3; p++)
				right += game.ch.players[p].answer == game.answerOrder[0] ? 1 : 0;
			for (int p = 0; p < 3; p++) {
				// A right answer earns 6 when it is the only one, 3 when two players are right and
				// 2 when all three are. Example: the player and one bot right gives each of them 3
				// and the other bot 0.
				int gain = game.ch.players[p].answer != game.answerOrder[0] ? 0 : right == 1 ? 6 : right == 2 ? 3 : 2;
				assertEquals(before[p] + gain, game.ch.matches[0].points[p]);
			}
			assertEquals(Integer.toString(game.ch.matches[0].points[0]), text(game, R.id.txtPoints0));
			if (round == 0) {
				// Swiping to the first bot's page shows its answer.
				game.gamePager.setCurrentItem(0);
				// The bot's answer value is looked up in answerOrder to find its button, whose
				// background must be the correct or incorrect panel.
				View botsAnswer = button(game, q.answer[Functions.getPositionInArray(game.answerOrder, game.ch.players[1].answer)]);
				assertEquals(game.ch.players[1].answer == game.answerOrder[0] ? R.drawable.answ_corr_panel
						: R.drawable.answ_incorr_panel, shadowOf(botsAnswer.getBackground()).getCreatedFromResId());
			}
			game.findViewById(R.id.btnNext).performClick();
		}
		// A tie at the end may add a final shootout before the finished dialog; the helper plays
		// it only if one starts.
		playFinalShootoutIfTied(game);

		Dialog finished = ShadowDialog.getLatestDialog();
		assertTrue(finished instanceof QuickGameFinishedDialog);
		// The finished dialog places the player in slot 2 and the bots in slots 1 and 3, the same
		// layout as the start dialog.
		int[] dialogSlot = { 2, 1, 3 };
		int[] place = new int[3];
		for (int p = 0; p < 3; p++) {
			// A place text such as "1." is parsed once the dot is removed.
			place[p] = Integer.parseInt(text(finished, dialogPosition(dialogSlot[p])).replace(".", ""));
			assertEquals(game.ch.matches[0].points[p] + " points", text(finished, dialogPoints(dialogSlot[p])));
		}
		// A higher score must have a lower place number; equal scores are not compared.
		for (int p = 0; p < 3; p++)
			for (int o = 0; o < 3; o++)
				if (game.ch.matches[0].points[p] > game.ch.matches[0].points[o])
					assertTrue(place[p] < place[o]);
		ok();

		// OK on the finished dialog starts the question results screen and finishes Game.
		Intent results = shadowOf(game).getNextStartedActivity();
		assertTrue(game.isFinishing());
		ResultsQuestions list = Robolectric.buildActivity(ResultsQuestions.class, results).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.listresultsquestions);
		List<Integer> asked = new ArrayList<Integer>();
		for (int round = 0; round < 5; round++) {
			QuestionBundle q = game.allQuestions.get(game.lDrawnQuestions.get(round));
			asked.add(q.id);
			// Rows are offset by one: round 0's question is at adapter position 1.
			View row = lv.getAdapter().getView(round + 1, null, lv);
			assertEquals((round + 1) + ". " + q.question, text(row, R.id.txtQuestion));
			assertEquals("A: " + q.answer[0], text(row, R.id.txtAnswer1));
			// Answer A, the right one, is always green; B is red only in round 1, where the player
			// chose it, and has no background otherwise.
			assertEquals(R.drawable.results_bg_green, background(row, R.id.txtAnswer1));
			assertEquals(given[round] == 1 ? R.drawable.results_bg_red : 0, background(row, R.id.txtAnswer2));
			// Report on round 1's row opens a chooser whose mail text begins "2. " followed by
			// that question.
			if (round == 1)
				row.findViewById(R.id.btnReport).performClick();
		}
		Intent chooser = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("2. " + game.allQuestions.get(game.lDrawnQuestions.get(1)).question));

		// The next game asks none of these questions.
		Game next = quickGame(main);
		for (int i : next.lDrawnQuestions)
			assertFalse(asked.contains(next.allQuestions.get(i).id));
	}

	@Test
	public void roundWithTwoOrThreeRightPlaysAShootout() {
		// Ten questions with shootouts on. Rounds where no bot is right are answered wrong, until
		// a round comes where a shootout can start.
		Game game = startQuickGame("10", true, false);
		ok();
		for (int round = 0; round < 10; round++) {
			idle(2000);
			QuestionBundle q = shown(game, game.allQuestions);
			int botsRight = 0;
			for (int p = 1; p < 3; p++)
				botsRight += game.ch.players[p].answer == game.answerOrder[0] ? 1 : 0;
			// With no bot right, the player answers wrong, so no shootout starts.
			if (botsRight == 0) {
				tap(game, q.answer[1]);
				game.findViewById(R.id.btnNext).performClick();
				continue;
			}
			// A right tap while one or two bots are also right opens the shootout start dialog,
			// which lists botsRight + 1 names.
			tap(game, q.answer[0]);
			Dialog start = ShadowDialog.getLatestDialog();
			assertTrue(start instanceof StartShootoutDialog);
			assertEquals(botsRight + 1, names(start).size());
			ok();
			// Taps the shootout answers in their right order, then idles 10 s so the shootout ends
			// in state 3 with its result dialog.
			tapInRightOrder(game);
			idle(10000);
			assertEquals(3, game.getGameState());
			Dialog result = ShadowDialog.getLatestDialog();
			assertTrue(result instanceof ShootoutResultDialog);
			List<String> names = names(result);
			// A slot's player appears in the result dialog only if it answered right; row n of the
			// dialog then shows its penalty points and earned points.
			for (int slot = 0; slot < 3; slot++) {
				int p = game.ch.matches[0].player_pointer[slot];
				int n = names.indexOf(game.ch.players[p].name) + 1;
				assertEquals(game.ch.players[p].answer == game.answerOrder[0], n > 0);
				if (n > 0) {
					assertEquals(game.ch.players[p].penaltyPoints + " penalty points", text(result, penalty(n)));
					assertEquals(game.ch.players[p].earnedPoints + " points", text(result, dialogPoints(n)));
				}
			}
			// Right order and the fastest time: first of the shootout.
			assertEquals(0, game.ch.players[0].penaltyPoints);
			// Every earlier round was answered wrong, so the player's 0 becomes this round's
			// total: 4 with one bot right, 3 with two.
			assertEquals(botsRight == 1 ? 4 : 3, game.ch.matches[0].points[0]);
			ok();
			assertEquals(Integer.toString(botsRight == 1 ? 4 : 3), text(game, R.id.txtPoints0));
			return;
		}
		// Ten rounds without a right bot leave no shootout to check.
		throw new AssertionError("no bot was right in ten rounds");
	}

	@Test
	public void tieAtTheEndPlaysTheFinalShootout() {
		Game game = startQuickGame("5", false, false);
		ok();
		for (int round = 0; round < 5; round++) {
			idle(2000);
			// The player answers as the first bot does, so the two end on the same points.
			boolean botRight = game.ch.players[1].answer == game.answerOrder[0];
			// Taps answer[0] when the first bot is right and the wrong answer[1] when it isn't, so
			// both gain the same each round.
			tap(game, shown(game, game.allQuestions).answer[botRight ? 0 : 1]);
			game.findViewById(R.id.btnNext).performClick();
		}
		// State 4 is the tie at the end that leads to the final shootout.
		assertEquals(4, game.getGameState());
		assertTrue(playFinalShootoutIfTied(game));
		// Right order and the fastest time: the player is placed before the first bot.
		Dialog finished = ShadowDialog.getLatestDialog();
		// Place texts compare as strings, "1." before "2.", so the player in slot 2 ranks ahead of
		// the bot in slot 1.
		assertTrue(text(finished, dialogPosition(2)).compareTo(text(finished, dialogPosition(1))) < 0);
	}

	@Test
	public void backDuringPlayAsksAndYesClosesTheGame() {
		Game game = startQuickGame("5", true, false);
		ok();
		idle(2000);
		game.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to leave the game?", shadowOf(ask).getMessage().toString());
		// No keeps the game open; Yes finishes it.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertFalse(game.isFinishing());
		game.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertTrue(game.isFinishing());
	}

	@Test
	public void soundsOnPlayTheClickAndTheTicks() {
		Game game = startQuickGame("5", true, true);
		ok();
		idle(2000);
		// The SoundManager's pool is read by reflection so its playbacks can be checked.
		SoundPool pool = ReflectionHelpers.getField(game.mSoundManager, "mSoundPool");
		tap(game, shown(game, game.allQuestions).answer[1]);
		// A tap plays the click; no tick has played yet.
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.metallicclick));
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.tick));
		game.findViewById(R.id.btnNext).performClick();
		// After Next, 20 s without a tap times the question out (state 2), and in that time the
		// tick plays six times.
		idle(20000);
		assertEquals(2, game.getGameState());
		assertEquals(6, shadowOf(pool).getResourcePlaybacks(R.raw.tick).size());
	}

	@Test
	public void aTimerTaskRunningLateTimesTheQuestionOut() {
		Game game = startQuickGame("5", false, false);
		ok();
		idle(2000);
		// The clock moves past the 15 s, as when the device sleeps, before the timer task runs again.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(17));
		idle(10);
		assertEquals(-1, game.ch.players[0].answer);
		assertEquals(2, game.getGameState());
	}

	/** Plays a final shootout if the match ended tied, in the right order; true if it did. */
	static boolean playFinalShootoutIfTied(Game game) {
		// Waits 5 s for the match to end; any state other than 4 means there was no tie.
		idle(5000);
		if (game.getGameState() != 4)
			return false;
		Dialog start = ShadowDialog.getLatestDialog();
		assertTrue(start instanceof StartShootoutDialog);
		assertTrue(names(start).contains("Player"));
		ok();
		tapInRightOrder(game);
		idle(10000);
		// State 5 follows a final shootout.
		assertEquals(5, game.getGameState());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShootoutResultDialog);
		ok();
		// Next, then a 5 s idle, leads on to the finished dialog that the callers read.
		game.findViewById(R.id.btnNext).performClick();
		idle(5000);
		return true;
	}

	static Game startQuickGame(String questions, boolean shootouts, boolean sounds) {
		// The first start runs again for each call and a fresh Main is built. The settings are
		// committed synchronously before the quick button builds Game.
		FirstStart.acceptEulaAndLanguage();
		main = Robolectric.buildActivity(Main.class).setup().get();
		main.getSharedPreferences("QuizheadsPrefs", 0).edit().putString("noofquestions", questions)
				.putBoolean("shootout", shootouts).putBoolean("sounds", sounds).commit();
		return quickGame(main);
	}

	/** Clicks Main's quick button and starts the Game it asks for. */
	static Game quickGame(Main main) {
		main.findViewById(R.id.main_quickie).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The quick button asks for game mode 0.
		assertEquals(0, intent.getIntExtra("gameMode", -1));
		return Robolectric.buildActivity(Game.class, intent).setup().get();
	}

	static QuestionBundle shown(Game game, List<QuestionBundle> questions) {
		// Matches on question text and fails if the given list has no such question, so shootout
		// questions need allShootoutQuestions.
		for (QuestionBundle q : questions)
			if (q.question.equals(text(game, R.id.txtQuestion)))
				return q;
		throw new AssertionError("question not found");
	}

	/** Taps the answer button that shows this answer. */
	static void tap(Game game, String answer) {
		button(game, answer).performClick();
		idle(10);
	}

	/** Taps the four answers of the shootout question shown, in their right order. */
	static void tapInRightOrder(Game game) {
		QuestionBundle so = shown(game, game.allShootoutQuestions);
		for (int i = 0; i < 4; i++)
			tap(game, so.answer[i]);
	}

	static View button(Game game, String answer) {
		ViewGroup answers = (ViewGroup) game.findViewById(R.id.answerView);
		for (int i = 0; i < answers.getChildCount(); i++) {
			View v = answers.getChildAt(i);
			// Only clickable children count, so other views in answerView with the same text are
			// skipped.
			if (v.isClickable() && ((TextView) v).getText().toString().equals(answer))
				return v;
		}
		throw new AssertionError("no button " + answer);
	}

	static List<String> names(Dialog d) {
		List<String> names = new ArrayList<String>();
		// Slots a dialog lacks are left out, so the list's size is the number of players it shows.
		for (int id : new int[] { R.id.txtPopupPlayerName1, R.id.txtPopupPlayerName2, R.id.txtPopupPlayerName3 })
			if (d.findViewById(id) != null)
				names.add(text(d, id));
		return names;
	}

	static int dialogPosition(int n) {
		return n == 1 ? R.id.txtPopupPosition1 : n == 2 ? R.id.txtPopupPosition2 : R.id.txtPopupPosition3;
	}

	static int dialogPoints(int n) {
		return n == 1 ? R.id.txtPopupPoints1 : n == 2 ? R.id.txtPopupPoints2 : R.id.txtPopupPoints3;
	}

	static int penalty(int n) {
		return n == 1 ? R.id.txtPopupPenaltyPoints1 : n == 2 ? R.id.txtPopupPenaltyPoints2 : R.id.txtPopupPenaltyPoints3;
	}

	static int background(View row, int id) {
		android.graphics.drawable.Drawable d = row.findViewById(id).getBackground();
		// 0 stands for no background at all.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	static String text(Object on, int id) {
		View v = on instanceof Dialog ? ((Dialog) on).findViewById(id)
				: on instanceof Activity ? ((Activity) on).findViewById(id) : ((View) on).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	static void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		idle(10);
	}

	static void idle(long ms) {
		// Runs the main-looper tasks that fall due while the clock moves by ms; every wait in
		// these tests goes through here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
