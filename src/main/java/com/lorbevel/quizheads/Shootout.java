package com.lorbevel.quizheads;

import com.lorbevel.quizheads.award.Award;
import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.util.Functions;

import java.util.ArrayList;
import java.util.List;

/** Evaluates shootout questions in game screen. */ 
public class Shootout implements QuizheadsConstants {

	//reference to game activity
	private final Game mGame;
	
	Shootout(Game game) {
		mGame = game;
	}
	
	/** Evaluates shootout questions after a player's choice. */
	public void evaluateShootoutQuestions(int iButtonNr) {
		// player has not chosen an answer --> add -1 to shootoutAnswers
		if (iButtonNr == -1) { 
			// With no answer, -1 is appended until four entries exist. The do-while always appends
			// at least one, even when four are already present.
			do {
				mGame.ch.players[0].shootoutAnswers.add(-1);
			} while (mGame.ch.players[0].shootoutAnswers.size() < 4);
		}

		int[] points = new int[3]; //earned points
		int[] position = new int[3]; //place (first, second, third)
		
		// calculate time needed to answer
		mGame.ch.players[0].shootoutTimeNeeded = System.currentTimeMillis() - mGame.mStartTime;
		// The timer stops once the time is recorded. The steps below must keep their order:
		// penalty points feed match points, which feed positions and the message.
		mGame.mHandler.removeCallbacks(mGame.mUpdateTimeTask);
		
		// calculate penalty points
		String[] time = calculatePenaltyPoints();
		// calculate good normal answers of all players
		int iGoodAnswers = calculateGoodAnswers();
		// calculate match points after shootout
		calculateMatchPointsAfterShootout(iGoodAnswers, points);
		// calculate positional penalty points
		calculatePositionalPenaltyPoints(iGoodAnswers, position, points);
		// show message after shootout
		showMessageAfterShootout(iGoodAnswers, position, time, points);

		// check awards after shootout
		Award award = new Award(mGame);
		award.checkShootout(mGame);
		// check awards after question round
		award.checkAfterQuestionRound(mGame, mGame.mGameMode);
	}
	
	/** Calculates penalty points after shootout and returns the answer times. */
	String[] calculatePenaltyPoints() {
		String[] time = new String[3];
		
		for (int iPlayer = 0; iPlayer < 3; iPlayer++) {
			// matches[round * 3] is this round's match. player_pointer maps seat 0..2 to an index
			// into players.
			int iPlayerPointer = mGame.ch.matches[mGame.ch.round * 3].player_pointer[iPlayer];
			
			// initialize player's penalty points
			mGame.ch.players[iPlayerPointer].penaltyPoints = 0; 
			
			//calculate penalty points of players that had good answers
			if ((mGame.getGameState() == GAMESTATE_SHOOTOUT_QUESTION && mGame.answerOrder[0] == mGame.ch.players[iPlayerPointer].answer) 
					|| (mGame.getGameState() == GAMESTATE_FINAL_SHOOTOUT 
							&& mGame.ch.matches[mGame.ch.round * 3].finalShootoutPoints[iPlayer] == 0)) {
				// Only players with a correct normal answer (state 1) or finalShootoutPoints 0
				// (state 4) are scored. Others keep 0 penalty points and a null time.
				List<Integer> soA = new ArrayList<Integer>();
				
				// soA = shootout Answers = right answers
				for (int i = 0; i < 4; i++) 
					soA.add(mGame.shootoutAnswerOrder[i]);
	
				// (difficulty - 1) / 3 groups difficulties in threes: 1–3 give 0 and 4–6 give 1.
				int qDifficulty = (mGame.allShootoutQuestions.get(mGame.lDrawnShootoutQuestions.get(mGame.questionRound)).difficulty - 1) / 3;
				
				if (mGame.ch.players[iPlayerPointer].shootoutAnswers.contains(-1)){
					// Any unanswered slot gives the fixed maximum of 6, one per pair among four
					// answers, plus a 25.00 time.
					mGame.ch.players[iPlayerPointer].penaltyPoints = 6; 
					time[iPlayer] = "25.00"; // fill not answered shootout questions
					// test achievement/statistic for quizhead player
					if (iPlayer == 0) mGame.stats.setData(STAT_SHOOTOUT_TIMEOUT, qDifficulty);
				}
				else {
					// Checks all six pairs (a, b) of the four positions, and each pair in the
					// wrong relative order adds one point. A fully reversed order gives 6.
					for (int a = 0; a < 3; a++) {
						for (int b = a + 1; b < 4; b++) {
							if (!Functions.isOrderTheSame(mGame.ch.players[iPlayerPointer].shootoutAnswers, soA, a, b)) 
								mGame.ch.players[iPlayerPointer].penaltyPoints++;
						}
					}
					// test achievement/statistic for quizhead player
					if (iPlayer == 0) {
						if(mGame.ch.players[iPlayerPointer].penaltyPoints == 0) 
							mGame.stats.setData(STAT_SHOOTOUT_RIGHT, qDifficulty);
						else 
							mGame.stats.setData(STAT_SHOOTOUT_WRONG, qDifficulty);
					}
					
					time[iPlayer] = Functions.convertTime(mGame.ch.players[iPlayerPointer].shootoutTimeNeeded); 

				}
			}
		}

		return time;
	}
	
