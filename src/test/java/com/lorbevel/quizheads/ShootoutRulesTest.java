/*
 * Tests the scoring of a shootout, the order comparison it rests on, and the draw of questions
 * with exclusions. Before each test a quick-game Game is built and put in state 1 with fixed
 * answer orders. play sets one player's shootout answers and time, and rank runs Shootout's
 * penalty and match-point steps and returns the points. Penalty points decide the ranking first,
 * and time breaks ties.
 */
package com.lorbevel.quizheads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorbevel.quizheads.database.QuestionManager;
import com.lorbevel.quizheads.entity.QuestionBundle;
import com.lorbevel.quizheads.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules a match rests on: shootout penalty points and ranking, and the question draw. */
@RunWith(RobolectricTestRunner.class)
public class ShootoutRulesTest {

	Game game;

	@Before
	public void shootoutOfAQuickGame() {
		FirstStart.acceptEulaAndLanguage();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Game.class).putExtra("gameMode", 0);
		game = Robolectric.buildActivity(Game.class, intent).setup().get();
		// State 1 is the shootout; answerOrder[0] is 0, so a player whose answer is 0 counts as
		// right.
		game.setGameState(1);
		game.answerOrder = new int[] { 0, 1, 2, 3 };
		// The right shootout order against which every player's taps are scored.
		game.shootoutAnswerOrder = new int[] { 2, 0, 3, 1 };
	}

	@Test
	public void isOrderTheSameComparesTwoAnswersInEitherDirection() {
		List<Integer> right = Arrays.asList(2, 0, 3, 1);
		// For [0, 2, 3, 1] the items at 0 and 1 are 0 and 2, which the right order puts as 2
		// before 0, so they differ. The items at 0 and 2, 0 and 3, keep their order.
		assertTrue(Functions.isOrderTheSame(Arrays.asList(2, 0, 3, 1), right, 0, 3));
		assertTrue(Functions.isOrderTheSame(Arrays.asList(2, 0, 3, 1), right, 3, 0));
		assertFalse(Functions.isOrderTheSame(Arrays.asList(0, 2, 3, 1), right, 0, 1));
		assertTrue(Functions.isOrderTheSame(Arrays.asList(0, 2, 3, 1), right, 0, 2));
	}

	@Test
	public void threeRightAreRankedByPenaltyPointsFor3And2And1() {
		// Penalty points count the wrongly ordered pairs among the four answers: 0 for the right
		// order, all 6 for the reversed one and 1 for one swap. The lowest penalty wins 3 points
		// even though it took the longest time.
		play(0, 9000, 2, 0, 3, 1); // right order
		play(1, 5000, 1, 3, 0, 2); // reversed: every pair wrong
		play(2, 5000, 0, 2, 3, 1); // one pair swapped
		assertArrayEquals(new int[] { 3, 1, 2 }, rank());
		assertEquals(0, game.ch.players[0].penaltyPoints);
		assertEquals(6, game.ch.players[1].penaltyPoints);
		assertEquals(1, game.ch.players[2].penaltyPoints);
		assertArrayEquals(new int[] { 3, 1, 2 }, game.ch.matches[0].points);
	}

	@Test
	public void twoRightWithEqualPenaltyPointsAreRankedByTimeFor4And2() {
		play(0, 9000, 0, 2, 3, 1);
		play(1, 5000, 0, 2, 3, 1);
		// Answer 1 is not answerOrder[0], so player 2 is out of the shootout and earns 0.
		game.ch.players[2].answer = 1;
		// Players 0 and 1 both have 1 penalty point, so the faster one, player 1 at 5000, gets 4
		// and player 0 gets 2.
		assertArrayEquals(new int[] { 2, 4, 0 }, rank());
		assertEquals(0, game.ch.players[2].earnedPoints);
	}

	@Test
	public void anAnswerLeftOutByTheTimeoutGivesSixPenaltyPoints() {
		// The three -1 entries are answers missing at the timeout. They tie the reversed order at
		// 6, and the faster player 1 wins 4 to 2.
		play(0, 25000, 2, -1, -1, -1);
		play(1, 5000, 1, 3, 0, 2);
		game.ch.players[2].answer = 1;
		assertArrayEquals(new int[] { 2, 4, 0 }, rank());
		assertEquals(6, game.ch.players[0].penaltyPoints);
	}

	@Test
	public void drawSkipsExcludedQuestionsAndRepeatsAndTheNextGameExcludesIt() {
		List<QuestionBundle> questions = new ArrayList<QuestionBundle>();
		for (int i = 0; i < 10; i++)
			questions.add(new QuestionBundle(100 + i, 0, "q" + i, new String[4], "", 1));
		QuestionManager q = new QuestionManager(game);
		q.excludedQuestions.addAll(Arrays.asList(100, 101, 102, 103, 104));
		Set<Integer> drawn = new HashSet<Integer>();
		for (int i : q.drawNormalQuestions(questions, 5, 0))
			drawn.add(questions.get(i).id);
		assertEquals(new HashSet<Integer>(Arrays.asList(105, 106, 107, 108, 109)), drawn);
		// More asked for than are free: every free one is drawn, then some again.
		List<Integer> eight = q.drawNormalQuestions(questions, 8, 0);
		assertEquals(8, eight.size());
		assertEquals(new HashSet<Integer>(Arrays.asList(5, 6, 7, 8, 9)), new HashSet<Integer>(eight));

		// A new manager needing 5 excludes the ids just drawn; one needing 200 finds too few left
		// and excludes none.
		assertTrue(new QuestionManager(game, 5).excludedQuestions.containsAll(drawn));
		// Fewer undrawn questions than a game needs: the drawn ones are free again.
		assertTrue(new QuestionManager(game, 200).excludedQuestions.isEmpty());
	}

	void play(int player, long time, Integer... order) {
		game.ch.players[player].answer = 0;
		// Copied into an ArrayList so the player holds a list of its own.
		game.ch.players[player].shootoutAnswers = new ArrayList<Integer>(Arrays.asList(order));
		game.ch.players[player].shootoutTimeNeeded = time;
	}

	int[] rank() {
		Shootout shootout = new Shootout(game);
		shootout.calculatePenaltyPoints();
		int[] points = new int[3];
		// Each player's earnedPoints must match the returned array.
		shootout.calculateMatchPointsAfterShootout(shootout.calculateGoodAnswers(), points);
		for (int p = 0; p < 3; p++)
			assertEquals(points[p], game.ch.players[p].earnedPoints);
		return points;
	}
}
