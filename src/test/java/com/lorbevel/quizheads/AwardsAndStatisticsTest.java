/*
 * Robolectric tests that press Main's award and statistics buttons and check the screens they
 * open, both on a fresh install and with data present. The statistics data is either written
 * straight through Statistics.save and saveChamp before the screen is built, or produced by
 * playing a quick game with GameTest's helpers. It is then read back from the screen's text views,
 * which are found by resource name. Each screen must also lead back to Main when Back is pressed.
 */
package com.lorbevel.quizheads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lorbevel.quizheads.GameTest.idle;
import static com.lorbevel.quizheads.GameTest.ok;
import static com.lorbevel.quizheads.GameTest.shown;
import static com.lorbevel.quizheads.GameTest.tap;
import static com.lorbevel.quizheads.GameTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.lorbevel.quizheads.award.AwardActivity;
import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.dialog.QuickGameFinishedDialog;
import com.lorbevel.quizheads.entity.QuestionBundle;
import com.lorbevel.quizheads.entity.Statistics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4 and 5: Main's awards and statistics buttons, their screens, and back to Main. */
@RunWith(RobolectricTestRunner.class)
public class AwardsAndStatisticsTest implements QuizheadsConstants {

	@Rule
	public final FreshQuestionDatabase freshDatabase = new FreshQuestionDatabase();

	/** Clicks a button of Main, started after the first start, and returns the started intent. */
	static Intent clickInMain(int buttonId) {
		// The first-start steps run before Main is built; clickInStartedMain skips them for a Main
		// built after them.
		FirstStart.acceptEulaAndLanguage();
		return clickInStartedMain(buttonId);
	}