	/** Calculates good normal answers and returns it. */
	int calculateGoodAnswers(){
		int iGoodAnswers = 0;
		
		for (int iPlayer = 0; iPlayer < 3; iPlayer++) {
			int iPlayerPointer = mGame.ch.matches[mGame.ch.round * 3].player_pointer[iPlayer];
			if (mGame.getGameState() == GAMESTATE_SHOOTOUT_QUESTION) { 
				if (mGame.answerOrder[0] == mGame.ch.players[iPlayerPointer].answer) {
					iGoodAnswers++;
				}
			} else {
				if (mGame.ch.matches[mGame.ch.round * 3].finalShootoutPoints[iPlayer] == 0) {
					iGoodAnswers++;
				}
			}
		}
		
		return iGoodAnswers;
	}
	
	/** Calculates match points after shootout. */
	void calculateMatchPointsAfterShootout(int iGoodAnswers, int[] points) {
		for (int i = 0; i < 3; i++) {
			int iPlayerPointer = mGame.ch.matches[mGame.ch.round * 3].player_pointer[i];
			// better counts the opponents this player beats. In state 1 that means an opponent who
			// answered wrongly, or one with more penalty points, or equal penalty points and a
			// longer time.
			int better = 0;
			
			if ((mGame.getGameState() == GAMESTATE_SHOOTOUT_QUESTION && mGame.answerOrder[0] == mGame.ch.players[iPlayerPointer].answer)
					|| (mGame.getGameState() == GAMESTATE_FINAL_SHOOTOUT && mGame.ch.matches[mGame.ch.round * 3].finalShootoutPoints[i] == 0) ) {
				for (int i2 = 0; i2 < 3; i2++) {
					int iPlayerPointer2 = mGame.ch.matches[mGame.ch.round * 3].player_pointer[i2];
					if (i != i2) {
						if (mGame.getGameState() == GAMESTATE_SHOOTOUT_QUESTION) {
							if (mGame.answerOrder[0] != mGame.ch.players[iPlayerPointer2].answer
									|| (mGame.answerOrder[0] == mGame.ch.players[iPlayerPointer2].answer
											&& mGame.ch.players[iPlayerPointer].penaltyPoints < mGame.ch.players[iPlayerPointer2].penaltyPoints)
									|| (mGame.answerOrder[0] == mGame.ch.players[iPlayerPointer2].answer
											&& mGame.ch.players[iPlayerPointer].penaltyPoints == mGame.ch.players[iPlayerPointer2].penaltyPoints
											&& (mGame.ch.players[iPlayerPointer].shootoutTimeNeeded < mGame.ch.players[iPlayerPointer2].shootoutTimeNeeded)))
								better++;
						} else {
							// In overtime an opponent whose finalShootoutPoints is -1 is never
							// counted as beaten.
							if (mGame.ch.matches[mGame.ch.round * 3].finalShootoutPoints[i2] != -1
									&& (mGame.ch.players[iPlayerPointer].penaltyPoints < mGame.ch.players[iPlayerPointer2].penaltyPoints
										|| ((mGame.ch.players[iPlayerPointer].penaltyPoints == mGame.ch.players[iPlayerPointer2].penaltyPoints) 
												&& mGame.ch.players[iPlayerPointer].shootoutTimeNeeded < mGame.ch.players[iPlayerPointer2].shootoutTimeNeeded)))
								better++;
						}
					}
				}
				if (mGame.getGameState() == GAMESTATE_SHOOTOUT_QUESTION) {
					// With two correct players the winner gets 4 and the other 2. With three
					// correct the points are 3, 2 and 1. With only one correct player no branch
					// matches and points stay 0.
					if (iGoodAnswers == 2 && better == 2) {
						points[i] = 4;
					} else if (iGoodAnswers == 3 && better == 2) {
						points[i] = 3;
					} else if ((iGoodAnswers == 2 && better == 1) || (iGoodAnswers == 3 && better == 1)) {
						points[i] = 2;
					} else if (iGoodAnswers == 3 && better == 0) {
						points[i] = 1;
					}
					
					mGame.ch.players[iPlayerPointer].earnedPoints = points[i];
					mGame.ch.matches[mGame.ch.round * 3].points[i] += points[i];
				} else { // shootout
					if (better == 2) 
						points[i] = 2;
					else if (better == 1) 
						points[i] = 1;
					else 
						points[i] = 0;
						
					// In overtime the ranking 2/1/0 overwrites finalShootoutPoints.
					mGame.ch.matches[mGame.ch.round * 3].finalShootoutPoints[i] = points[i];
					
				}
			} else {
				mGame.ch.players[iPlayerPointer].earnedPoints = 0;
			}
		}
	}
	
