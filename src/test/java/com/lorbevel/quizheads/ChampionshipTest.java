/*
 * Robolectric tests of a championship. They cover a first round played from Main's button through
 * Game into Results, the last round won or lost, leaving a match with Back, bot-match scoring, the
 * Results table's ranking, match placing with final shootouts, and saving and restoring a
 * Championship. Before each test the first-start steps run, Main is built, and the "shootout"
 * preference is set to false. Tests of later rounds first save a Championship with
 * saveThreeRounds, then continue it through Main or open Game in mode 2. playMatch answers every
 * question right and returns the Results screen that Game starts.
 */
package com.lorbevel.quizheads;

import static com.lorbevel.quizheads.GameTest.idle;
import static com.lorbevel.quizheads.GameTest.ok;
import static com.lorbevel.quizheads.GameTest.playFinalShootoutIfTied;
import static com.lorbevel.quizheads.GameTest.shown;
import static com.lorbevel.quizheads.GameTest.tap;
import static com.lorbevel.quizheads.GameTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.view.View;

import com.lorbevel.quizheads.championship.Championship;
import com.lorbevel.quizheads.dialog.StartChampionshipDialog;
import com.lorbevel.quizheads.dialog.StartMatchDialog;
import com.lorbevel.quizheads.dialog.WonChampionshipDialog;
import com.lorbevel.quizheads.entity.Statistics;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** A championship from Main's button: its dialogs, matches, Results screen and end. */
@RunWith(RobolectricTestRunner.class)
public class ChampionshipTest {

	@Rule
	public final FreshQuestionDatabase freshDatabase = new FreshQuestionDatabase();

	/**
	 * Built before each test; it serves as the context for preferences and saved championships.
	 */
	Main main;

	@Before
	public void mainWithoutShootouts() {
		FirstStart.acceptEulaAndLanguage();
		main = Robolectric.buildActivity(Main.class).setup().get();
		// commit() stores the setting at once, before any Game in these tests is built.
		prefs().edit().putBoolean("shootout", false).commit();
	}