	/** Clicks a button of Main, started again after an earlier first start. */
	static Intent clickInStartedMain(int buttonId) {
		// setup() takes the activity through create, start and resume, so its buttons can be
		// clicked.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(buttonId).performClick();
		// Each of these buttons must finish Main while it starts the next screen.
		assertTrue(main.isFinishing());
		// getNextStartedActivity removes the intent it returns, so each started screen can be read
		// only once.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Returns row i of the award list as the list shows it. */
	public static View awardRow(Activity awards, int i) {
		ListView list = (ListView) awards.findViewById(R.id.listAwards);
		// A null convertView makes the adapter build a fresh row, so the row can be checked
		// without laying out the list.
		return list.getAdapter().getView(i, null, list);
	}

	/** Whether a row of the award list has the won row's look. */
	public static boolean looksWon(View row) {
		// A won row differs only in its background colour; the cast assumes that background is a
		// ColorDrawable.
		return ((ColorDrawable) row.getBackground()).getColor()
				== row.getResources().getColor(R.color.award_won_bg);
	}

	static void assertBackOpensMain(Activity screen) {
		screen.onBackPressed();
		// Back must start Main explicitly and finish the screen, not merely finish it.
		assertEquals(Main.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void freshInstallListsTwentyThreeUnwonAwardsWithRunningCounts() {
		Intent intent = clickInMain(R.id.main_award);
		AwardActivity awards = Robolectric.buildActivity(AwardActivity.class, intent).setup().get();

		String[] names = awards.getResources().getStringArray(R.array.award_name);
		String[] descriptions = awards.getResources().getStringArray(R.array.award_description);
		// On a fresh install there are 23 rows; each one is matched by index to the name and
		// description arrays.
		assertEquals(23, ((ListView) awards.findViewById(R.id.listAwards)).getAdapter().getCount());
		for (int i = 0; i < 23; i++) {
			View row = awardRow(awards, i);
			assertEquals(names[i], text(row, R.id.award_name));
			assertEquals(descriptions[i], text(row, R.id.award_decription));
			assertFalse(looksWon(row));
		}
		// Rows 8 and 16 count winning streaks, rows 10 and 11 matches played, and rows 14 and 15
		// daily streaks; all of them start at 0.
		assertEquals("Matches won in a row so far: 0", text(awardRow(awards, 8), R.id.award_detail));
		assertEquals("Matches played so far: 0", text(awardRow(awards, 10), R.id.award_detail));
		assertEquals("Matches played so far: 0", text(awardRow(awards, 11), R.id.award_detail));
		assertEquals("Days played in a row: 0 (not played today yet)", text(awardRow(awards, 14), R.id.award_detail));
		assertEquals("Days played in a row: 0 (not played today yet)", text(awardRow(awards, 15), R.id.award_detail));
		assertEquals("Matches won in a row so far: 0", text(awardRow(awards, 16), R.id.award_detail));
		// Row 7 has no counter and shows a fixed note instead.
		assertEquals("Checked at the end of each match.", text(awardRow(awards, 7), R.id.award_detail));

		assertBackOpensMain(awards);
	}

	@Test
	public void statisticsShowsSavedAnswersLqAndPlaces() {
		Intent intent = clickInMain(R.id.main_statistics);
		// The statistics are stored before the screen is built, so the screen reads them when it
		// is created.
		Statistics saved = new Statistics();
		// level 1: 3 right, 1 wrong, 1 shootout right; level 3: 2 timeouts; level 5: 1 shootout wrong
		for (int i = 0; i < 3; i++) saved.setData(STAT_NORMAL_RIGHT, 0);
		// Difficulty class 0 is shown as level 1, class 2 as level 3 and class 4 as level 5.
		saved.setData(STAT_NORMAL_WRONG, 0);
		saved.setData(STAT_SHOOTOUT_RIGHT, 0);
		saved.setData(STAT_NORMAL_TIMEOUT, 2);
		saved.setData(STAT_NORMAL_TIMEOUT, 2);
		saved.setData(STAT_SHOOTOUT_WRONG, 4);
		// Two first places and one third place in quick matches, one second place in a
		// championship match, and one championship finished 4th or lower.
		saved.setMatchData(0, GAMEMODE_SINGLE_MATCH);
		saved.setMatchData(0, GAMEMODE_SINGLE_MATCH);
		saved.setMatchData(2, GAMEMODE_SINGLE_MATCH);
		saved.setMatchData(1, GAMEMODE_START_CHAMPIONSHIP);
		saved.setChampData(3);
		// save() leaves out the championship places, so saveChamp() is needed too.
		saved.save(RuntimeEnvironment.getApplication());
		saved.saveChamp(RuntimeEnvironment.getApplication());

		StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
		TabHost tabs = (TabHost) stats.findViewById(R.id.tabhost);
		int[] contents = {R.id.questions, R.id.LQ, R.id.tablePositions};
		// Each tab index must show its own content: questions, LQ and positions.
		for (int i = 0; i < 3; i++) {
			tabs.setCurrentTab(i);
			assertEquals(contents[i], tabs.getCurrentView().getId());
		}
		// txtNormal<n> is right + wrong + timeout for level n (3 + 1 + 0 = 4). Each Alt cell is
		// the total over all places, e.g. 2 + 0 + 1 = 3 quick matches.
		String[][] shown = {
				{"txtNormalRight1", "3"}, {"txtNormalWrong1", "1"}, {"txtNormalTimeout1", "0"}, {"txtNormal1", "4"},
				{"txtNormalTimeout3", "2"}, {"txtNormal3", "2"}, {"txtNormal2", "0"},
				{"txtShootoutRight1", "1"}, {"txtShootout1", "1"}, {"txtShootoutWrong5", "1"}, {"txtShootout5", "1"},
				// per level 70 + 60 * right / all: 70 + 60 * 4/5 = 118, the others 70; (118 + 4 * 70) / 5 = 79
				{"txtLQ", "79"},
				{"txtQuickiePositions1", "2"}, {"txtQuickiePositions2", "0"}, {"txtQuickiePositions3", "1"},
				{"txtQuickiePositionsAlt", "3"}, {"txtChampMatchPositions2", "1"}, {"txtChampMatchPositionsAlt", "1"},
				{"txtChampPositions3", "0"}, {"txtChampPositionsAlt", "1"}};
		for (String[] q : shown) {
			int id = stats.getResources().getIdentifier(q[0], "id", stats.getPackageName());
			// q[0] is the assertion message, so a failure names the text view.
			assertEquals(q[0], q[1], text(tabs, id));
		}

		assertBackOpensMain(stats);
	}

	@Test
	public void wonQuickMatchShowsWinnerAndCountsInAwardsAndStatistics() {
		// Shootouts off, 20 questions. The player answers right, but once wrong and once lets the
		// time run out, in rounds where the bots' answers (drawn first) keep the player in front.
		Game game = GameTest.startQuickGame("20", false, false);
		// Closes the dialog that opens the game.
		ok();
		int[][] given = new int[3][5]; // right, wrong, timeout per difficulty column
		boolean[] missed = new boolean[3];
		for (int round = 0; round < 20; round++) {
			idle(2000);
			QuestionBundle q = shown(game, game.allQuestions);
			int[] points = game.ch.matches[0].points;
			// The bots' answers are already set when the question shows, so the test knows before
			// it taps whether they are right.
			boolean right1 = game.ch.players[1].answer == game.answerOrder[0];
			boolean right2 = game.ch.players[2].answer == game.answerOrder[0];
			// gain is what a right bot earns if the player misses: 3 each when both bots are
			// right, 6 when only one is.
			int gain = right1 && right2 ? 3 : 6;
			// A miss is allowed only if every right bot ends no higher than the player. For
			// example, 12 against 6 with gain 6 leaves a tie at 12, which is why a final shootout
			// may follow.
			boolean canMiss = (!right1 || points[0] - points[1] >= gain) && (!right2 || points[0] - points[2] >= gain);
			// 0 means answer right, 1 answer wrong, 2 let the time run out. The wrong answer takes
			// the first safe round and the timeout a later one, each only once.
			int kind = canMiss && !missed[1] ? 1 : canMiss && !missed[2] ? 2 : 0;
			missed[kind] = true;
			// Waiting 15 seconds lets the question's time run out.
			if (kind == 2)
				idle(15000);
			else
				tap(game, q.answer[kind]);
			// Maps the difficulty to one of five columns of three; for example, difficulty 7 goes
			// to (7 − 1) / 3 = 2, the third column.
			given[kind][(q.difficulty - 1) / 3]++;
			game.findViewById(R.id.btnNext).performClick();
		}
		assertTrue(missed[1] && missed[2]);
		// A tie on points is settled by a final shootout, which adds shootout answers to the
		// statistics; the returned flag records whether one was played.
		boolean tied = GameTest.playFinalShootoutIfTied(game);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("Award won: Winner", text(popup.getContentView(), R.id.txtP));
		assertTrue(ShadowDialog.getLatestDialog() instanceof QuickGameFinishedDialog);
		assertEquals("1.", GameTest.text(ShadowDialog.getLatestDialog(), GameTest.dialogPosition(2)));
		ok();

		// Main is built again after the game, so the first-start steps are not repeated.
		AwardActivity awards = Robolectric.buildActivity(AwardActivity.class, clickInStartedMain(R.id.main_award)).setup().get();
		// Row 7, which showed only the end-of-match note on a fresh install, now has the won look.
		assertTrue(looksWon(awardRow(awards, 7)));
		assertEquals("Matches played so far: 1", text(awardRow(awards, 10), R.id.award_detail));

		StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class,
				clickInStartedMain(R.id.main_statistics)).setup().get();
		String[] rows = { "txtNormalRight", "txtNormalWrong", "txtNormalTimeout" };
		int lq = 0, shootouts = 0;
		// Checks each level column against the answers the test gave, then recomputes the LQ from
		// the same cells the screen shows.
		for (int c = 0; c < 5; c++) {
			for (int k = 0; k < 3; k++)
				assertEquals(given[k][c], cell(stats, rows[k] + (c + 1)));
			int all = given[0][c] + given[1][c] + given[2][c];
			assertEquals(all, cell(stats, "txtNormal" + (c + 1)));
			// LQ: per column 70 + 60 * right / all, normal and shootout answers together; their mean
			int right = given[0][c] + cell(stats, "txtShootoutRight" + (c + 1));
			shootouts += cell(stats, "txtShootout" + (c + 1));
			all += cell(stats, "txtShootout" + (c + 1));
			// Example: 3 right of 4 gives 70 + 60 × 0.75 = 115; a column with no answers counts as
			// 70.
			lq += (int) (70 + 60 * (all == 0 ? 0 : (float) right / all));
		}
		// Shootouts are off, so shootout answers can come only from a final shootout after a tie.
		assertEquals(tied ? 1 : 0, shootouts);
		// The mean is truncated by integer division; for example, 118 + 4 × 70 = 398 gives 79.
		assertEquals(lq / 5, cell(stats, "txtLQ"));
		assertEquals(1, cell(stats, "txtQuickiePositions1"));
		assertEquals(1, cell(stats, "txtQuickiePositionsAlt"));
	}

	/**
	 * Reads a text view by resource name from the whole window and parses its text as an int.
	 */
	private static int cell(Activity screen, String id) {
		return Integer.parseInt(text(screen.getWindow().getDecorView(),
				screen.getResources().getIdentifier(id, "id", screen.getPackageName())));
	}
}