	/** Calculates positional penalty points after shootout. */
	void calculatePositionalPenaltyPoints(int iGoodAnswers, int[] position, int[] points) {
		if (mGame.getGameState() == GAMESTATE_SHOOTOUT_QUESTION) {
			if (iGoodAnswers == 3) {
				// position[k] is the seat holding each point value, falling back to seat 2. Points
				// {1,3,2} give position {1,2,0}.
				position[0] = (points[0] == 3 ? 0 : (points[1] == 3 ? 1 : 2));
				position[1] = (points[0] == 2 ? 0 : (points[1] == 2 ? 1 : 2));
				position[2] = (points[0] == 1 ? 0 : (points[1] == 1 ? 1 : 2));
			}
			else {
				position[0] = (points[0] == 4 ? 0 : (points[1] == 4 ? 1 : 2));
				position[1] = (points[0] == 2 ? 0 : (points[1] == 2 ? 1 : 2));
			}
		} else {
			if (iGoodAnswers == 3) {
				position[0] = (points[0] == 2 ? 0 : (points[1] == 2 ? 1 : 2));
				position[1] = (points[0] == 1 ? 0 : (points[1] == 1 ? 1 : 2));
				position[2] = (points[0] == 0 ? 0 : (points[1] == 0 ? 1 : 2));
			}
			else {
				// A seat left out of the final shootout also has 0 points but keeps
				// finalShootoutPoints -1; the one who played and lost holds 0 there.
				int[] fsp = mGame.ch.matches[mGame.ch.round * 3].finalShootoutPoints;
				position[0] = (points[0] == 1 ? 0 : (points[1] == 1 ? 1 : 2));
				position[1] = (fsp[0] == 0 ? 0 : (fsp[1] == 0 ? 1 : 2));
			}
		}
	}
	
	/** Creates and shows message after shootout. */
	void showMessageAfterShootout(int iGoodAnswers, int[] position, String[] time, int[] points) {
		String shootoutMessage = "";
		// position holds seats; player_pointer maps a seat to its player
		int[] pp = mGame.ch.matches[mGame.ch.round * 3].player_pointer;
		
		if (mGame.answerOrder[0] != mGame.ch.players[0].answer && mGame.getGameState() != GAMESTATE_FINAL_SHOOTOUT) {
			shootoutMessage = mGame.getApplicationContext().getResources().getString(R.string.shootoutMessageTwoOthers);
		}
		
		if (iGoodAnswers == 3) {
			shootoutMessage += String.format(mGame.getApplicationContext().getResources().getString(R.string.shootoutMessage3Players),
					mGame.ch.players[pp[position[0]]].name, 
					mGame.ch.players[pp[position[0]]].penaltyPoints,
					time[position[0]],
					points[position[0]],
					mGame.ch.players[pp[position[1]]].name,
					mGame.ch.players[pp[position[1]]].penaltyPoints,
					time[position[1]],
					points[position[1]],
					mGame.ch.players[pp[position[2]]].name,
					mGame.ch.players[pp[position[2]]].penaltyPoints,
					time[position[2]],
					points[position[2]]);
		} else {
			shootoutMessage += String.format(mGame.getApplicationContext().getResources().getString(R.string.shootoutMessage2Players),
					mGame.ch.players[pp[position[0]]].name, 
					mGame.ch.players[pp[position[0]]].penaltyPoints,
					time[position[0]],
					points[position[0]],
					mGame.ch.players[pp[position[1]]].name,
					mGame.ch.players[pp[position[1]]].penaltyPoints,
					time[position[1]],
					points[position[1]]);
		}
		
		// evaluate and display shootout if the human player was the winner or overtime
		if (mGame.answerOrder[0] == mGame.ch.players[0].answer || mGame.getGameState() == GAMESTATE_FINAL_SHOOTOUT) 
		{
			// set the order for the best answers
			int[] playerAnswerOrder = new int[4];
			for (int i = 0; i < 4; i++) {
				// Reads four entries. The padding at the start guarantees four only when the
				// shootout went unanswered.
				playerAnswerOrder[i] = mGame.ch.players[0].shootoutAnswers.get(i);
			}
			
			// Normal state 1 moves to 7, and overtime state 4 moves to 8.
			mGame.setGameState(mGame.getGameState() == GAMESTATE_SHOOTOUT_QUESTION ? GAMESTATE_INTERMEZZO_SHOOTOUT : GAMESTATE_INTERMEZZO_FINAL_SHOOTOUT);
			mGame.answerView.orderPlayerAnswers(playerAnswerOrder, mGame.shootoutAnswerOrder, mGame.ch.players[0].shootoutAnswers.contains(-1), false);
		} 
		else {
			// display shootout message for loosing players
			mGame.setGameState(mGame.answerOrder[0] == mGame.ch.players[0].answer ? GAMESTATE_NEXT_AFTER_SHOOTOUT : GAMESTATE_NEXT_AFTER_NORMAL);  
			mGame.showShootoutResultDialog();
		} 
		
	}
	
}