	@Test
	public void firstRoundPlaysThenResultsShowsItsTablesAndMainOffersToContinue() {
		main.findViewById(R.id.main_champ).performClick();
		Intent start = shadowOf(main).getNextStartedActivity();
		// Main's championship button starts Game in mode 1 for a new championship; Results'
		// next-match button later uses mode 2.
		assertEquals(1, start.getIntExtra("gameMode", -1));
		Game game = Robolectric.buildActivity(Game.class, start).setup().get();

		Dialog overview = ShadowDialog.getLatestDialog();
		assertTrue(overview instanceof StartChampionshipDialog);
		// The overview shows the player in the second name slot and bots players[1] and players[8]
		// in slots 1 and 9.
		assertEquals("Player", text(overview, R.id.txtPopupPlayerName2));
		assertEquals(game.ch.players[1].name, text(overview, R.id.txtPopupPlayerName1));
		assertEquals(game.ch.players[8].name, text(overview, R.id.txtPopupPlayerName9));
		assertEquals(1f, ((RatingBar) overview.findViewById(R.id.ratingBar1)).getRating(), 0f);
		// The first ok() closes the overview, which brings up the StartMatchDialog; the second
		// ok() closes that one.
		ok();
		assertTrue(ShadowDialog.getLatestDialog() instanceof StartMatchDialog);
		ok();
		Results results = playMatch(game);

		// The round of the match just played, after the questions tab.
		TabHost tabs = (TabHost) results.findViewById(R.id.tabhost);
		assertEquals(1, tabs.getCurrentTab());
		ListView questions = (ListView) results.findViewById(R.id.listresultsquestions);
		// Row 1 of the questions list shows the first drawn question, numbered "1. ".
		assertEquals("1. " + game.allQuestions.get(game.lDrawnQuestions.get(0)).question,
				text(questions.getAdapter().getView(1, null, questions), R.id.txtQuestion));
		ListView round1 = (ListView) results.findViewById(R.id.listmatchresults1);
		// Row 2 of the round list holds the player's match; rows 4 and 6 hold the two bot matches,
		// and row / 2 − 1 turns those rows into matches 1 and 2.
		View playersMatch = round1.getAdapter().getView(2, null, round1);
		// places maps each seat (seat 0 is the player) to the column it is shown in, so names and
		// points are looked up by column.
		int[] places = game.ch.calculateMatchPositions(0);
		int markers = 0;
		for (int slot = 0; slot < 3; slot++) {
			int column = places[slot];
			String name = slot == 0 ? "Player" : game.ch.players[game.ch.matches[0].player_pointer[slot]].name;
			assertEquals(name, text(playersMatch, nameId(column)));
			// startsWith is used because a points cell can carry text after the number, as the "("
			// suffix stripped from the bot rows shows.
			assertTrue(text(playersMatch, pointsId(column)).startsWith(Integer.toString(game.ch.matches[0].points[slot])));
			// Exactly one name in the player's match row has the orange marker colour.
			if (((android.widget.TextView) playersMatch.findViewById(nameId(column))).getCurrentTextColor() == 0xFFFF8F00)
				markers++;
		}
		assertEquals(1, markers);
		for (int row : new int[] { 4, 6 }) {
			int match = row / 2 - 1;
			View botMatch = round1.getAdapter().getView(row, null, round1);
			int sum = 0;
			for (int column = 0; column < 3; column++)
				sum += Integer.parseInt(text(botMatch, pointsId(column)).replaceAll("\\(.*", ""));
			// A bot match's three columns add up to its three stored scores, and some bot scored.
			assertEquals(sum, game.ch.matches[match].points[0] + game.ch.matches[match].points[1] + game.ch.matches[match].points[2]);
			assertTrue(sum > 0);
		}
		ListView table = (ListView) results.findViewById(R.id.listchamptable);
		int champPoints = 0;
		// Rows 2 to 10 hold the nine players.
		for (int row = 2; row < 11; row++) {
			View r = table.getAdapter().getView(row, null, table);
			champPoints += Integer.parseInt(text(r, R.id.CTCPoints));
			if (text(r, R.id.CTName).equals("Player"))
				assertEquals(game.ch.matches[0].points[0], Integer.parseInt(text(r, R.id.CTMPoints)));
		}
		// A match gives 3 + 1 championship points, or fewer on ties.
		assertTrue(champPoints > 0 && champPoints <= 12);

		// After a match, Results continues the championship in mode 2.
		results.findViewById(R.id.result_nextmatch).performClick();
		assertEquals(2, shadowOf(results).getNextStartedActivity().getIntExtra("gameMode", -1));

		// Back in Main, the championship button offers to continue.
		main.findViewById(R.id.main_champ).performClick();
		// With a championship saved, the button asks first: positive opens Results, neutral starts
		// a new championship in mode 1, and negative only closes the dialog.
		AlertDialog found = ShadowAlertDialog.getLatestAlertDialog();
		found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals(Results.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.main_champ).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(10);
		assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("gameMode", -1));
		main.findViewById(R.id.main_champ).performClick();
		AlertDialog cancel = ShadowAlertDialog.getLatestAlertDialog();
		cancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertFalse(cancel.isShowing());
		// Declining leaves the saved championship in place, so restore still finds it.
		assertTrue(new Championship(0, 0).restore(main));
	}

	@Test
	public void lastRoundWonOpensTheNextLevel() {
		// Three rounds played, the player winning each of its matches and every bot match tied.
		saveThreeRounds(60, 0);
		// With sounds on, the end of the championship plays the ovation through a MediaPlayer.
		prefs().edit().putBoolean("sounds", true).commit();
		// ShadowMediaPlayer needs media info registered for a data source before a player can use
		// it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.lorbevel.quizheads/" + R.raw.ovation),
				new ShadowMediaPlayer.MediaInfo());
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Records the shadow of each MediaPlayer created, so the last one can be checked below.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		Results results = continueAndPlayTheLastMatch();
		// The ovation plays.
		assertEquals(R.raw.ovation, players.get(players.size() - 1).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());

		Dialog won = ShadowDialog.getLatestDialog();
		assertTrue(won instanceof WonChampionshipDialog);
		assertEquals("You have won the championship! The next difficulty level is open to you.", text(won, R.id.txtCongratulations));
		// Winning at level 0 makes level 1 available and sets it as the chosen difficulty.
		assertEquals(1, prefs().getInt("levelAvailable", 0));
		assertEquals(1, prefs().getInt("difficulty", 0));
		// Index 0 of the championship places counts first places.
		assertEquals(1, stats().getmChampPos()[0]);
		assertEnded(results);
	}

	@Test
	public void lastRoundLostShowsTheFinishedDialog() {
		// The player lost each earlier match 0-60-60, while every bot match stayed tied.
		saveThreeRounds(0, 60);
		Results results = continueAndPlayTheLastMatch();

		AlertDialog finished = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.championship_finished), shadowOf(finished).getMessage().toString());
		assertEquals(0, prefs().getInt("levelAvailable", 0));
		// The player ends 2nd, 3rd, or 4th or lower, so exactly one of those three counts is 1.
		assertEquals(1, stats().getmChampPos()[3] + stats().getmChampPos()[2] + stats().getmChampPos()[1]);
		assertEnded(results);
	}

	@Test
	public void backInAMatchAnsweredYesErasesTheChampionship() {
		saveThreeRounds(0, 0);
		// Game opened directly in mode 2 continues the saved championship.
		Game game = Robolectric.buildActivity(Game.class, new Intent(main, Game.class).putExtra("gameMode", 2)).setup().get();
		ok();
		idle(2000);
		game.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.are_you_sure_championship), shadowOf(ask).getMessage().toString());
		// Answering yes must finish the game and delete the saved championship.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertTrue(game.isFinishing());
		assertFalse(new Championship(0, 0).restore(main));
	}

	@Test
	public void botMatchesOfALaterRoundScoreThePlayersTheyHold() {
		saveThreeRounds(0, 0);
		Game game = Robolectric.buildActivity(Game.class, new Intent(main, Game.class).putExtra("gameMode", 2)).setup().get();
		ok();
		idle(2000);
		tap(game, shown(game, game.allQuestions).answer[0]);
		// In round 3, matches 10 and 11 are bot matches. Each seat's points come from the player
		// that its player_pointer names.
		for (int m = 10; m < 12; m++) {
			int right = 0;
			for (int slot = 0; slot < 3; slot++)
				right += game.ch.players[game.ch.matches[m].player_pointer[slot]].answer == game.answerOrder[0] ? 1 : 0;
			for (int slot = 0; slot < 3; slot++) {
				boolean isRight = game.ch.players[game.ch.matches[m].player_pointer[slot]].answer == game.answerOrder[0];
				// Points for one question: 6 if the only one right, 3 each if two are right, 2
				// each if all three are, and 0 if wrong.
				assertEquals(isRight ? (right == 1 ? 6 : right == 2 ? 3 : 2) : 0, game.ch.matches[m].points[slot]);
			}
		}
	}

	@Test
	public void tableRanksByChampionshipThenMatchPointsAndBlanksTies() {
		Championship ch = new Championship(0, 0);
		// Round 0: the player's match 9-6-3, match 1 all tied at 4, match 2 5 over two tied at 2.
		int[][] points = { { 9, 6, 3 }, { 4, 4, 4 }, { 5, 2, 2 } };
		for (int m = 0; m < 3; m++)
			ch.matches[m].points = points[m];
		ch.save(main);
		Results results = Robolectric.buildActivity(Results.class, new Intent(main, Results.class)).setup().get();

		// Sorted by championship points, then match points: 9/3, 5/3, 6/1, then the three 4/0
		// rows, 3/0 and the two 2/0 rows. Each tied row after the first shows an empty place, and
		// the next place skips ahead (4. then 7.).
		String[][] expected = { { "1.", "9", "3" }, { "2.", "5", "3" }, { "3.", "6", "1" }, { "4.", "4", "0" },
				{ "", "4", "0" }, { "", "4", "0" }, { "7.", "3", "0" }, { "8.", "2", "0" }, { "", "2", "0" } };
		for (int i = 0; i < 9; i++) {
			// ct rows 0 and 1 are not player rows; the nine players start at index 2.
			assertEquals(expected[i][0], results.ct[i + 2].position);
			assertEquals(expected[i][1], Integer.toString(results.ct[i + 2].m_point));
			assertEquals(expected[i][2], Integer.toString(results.ct[i + 2].ch_point));
		}
		assertEquals("Player", results.ct[2].name);
		// Without a match just played, the round's own tab opens.
		assertEquals(0, ((TabHost) results.findViewById(R.id.tabhost)).getCurrentTab());
	}

	@Test
	public void matchPlacesUseTheFinalShootoutOnlyOnEqualPoints() {
		Championship ch = new Championship(0, 0);
		ch.matches[0].points = new int[] { 5, 5, 3 };
		// Each value is the place of that seat, 0 the highest; without shootout points, the two
		// seats on 5 share a place.
		assertArrayEquals(new int[] { 1, 1, 2 }, ch.calculateMatchPositions(0));
		// A -1 marks a seat with no shootout points; seat 1's point breaks the tie in its favour.
		ch.matches[0].finalShootoutPoints = new int[] { 0, 1, -1 };
		assertArrayEquals(new int[] { 1, 0, 2 }, ch.calculateMatchPositions(0));
		ch.matches[0].points = new int[] { 2, 7, 4 };
		// Points 2, 7, 4 give seat 1 place 0, seat 2 place 1 and seat 0 place 2.
		assertArrayEquals(new int[] { 2, 0, 1 }, ch.calculateMatchPositions(0));
		// A match of a later round keeps its seating order.
		ch.matches[3].points = new int[] { 2, 7, 4 };
		assertArrayEquals(new int[] { 0, 1, 2 }, ch.calculateMatchPositions(3));
	}

	@Test
	public void saveAndRestoreKeepTheWholeChampionship() {
		// Values are set in players, matches and shootout points, so the round trip covers each
		// kind of stored data.
		Championship ch = new Championship(2, 5);
		ch.round = 2;
		ch.players[4].champPoints = 7;
		ch.players[8].cummulatedMatchPoints = 31;
		ch.matches[11].points[2] = 12;
		ch.matches[5].finalShootoutPoints[1] = 2;
		ch.save(main);

		Championship back = new Championship(0, 0);
		assertTrue(back.restore(main));
		assertEquals(2, back.round);
		// The first constructor argument comes back as level.
		assertEquals(2, back.level);
		for (int i = 0; i < 9; i++)
			assertEquals(ch.players[i].ordinal, back.players[i].ordinal);
		assertEquals(7, back.players[4].champPoints);
		assertEquals(31, back.players[8].cummulatedMatchPoints);
		assertEquals(12, back.matches[11].points[2]);
		assertEquals(2, back.matches[5].finalShootoutPoints[1]);
		// A final-shootout slot that was never set reads back as -1.
		assertEquals(-1, back.matches[5].finalShootoutPoints[0]);

		// After removeAllChampionshipData, restore finds nothing and returns false.
		Championship.removeAllChampionshipData(main);
		assertFalse(new Championship(0, 0).restore(main));
	}

	private static void assertArrayEquals(int[] expected, int[] actual) {
		// Lets the tests call assertArrayEquals without a static import.
		org.junit.Assert.assertArrayEquals(expected, actual);
	}

	/** Saves a championship after round 3 of 4: the player's matches p-o-o, bot matches all b. */
	private void saveThreeRounds(int player, int others) {
		Championship ch = new Championship(0, 0);
		// round 2 means three rounds have been played.
		ch.round = 2;
		for (int m = 0; m < 9; m++)
			ch.matches[m].points = m % 3 == 0 ? new int[] { player, others, others } : new int[] { 3, 3, 3 };
		ch.save(main);
	}

	/** Continues the saved championship through Main's dialog and Results' next-match button. */
	private Results continueAndPlayTheLastMatch() {
		main.findViewById(R.id.main_champ).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		Results before = Robolectric.buildActivity(Results.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(2, ((TabHost) before.findViewById(R.id.tabhost)).getCurrentTab());
		before.findViewById(R.id.result_nextmatch).performClick();
		Game game = Robolectric.buildActivity(Game.class, shadowOf(before).getNextStartedActivity()).setup().get();
		// The next-match button moves the championship on to round 3, its last.
		assertEquals(3, game.ch.round);
		ok();
		return playMatch(game);
	}

	/** Plays the ten questions of a championship match, all right, and opens Results. */
	private Results playMatch(Game game) {
		// A championship match has ten questions, and answer[0] is always the right one.
		for (int round = 0; round < 10; round++) {
			idle(2000);
			tap(game, shown(game, game.allQuestions).answer[0]);
			game.findViewById(R.id.btnNext).performClick();
		}
		// A tie is first settled by the final shootout; Game's Results intent is read only after
		// the 5000 wait.
		playFinalShootoutIfTied(game);
		idle(5000);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(Results.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Results.class, intent).setup().get();
	}

	private void assertEnded(Results results) {
		// An ended championship is deleted, and the next-match button turns into a
		// new-championship button that starts mode 1.
		assertFalse(new Championship(0, 0).restore(main));
		assertEquals(main.getString(R.string.new_championship), ((Button) results.findViewById(R.id.result_nextmatch)).getText().toString());
		results.findViewById(R.id.result_nextmatch).performClick();
		assertEquals(1, shadowOf(results).getNextStartedActivity().getIntExtra("gameMode", -1));
	}

	private SharedPreferences prefs() {
		// The tests read and set "levelAvailable", "difficulty", "shootout" and "sounds" in this
		// file.
		return main.getSharedPreferences("QuizheadsPrefs", Context.MODE_PRIVATE);
	}

	private Statistics stats() {
		// A fresh Statistics restored from storage shows what the app saved.
		Statistics stats = new Statistics();
		stats.restore(main);
		return stats;
	}

	private static int nameId(int column) {
		// Maps columns 0 to 2 to the three name views of a match row.
		return column == 0 ? R.id.MRname1 : column == 1 ? R.id.MRname2 : R.id.MRname3;
	}

	private static int pointsId(int column) {
		return column == 0 ? R.id.MRpoints1 : column == 1 ? R.id.MRpoints2 : R.id.MRpoints3;
	}
}
