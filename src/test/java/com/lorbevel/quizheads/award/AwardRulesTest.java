package com.lorbevel.quizheads.award;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorbevel.quizheads.AwardsAndStatisticsTest;
import com.lorbevel.quizheads.Game;
import com.lorbevel.quizheads.Preferences;
import com.lorbevel.quizheads.R;
import com.lorbevel.quizheads.championship.Championship;
import com.lorbevel.quizheads.constants.QuizheadsConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

/** The rules of Award's branching checks and SharedPreferencesForAwards' bit sets. */
@RunWith(RobolectricTestRunner.class)
public class AwardRulesTest implements QuizheadsConstants {

	private static final long DAY = 24L * 60 * 60 * 1000;
	private Game game;

	@Before
	public void setUp() {
		// A Game holding a match state as Game keeps it; its screen is not started
		game = Robolectric.buildActivity(Game.class).get();
		game.ch = new Championship(0, 0);
	}

	/** Sets the points of the player's match: me, then the two opponents. */
	private void points(int me, int ai1, int ai2) {
		game.ch.matches[game.ch.round * 3].points = new int[] {me, ai1, ai2};
	}

	private SharedPreferencesForAwards store() {
		return new SharedPreferencesForAwards(game);
	}

	@Test
	public void scoreAwardsAreNestedAndAQuickMatchCountsOnlyWithTenQuestions() {
		game.ch.round = 2;
		points(35, 40, 0);
		Award award = new Award(game);
		assertTrue(award.checkCoolGuy(game.ch, GAMEMODE_SINGLE_MATCH));
		assertTrue(award.checkAce(game.ch, GAMEMODE_SINGLE_MATCH));
		assertFalse(award.checkKing(game.ch, GAMEMODE_SINGLE_MATCH));
		points(40, 0, 0);
		assertTrue(award.checkKing(game.ch, GAMEMODE_SINGLE_MATCH));

		new Preferences(game.getSharedPreferences("QuizheadsPrefs", 0)).saveString("noofquestions", "5");
		award = new Award(game);
		assertFalse(award.checkCoolGuy(game.ch, GAMEMODE_SINGLE_MATCH));
		assertFalse(award.checkKing(game.ch, GAMEMODE_SINGLE_MATCH));
		assertTrue(award.checkKing(game.ch, GAMEMODE_CONTINUE_CHAMPIONSHIP));
	}

	@Test
	public void caesarAndYouAreGoodCountWinsInARowAndGrantTheFifth() {
		points(20, 10, 5);
		for (int i = 0; i < 4; i++) new Award(game).checkMatches(game, GAMEMODE_SINGLE_MATCH, 4);
		assertEquals(4, store().countWonMatchesForCaesar);
		assertEquals(4, store().countWonMatchesForYouAreGood);
		// a championship win below the top level leaves Caesar's streak and ends You-are-good's
		new Award(game).checkMatches(game, GAMEMODE_CONTINUE_CHAMPIONSHIP, 3);
		assertEquals(4, store().countWonMatchesForCaesar);
		assertEquals(0, store().countWonMatchesForYouAreGood);
		new Award(game).checkMatches(game, GAMEMODE_SINGLE_MATCH, 4);
		assertTrue(store().getAwardsWon()[8]);
		assertFalse(store().getAwardsWon()[16]);
		assertEquals(1, store().countWonMatchesForYouAreGood);

		// a lost match ends the streak; then five top-level wins in a row grant You are good
		points(5, 10, 20);
		new Award(game).checkMatches(game, GAMEMODE_CONTINUE_CHAMPIONSHIP, 4);
		assertEquals(0, store().countWonMatchesForYouAreGood);
		points(20, 10, 5);
		for (int i = 0; i < 5; i++) new Award(game).checkMatches(game, GAMEMODE_CONTINUE_CHAMPIONSHIP, 4);
		assertTrue(store().getAwardsWon()[16]);
	}

	@Test
	public void bothShootoutAwardsShowTheirPopupsOneAfterTheOther() {
		game.answerOrder = new int[] {0, 1, 2, 3};
		game.ch.players[0].answer = 0;
		game.ch.players[0].earnedPoints = 4;
		game.ch.players[0].shootoutTimeNeeded = 5000;
		new Award(game).checkShootout(game);
		assertEquals("Award won: Marksman", latestPopup());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals("Award won: Jesse James", latestPopup());
		assertTrue(store().getAwardsWon()[0] && store().getAwardsWon()[1]);
	}

	private static String latestPopup() {
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		return ((TextView) popup.findViewById(R.id.txtP)).getText().toString();
	}

	/** Stores a run of played weekdays ending at the given day, and the last play days ago. */
	private void played(int lastDay, int days, int daysAgo) {
		boolean[] week = new boolean[7];
		for (int i = 0; i < days; i++) week[(lastDay - i + 7) % 7] = true;
		store().saveWeekdaysPlayed(week, lastDay);
		store().saveLong("greyfriarslasttime", System.currentTimeMillis() - daysAgo * DAY);
	}

	@Test
	public void sevenlyNeedsSevenWeekdaysInARow() {
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		int yesterday = (today + 6) % 7;

		// five days up to yesterday: today makes six, saved as the run up to today
		played(yesterday, 5, 1);
		assertFalse(new Award(game).checkSevenly(game));
		boolean[] six = store().getWeekdaysPlayed();
		for (int i = 0; i < 7; i++) assertEquals(i != (today + 1) % 7, six[i]);

		// six days up to yesterday: today is the seventh
		played(yesterday, 6, 1);
		assertTrue(new Award(game).checkSevenly(game));

		// a last play two days ago drops the stored days: only today is saved
		played(yesterday, 6, 2);
		assertFalse(new Award(game).checkSevenly(game));
		store().saveLong("greyfriarslasttime", System.currentTimeMillis());
		boolean[] one = new boolean[7];
		one[today] = true;
		assertArrayEquals(one, store().getWeekdaysPlayed());
	}

	@Test
	public void bitSetsStoreOneBitPerAwardAndTheRunOfWeekdays() {
		boolean[] won = new boolean[23];
		won[0] = won[7] = won[22] = true;
		store().saveAwardsWon(won);
		assertEquals(1L + 128 + (1L << 22), game.getSharedPreferences("AwardsPrefs", 0).getLong("awardswon", 0));
		assertArrayEquals(won, store().getAwardsWon());

		// the award screen shows exactly these as won
		AwardActivity awards = Robolectric.buildActivity(AwardActivity.class).setup().get();
		for (int i = 0; i < 23; i++) assertEquals(won[i], AwardsAndStatisticsTest.looksWon(AwardsAndStatisticsTest.awardRow(awards, i)));

		// only the run of played days ending at the given day is kept: days 1, 0 and 6, not 3
		boolean[] week = {true, true, false, true, false, false, true};
		store().saveWeekdaysPlayed(week, 1);
		assertEquals(67, game.getSharedPreferences("AwardsPrefs", 0).getLong("weekdaysplayed", 0));
		store().saveWeekdaysPlayed(week, 2);
		assertEquals(0, game.getSharedPreferences("AwardsPrefs", 0).getLong("weekdaysplayed", 0));
		store().saveWeekdaysPlayed(new boolean[] {true, true, true, true, true, true, true}, 4);
		assertEquals(127, game.getSharedPreferences("AwardsPrefs", 0).getLong("weekdaysplayed", 0));
	}
}
