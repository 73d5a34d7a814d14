/*
 * Runs one quiz match on screen: either a quick three-player game, or one round of a nine-player
 * championship in which two bot matches are scored alongside the user's. onCreate restores
 * preferences, championship state and the drawn questions, then shows a start dialog. That
 * dialog's ready listener enters GAMESTATE_INTERMEZZO_NORMAL and calls nextRound, which shows a
 * question, draws bot answers and starts a countdown polled every 10 ms on mHandler. A click or a
 * timeout reaches onAnswerClicked, which either scores the round or starts a shootout where the
 * four answers must be put in order. The Next button calls onNextClicked until the last round,
 * where ties can add a final shootout before question ids and responses go to a results activity.
 */
package com.lorbevel.quizheads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbevel.quizheads.adapter.GamePagerAdapter;
import com.lorbevel.quizheads.award.Award;
import com.lorbevel.quizheads.championship.Championship;
import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.database.QuestionManager;
import com.lorbevel.quizheads.dialog.QuickGameFinishedDialog;
import com.lorbevel.quizheads.dialog.ShootoutResultDialog;
import com.lorbevel.quizheads.dialog.StartChampionshipDialog;
import com.lorbevel.quizheads.dialog.StartMatchDialog;
import com.lorbevel.quizheads.dialog.StartShootoutDialog;
import com.lorbevel.quizheads.entity.AnswerView;
import com.lorbevel.quizheads.entity.Opponent;
import com.lorbevel.quizheads.entity.QuestionBundle;
import com.lorbevel.quizheads.entity.Statistics;
import com.lorbevel.quizheads.util.CirclePageIndicator;
import com.lorbevel.quizheads.util.CustomViewPager;
import com.lorbevel.quizheads.util.Functions;
import com.lorbevel.quizheads.util.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Throughout, ch.players[0] is the user and ch.matches[ch.round * 3] is the match shown on screen.
 * Entries ch.round * 3 + 1 and + 2 are the two bot matches of the same round. Each match has three
 * slots whose player_pointer entries index into ch.players. A player's answer counts as correct
 * exactly when it equals answerOrder[0].
 */
public class Game extends FragmentActivity implements QuizheadsConstants {

	Preferences prefs;
	SharedPreferences settings;
	/**
	 * Read once from the intent extra "gameMode". GAMEMODE_SINGLE_MATCH selects
	 * prefs.noofQuestions rounds and three players; any other mode selects
	 * NUMBER_OF_CHAMPIONSHIP_QUESTIONS rounds and nine players.
	 */
	int mGameMode;
	CustomViewPager gamePager;
	GamePagerAdapter gamePagerAdapter;
	CirclePageIndicator circlePageIndicator;
	Opponent opponent;
	AnswerView answerView;
	TextView btnNext, txtRound, txtQuestion, txtPoints0, txtPoints1, txtPoints2;
	/**
	 * Point panels in slot order 0, 1, 2 of the user's match, filled by initializeGUI and written
	 * by updatePoints and setPointsViewColors.
	 */
	List<TextView> ltvPoints = new ArrayList<TextView>();
	ProgressBar pbCountdown;
	public Championship ch;
	/**
	 * Zero-based index of the current normal round. It selects the entry in both lDrawnQuestions
	 * and lDrawnShootoutQuestions, so each round has one shootout question reserved.
	 */
	public int questionRound;
	public Statistics stats = new Statistics();
	/**
	 * Current phase of play, assigned only inside setGameState. The timer, the click handler,
	 * nextRound and the page listener all branch on it.
	 */
	int mGameState;
	/**
	 * Countdown bar value on the same 0 to 2000 scale as pbCountdown's max.
	 */
	private int mProgressStatus;

	// mSoundManager
	SoundManager mSoundManager;

	// Needed for Timer
	public Handler mHandler = new Handler();
	Vibrator vibe;
	/**
	 * System.currentTimeMillis() when nextRound last started the countdown; mUpdateTimeTask
	 * measures the time left from it.
	 */
	long mStartTime;
	/**
	 * Index n is set once the tick for n whole seconds remaining has played, so each of the last
	 * five seconds ticks once; nextRound clears all five.
	 */
	boolean[] mTicked = new boolean[5];

	public List<QuestionBundle> allQuestions = new ArrayList<QuestionBundle>();
	public List<QuestionBundle> allShootoutQuestions = new ArrayList<QuestionBundle>();
	/**
	 * Indices into allQuestions chosen by QuestionManager, one per normal round.
	 */
	List<Integer> lDrawnQuestions = new ArrayList<Integer>();
	/**
	 * Indices into allShootoutQuestions: those drawn at start, one per round, followed by one
	 * appended for each final shootout question.
	 */
	List<Integer> lDrawnShootoutQuestions = new ArrayList<Integer>();
	/**
	 * One entry per evaluated normal round: Functions.getPositionInArray(answerOrder, answer) for
	 * the user's answer, or -1 on timeout. It is sent to the results screen as "answers".
	 */
	private List<Integer> lResponse = new ArrayList<Integer>();
	/**
	 * One flag per normal round: 1 when the user took part in that round's shootout, -1 otherwise.
	 * A 1 is added for each final shootout question. Sent to the results screen as
	 * "shootoutpoints".
	 */
	public List<Integer> lShootoutPoints = new ArrayList<Integer>();
	/**
	 * Reshuffled each normal round by nextRound. answerOrder[0] is the button number that scoring,
	 * button colouring and bot drawing all treat as the correct one.
	 */
	public int[] answerOrder = new int[4];
	/**
	 * Reshuffled for each shootout question. Its four entries, in order, are the ordering a bot
	 * reproduces when drawShootoutBotAnswers gives it a right answer.
	 */
	public int[] shootoutAnswerOrder = new int[4];

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // needed to adjust our  music volume to the media volume
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Opponent supplies the bot names and the picture resources, both looked up by each
		// player's ordinal.
		opponent = new Opponent(this);
		// The launching intent must carry extras containing "gameMode"; with no extras at all,
		// getExtras() returns null and this line throws.
		mGameMode = getIntent().getExtras().getInt("gameMode");

		settings = getSharedPreferences(PREFS_MAIN, 0);
		prefs = new Preferences(settings);
		prefs.restorePreferences(getApplicationContext());
		// Built from the restored difficulty and picture id, before initializeChampionship fills
		// in the real names.
		ch = new Championship(prefs.difficulty, prefs.myPictureID);

		// Applies the preferred locale before setContentView, so the inflated layout and later
		// getString calls use the user's language.
		Configuration config = new Configuration();
		onConfigurationChanged(config);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);

		// ch is restored and its round advanced before initializeGUI passes it to
		// GamePagerAdapter. The views created in initializeGUI are needed by setViewHeights and by
		// the start dialogs below.
		initializeChampionship();
		initializeGUI();
		initializeGame();
		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		setViewHeights();

		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());

		// Sound ids used with playSound in this class: 1 answer click, 2 wrong answer, 3 countdown
		// tick, 4 correct answer.
		mSoundManager.addSound(1, R.raw.metallicclick);
		mSoundManager.addSound(2, R.raw.oddbounce);
		mSoundManager.addSound(3, R.raw.tick);
		mSoundManager.addSound(4, R.raw.tok);
		mSoundManager.addSound(5, R.raw.buzzer_of_car_wash);

		// player stats
		stats.restore(this);

		// A new championship first shows the full draw of the round, whose ready listener then
		// shows the match dialog; every other mode goes straight to the match dialog.
		if (mGameMode == GAMEMODE_START_CHAMPIONSHIP)
			showChampStartDialog();
		else {
			showMatchStartDialog();
		}
	}

	/**
	 * Gives player 0 the user's name and picture id, and names players 1 to 8 from
	 * opponent.bot_names by ordinal; this runs in every mode, single match included.
	 */
	private void initializeChampionship() {
		// put in the real name of the player
		ch.players[0].ordinal = prefs.myPictureID;
		ch.players[0].name = prefs.name;

		// When continuing, a successful restore loads the saved championship and moves on to its
		// next round. If restore returns false, the championship built in onCreate stays as it
		// was.
		if (mGameMode == GAMEMODE_CONTINUE_CHAMPIONSHIP) {
			// champ state restored - continue with the next round
			if (ch.restore(this))
				ch.round++;
		}

		// generate names for the opponents
		for (int i = 1; i < 9; i++) {
			// Bot names are derived from ordinals rather than stored, so they are assigned again
			// after a restore.
			ch.players[i].name = opponent.bot_names[ch.players[i].ordinal];
		}
	}

	/**
	 * Loads both question pools and draws one normal and one shootout question index per round.
	 * The round count is prefs.noofQuestions for a single match and
	 * NUMBER_OF_CHAMPIONSHIP_QUESTIONS otherwise.
	 */
	private void initializeGame() {
		questionRound = 0;
	
		// fill the QuestionBundles with the data from the database !
		// uses database functions
		QuestionManager q = new QuestionManager(this, mGameMode == GAMEMODE_SINGLE_MATCH ? prefs.noofQuestions : NUMBER_OF_CHAMPIONSHIP_QUESTIONS);
		allQuestions = q.fillQuestions(this, prefs.private_questions, false);
		allShootoutQuestions = q.fillShootoutQuestions(this,
				prefs.private_questions, false);
		lDrawnQuestions = q.drawNormalQuestions(allQuestions, mGameMode == GAMEMODE_SINGLE_MATCH ? prefs.noofQuestions : NUMBER_OF_CHAMPIONSHIP_QUESTIONS,
				prefs.difficulty);
		lDrawnShootoutQuestions = q.drawShootoutQuestions(allShootoutQuestions,
				mGameMode == GAMEMODE_SINGLE_MATCH ? prefs.noofQuestions : NUMBER_OF_CHAMPIONSHIP_QUESTIONS,
				prefs.difficulty);
	}

	/**
	 * Each configuration change, and the explicit call in onCreate, forces the base context's
	 * resources back to the locale stored in preferences.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Configuration config = new Configuration();
		config.locale = Preferences.getLocaleFromPreferences(this);
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * Finds and prepares the views. The round label starts at round 1, all three point panels show
	 * 0 on the neutral drawable, and the pager opens on page 1 with swiping off until setGameState
	 * allows it.
	 */
	private void initializeGUI() {
		txtRound = (TextView) findViewById(R.id.txtRound);
		txtRound.setText(String.format(getResources().getString(
				R.string.question_round), Integer.toString(questionRound + 1),
				Integer.toString(mGameMode == GAMEMODE_SINGLE_MATCH ? prefs.noofQuestions : NUMBER_OF_CHAMPIONSHIP_QUESTIONS)));
		txtPoints0 = (TextView) findViewById(R.id.txtPoints0);
		txtPoints1 = (TextView) findViewById(R.id.txtPoints1);
		txtPoints2 = (TextView) findViewById(R.id.txtPoints2);
		ltvPoints.add(txtPoints0);
		ltvPoints.add(txtPoints1);
		ltvPoints.add(txtPoints2);
		
		for (int i = 0; i < 3; i++) {
			ltvPoints.get(i).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.answ_panel_small));
			ltvPoints.get(i).setGravity(Gravity.CENTER);
			ltvPoints.get(i).setText("0");
		}
				
		txtQuestion = (TextView) findViewById(R.id.txtQuestion);
		pbCountdown = (ProgressBar) findViewById(R.id.pbCountdown);
		pbCountdown.setProgressDrawable(getResources().getDrawable(
				R.drawable.progressbar));
		// 2000 steps: the scale mUpdateTimeTask uses when it computes mProgressStatus.
		pbCountdown.setMax(2000);
		answerView = (AnswerView) findViewById(R.id.answerView);
		answerView.reset(this);
		
		gamePagerAdapter = new GamePagerAdapter(getSupportFragmentManager(),
				ch, this);
		gamePager = (CustomViewPager) findViewById(R.id.gamePager);
		gamePager.setAdapter(gamePagerAdapter);

		circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		circlePageIndicator.setViewPager(gamePager);
		gamePager.setCurrentItem(1); //jump to middle tab - your players

		// Page changes go to the inner OnPageChangeListener, which shows the answers of the player
		// on the selected page.
		circlePageIndicator.setOnPageChangeListener(new OnPageChangeListener());

		btnNext = (TextView) findViewById(R.id.btnNext);
		
		btnNext.setClickable(false);
		
		btnNext.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.answ_selected_panel));
				
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextClicked();
			}
		});
		gamePager.setPagingEnabled(false);
	}

	/**
	 * Entry point for the answer buttons and for the timer, which passes -1 on timeout. In
	 * GAMESTATE_NORMAL_QUESTION the round is scored at once; every other state is handled as a
	 * shootout pick.
	 */
	public void onAnswerClicked(int iButtonNr) {
		if (prefs.sounds)
			mSoundManager.playSound(1);
		if (mGameState == GAMESTATE_NORMAL_QUESTION) {
			evaluateNormalQuestions(iButtonNr);
		} else { // shootout question
			// On timeout the buttons lock and Shootout evaluates with -1 as the button number.
			if (iButtonNr == -1) { // timeout
				answerView.enableButtons(false);
				Shootout shootout = new Shootout(this);
				shootout.evaluateShootoutQuestions(iButtonNr);
			} else {
				// In a shootout the user builds an ordering of the four buttons. Each new button
				// is appended and labelled with its position, and the fourth pick submits the
				// ordering.
				if (!ch.players[0].shootoutAnswers.contains(iButtonNr)) {
					// Right clicked and not set before!
					ch.players[0].shootoutAnswers.add(iButtonNr);
					answerView.setButtons(iButtonNr, ANSWERBUTTONS_SELECTED); // set enabled
					answerView.setShootoutOrdinal(
							ch.players[0].shootoutAnswers.size(), iButtonNr,
							true);
					if (ch.players[0].shootoutAnswers.size() == 4) {
						// finished
						answerView.enableButtons(false);
						Shootout shootout = new Shootout(this);
						shootout.evaluateShootoutQuestions(iButtonNr);
					}
				} else {// correctly clicked and set before --> delete
					// A repeated click undoes only the most recent pick, like popping a stack:
					// with picks [2, 0], clicking 0 removes it, while clicking 2 does nothing.
					if ((ch.players[0].shootoutAnswers.contains(iButtonNr))
							&& (ch.players[0].shootoutAnswers
									.get(ch.players[0].shootoutAnswers.size() - 1) == iButtonNr)) {
						answerView.setButtons(iButtonNr, ANSWERBUTTONS_NORMAL); // set disabled
						answerView
								.setShootoutOrdinal(
										ch.players[0].shootoutAnswers.size(),
										iButtonNr, false);
						ch.players[0].shootoutAnswers
								.remove(ch.players[0].shootoutAnswers.size() - 1); // delete
					}
				}
			}
		}
	}

	/**
	 * The answer is stored first because the button display, the stats and getGoodAnswers all read
	 * it. The timer is removed so it cannot later fire a timeout for a round already answered.
	 * qDifficulty groups difficulties in threes: difficulty 5 gives (5 - 1) / 3 = 1. Whichever
	 * branch runs, evaluateOtherMatches scores the bot matches afterwards.
	 */
	private void evaluateNormalQuestions(int iButtonNr) {

		// put player answer into playerlist
		ch.players[0].answer = iButtonNr;

		// disable and evaluate buttons -> first for player 1 (middle)
		setAnswerButtonsAfterNormal(0);

		// stop timer
		mHandler.removeCallbacks(mUpdateTimeTask);

		// difficulty class of the question
		int qDifficulty = (((allQuestions.get(lDrawnQuestions
				.get(questionRound))).difficulty - 1) / 3);

		// Save statistics
		evaluateRealPlayer(qDifficulty, iButtonNr);
		// lResponse gains exactly one entry per normal round here, a timeout storing -1.
		if (ch.players[0].answer > -1)
			lResponse.add(Functions.getPositionInArray(answerOrder,
					ch.players[0].answer));
		else
			lResponse.add(-1);

		Log.d("boundsproblem", "GameState: "
				+ Integer.toString(getGameState()) + "lResponse: "
				+ Integer.toString(lResponse.get(lResponse.size() - 1))
				+ " round: " + Integer.toString(questionRound));
		// color buttons
		setPointsViewColors();

		// ----- look for next step
		if ((prefs.shootout) && (getGoodAnswers() > 1)) {
			// -> start shootout !!!
			startShootout();
		} else {
			// Reached when shootouts are off, or when at most one player in the user's match was
			// right. lShootoutPoints still gets its -1, so it keeps one entry per round.
			scoreNormalQuestion(getGoodAnswers());
			lShootoutPoints.add(-1); // store -1
		}

		// calculate points for other matches (if not quick game)
		// depends on getGoodAnswers
		evaluateOtherMatches(getGoodAnswers());
	}

	/**
	 * Records the user's result for difficulty class qDifficulty in stats. ch.pitbullCount counts
	 * consecutive correct answers: any wrong answer or timeout resets it to 0.
	 */
	private void evaluateRealPlayer(int qDifficulty, int iButtonNr) {
		if (answerOrder[0] == ch.players[0].answer) {
			// correct answer
			if (prefs.sounds)
				mSoundManager.playSound(4);
			// correct
			stats.setData(STAT_NORMAL_RIGHT, qDifficulty);
			ch.pitbullCount++; // increase pitbullCount
		} else {
			// wrong answer
			if (prefs.sounds)
				mSoundManager.playSound(2);
			// Vibration marks wrong answers and timeouts alike, regardless of prefs.sounds.
			vibe.vibrate(100);
			// wrong or time
			if (iButtonNr == -1)
				stats.setData(STAT_NORMAL_TIMEOUT, qDifficulty);
			else
				stats.setData(STAT_NORMAL_WRONG, qDifficulty);
			ch.pitbullCount = 0;
		}
	}

	/**
	 * In normal and shootout phases, counts players of the user's match whose answer equals
	 * answerOrder[0], ignoring timeouts (-1). In the final shootout phases, counts slots with
	 * finalShootoutPoints above -1, the players taking part in the final shootout. The shootout
	 * dialogs size their arrays by this count.
	 */
	public int getGoodAnswers() {
		int iGoodAnswers = 0;
		for (int iPlayer = 0; iPlayer < 3; iPlayer++) {
			if ((mGameState != GAMESTATE_FINAL_SHOOTOUT)
					&& (mGameState != GAMESTATE_NEXT_AFTER_FINAL_SHOOTOUT)) {
				int iPlayerPointer = ch.matches[ch.round * 3].player_pointer[Functions.getDispPos(iPlayer)];
					if (ch.players[iPlayerPointer].answer > -1) {
						if (answerOrder[0] == ch.players[iPlayerPointer].answer) {
							iGoodAnswers++;
						}
					}
				} else {
					if (ch.matches[ch.round * 3].finalShootoutPoints[iPlayer] > -1)
						iGoodAnswers++;
				}
		}
		return iGoodAnswers;
	}

	/**
	 * Gives each slot's point panel the correct or incorrect drawable, depending on whether that
	 * slot's player hit answerOrder[0]; a timeout gets the incorrect one.
	 */
	private void setPointsViewColors() {
		for (int iPlayer = 0; iPlayer < 3; iPlayer++) {
			if (answerOrder[0] == ch.players[ch.matches[ch.round * 3].player_pointer[iPlayer]].answer) {
				ltvPoints
						.get(iPlayer)
						.setBackgroundDrawable(
								getResources()
										.getDrawable(
												R.drawable.answ_corr_panel_small));
			} else {
				ltvPoints
						.get(iPlayer)
						.setBackgroundDrawable(
								getResources()
										.getDrawable(
												R.drawable.answ_incorr_panel_small));
			}
			ltvPoints.get(iPlayer).setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Always moves to GAMESTATE_SHOOTOUT_QUESTION. If the user was right, play waits on the start
	 * dialog, whose ready listener calls nextRound to show the shootout question. If not,
	 * nextRound only draws the bots' orderings and restarts the timer, and Shootout evaluates at
	 * once without the user.
	 */
	private void startShootout() {
		setGameState(GAMESTATE_SHOOTOUT_QUESTION);
		if (answerOrder[0] == ch.players[0].answer) {
			showShootoutStartDialog();
			txtRound.setText(String.format(
					getResources().getString(R.string.question_round),
					Integer.toString(questionRound + 1),
					Integer.toString(mGameMode == GAMEMODE_SINGLE_MATCH ? prefs.noofQuestions : NUMBER_OF_CHAMPIONSHIP_QUESTIONS))
					+ "/"
					+ getResources().getString(R.string.shootout));
			lShootoutPoints.add(1);
		} else {
			nextRound();
			Shootout shootout = new Shootout(this);
			shootout.evaluateShootoutQuestions(0);
			lShootoutPoints.add(-1);
		}
	}

	/**
	 * Each correct player in the user's match earns 6 points when alone, 3 when two were right and
	 * 2 when all three were. For example, two right answers add 3 to each of those slots and set
	 * their earnedPoints to 3; the wrong player's earnedPoints becomes 0. Also switches to
	 * GAMESTATE_NEXT_AFTER_NORMAL and runs the per-round award check.
	 */
	private void scoreNormalQuestion(int iGoodAnswers) {
		setGameState(GAMESTATE_NEXT_AFTER_NORMAL);
		for (int iPlayer = 0; iPlayer < 3; iPlayer++) {
			int iPlayerPointer = ch.matches[ch.round * 3].player_pointer[iPlayer];
			if (answerOrder[0] == ch.players[ch.matches[ch.round * 3].player_pointer[iPlayer]].answer) {
				ch.matches[ch.round * 3].points[iPlayer] += (iGoodAnswers == 1) ? 6
						: ((iGoodAnswers == 2) ? 3 : 2);
				ch.players[iPlayerPointer].earnedPoints = (iGoodAnswers == 1) ? 6
						: ((iGoodAnswers == 2) ? 3 : 2);
			} else {
				ch.players[iPlayerPointer].earnedPoints = 0;
			}
		}
		updatePoints(Integer.toString(ch.matches[ch.round * 3].points[0]),
				Integer.toString(ch.matches[ch.round * 3].points[1]),
				Integer.toString(ch.matches[ch.round * 3].points[2]));
		
		//check for awards - after every round
		Award award = new Award(this);
		award.checkAfterQuestionRound(this, mGameMode);
	}

	/**
	 * Only in a championship, scores the two bot matches of this round (slots 1 and 2) with the
	 * same rules as the player's match. iPos runs iMatch*3 to iMatch*3+2, and slot iPos % 3 of the
	 * match holds player player_pointer[iPos % 3].
	 */
	private void evaluateOtherMatches(int iGoodAnswers) {
		// actually starting with 1 to avoid checking the match of the player

		if (mGameMode != GAMEMODE_SINGLE_MATCH) {
			for (int iMatch = 1; iMatch < 3; iMatch++) {
				int nCorrect = 0;
				int iPos;
				int[] pp = ch.matches[ch.round * 3 + iMatch].player_pointer;
				for (iPos = iMatch * 3; iPos < (iMatch * 3) + 3; iPos++) {
					if (answerOrder[0] == ch.players[pp[iPos % 3]].answer) {
						nCorrect++;
					}
				}
				// With shootouts on and more than one right answer, right players are ranked
				// against the other two slots instead of sharing the plain points.
				if ((prefs.shootout) && (nCorrect > 1)) {
					// start shootout for other matches
					for (iPos = (iMatch * 3); iPos < (iMatch * 3) + 3; iPos++) {
						// better counts the other slots this player beats: a wrong player, one
						// with fewer penaltyPoints, or one equally right with equal penaltyPoints
						// and more shootoutTimeNeeded. Equal penalties with equal time beat
						// nobody.
						int better = 0;
						if (answerOrder[0] == ch.players[pp[iPos % 3]].answer) {
							for (int iOther = (iMatch * 3); iOther < (iMatch * 3) + 3; iOther++) {
								if (iPos != iOther)
									if ((answerOrder[0] != ch.players[pp[iOther % 3]].answer)
											|| (ch.players[pp[iPos % 3]].penaltyPoints > ch.players[pp[iOther % 3]].penaltyPoints)
											|| ((answerOrder[0] == ch.players[pp[iOther % 3]].answer)
													&& (ch.players[pp[iPos % 3]].penaltyPoints == ch.players[pp[iOther % 3]].penaltyPoints) && (ch.players[pp[iPos % 3]].shootoutTimeNeeded < ch.players[pp[iOther % 3]].shootoutTimeNeeded))) {
										better++; // iPos is better
									}
							}
							// Example with two right: if A has more penaltyPoints than B, A beats
							// B and the wrong player (better 2, +4), while B beats only the wrong
							// player (better 1, +2). With three right, better 2, 1 and 0 add 3, 2
							// and 1.
							if ((nCorrect == 2) && (better == 2))
								ch.matches[ch.round * 3 + iMatch].points[iPos % 3] += 4;
							else if ((nCorrect == 3) && (better == 2))
								ch.matches[ch.round * 3 + iMatch].points[iPos % 3] += 3;
							else if (((nCorrect == 2) && (better == 1))
									|| ((nCorrect == 3) && (better == 1)))
								ch.matches[ch.round * 3 + iMatch].points[iPos % 3] += 2;
							else if ((nCorrect == 3) && (better == 0))
								ch.matches[ch.round * 3 + iMatch].points[iPos % 3] += 1;
						}
					}
				} else {
					// Plain scoring with the same 6, 3 or 2 split as scoreNormalQuestion, for one,
					// two or three right answers.
					for (iPos = (iMatch * 3); iPos < (iMatch * 3) + 3; iPos++) {
						if (answerOrder[0] == ch.players[pp[iPos % 3]].answer) {
							ch.matches[ch.round * 3 + iMatch].points[iPos % 3] += ((nCorrect == 1) ? 6
									: ((nCorrect == 2) ? 3 : 2));
						}
					}
				}
			}
		}
	}

	void updatePoints(String point0, String point1, String point2) {
		txtPoints0.setText(point0);
		txtPoints1.setText(point1);
		txtPoints2.setText(point2);
	}

	/**
	 * Shows how the player in slot iPlayer of the user's match answered. A timeout marks every
	 * button wrong; a right answer marks the chosen button good; a wrong answer marks the chosen
	 * button wrong and the correct one good. The buttons are left disabled.
	 */
	private void setAnswerButtonsAfterNormal(int iPlayer) {
		int iPlayerPointer = ch.matches[ch.round * 3].player_pointer[iPlayer];
		answerView.setButtons(ANSWERBUTTONS_ALL, ANSWERBUTTONS_NORMAL); // --> all disabled
		answerView.enableButtons(true);
		if (ch.players[iPlayerPointer].answer == -1) {
			// --> only time is over
			answerView.setButtons(ANSWERBUTTONS_ALL, ANSWERBUTTONS_WRONG);
		} else if (answerOrder[0] == ch.players[iPlayerPointer].answer) {
			// right answer
			answerView.setButtons(ch.players[iPlayerPointer].answer, ANSWERBUTTONS_GOOD); // --> positive
		} else {
			// wrong answer
			answerView.setButtons(ch.players[iPlayerPointer].answer, ANSWERBUTTONS_WRONG); // --> negative
			// Only button answerOrder[0] matches here, so exactly one button is marked correct.
			for (int i = 0; i < 4; i++) {
				if (answerOrder[0] == i)
					answerView.setButtons(i, ANSWERBUTTONS_GOOD); // --> positive
			}
		}
		answerView.enableButtons(false);
	}

	/**
	 * Called from the Next button, which setGameState enables in the NEXT_AFTER states. After the
	 * last round, the game finishes at once if finalShootoutPoints[0] is no longer -1 (a final
	 * shootout was already played) or if the user's points differ from both opponents. Otherwise a
	 * final shootout starts, and setting finalShootoutPoints[0] to 0 there makes the next call
	 * take the finishing branch.
	 */
	private void onNextClicked() {
		// go to the next question round, if it is not the last round
		if (questionRound + 1 < ((mGameMode == GAMEMODE_SINGLE_MATCH) ? prefs.noofQuestions : NUMBER_OF_CHAMPIONSHIP_QUESTIONS)) {
			// nextRound loads a normal question only in GAMESTATE_INTERMEZZO_NORMAL, so the state
			// must be set before it is called.
			setGameState(GAMESTATE_INTERMEZZO_NORMAL); // inv. game state -> disable buttons
			questionRound++;
			txtRound.setText(String.format(getResources().getString(
					R.string.question_round), Integer
					.toString(questionRound + 1),
					Integer.toString(mGameMode == GAMEMODE_SINGLE_MATCH ? prefs.noofQuestions : NUMBER_OF_CHAMPIONSHIP_QUESTIONS)));
			// ..next
			nextRound();
		} else {
			// if it is a match - check for results
			// if there is a final shootout already done - results are final 
			//otherwise check for 3rd place
			if (((ch.matches[ch.round * 3].finalShootoutPoints[0] != -1))
					|| ((ch.matches[ch.round * 3].points[0] != ch.matches[ch.round * 3].points[1]) && (ch.matches[ch.round * 3].points[0] != ch.matches[ch.round * 3].points[2]))) {
				// only one has won - no need for final shootout
				for (int iMatch = 0; iMatch < 3; iMatch++) {
					// Per match, each pair of slots with equal points is marked 0 in
					// finalShootoutPoints and settled by a bot-only shootout. In the user's match
					// slot 0 is skipped (start = 1), and bots 1 and 2 count as tied only when
					// their shared score differs from the user's, because ties with the user go to
					// the user's own final shootout. For example, points 12, 9, 9 mark slots 1 and
					// 2.
					boolean bFsoNeeded = false;
					int start = 0;
					if (iMatch == 0)
						start = 1;
					else
						start = iMatch * 3;
					for (int i = start; i < (iMatch * 3) + 3; i++) {
						for (int iOther = i + 1; iOther < (iMatch * 3) + 3; iOther++) {
							if ((ch.matches[ch.round * 3 + iMatch].points[i % 3] == ch.matches[ch.round * 3
									+ iMatch].points[iOther % 3])
									&& ((iMatch > 0) || (iMatch == 0 && (ch.matches[ch.round * 3].points[0] != ch.matches[ch.round * 3
											+ iMatch].points[i % 3])))) {
								bFsoNeeded = true;
								ch.matches[ch.round * 3 + iMatch].finalShootoutPoints[i % 3] = 0;
								ch.matches[ch.round * 3 + iMatch].finalShootoutPoints[iOther % 3] = 0;
							}
						}
					}
					if (bFsoNeeded) {
						// Player ranges 1-2, 3-5 and 6-8 address the tied match's slots the way
						// drawShootoutBotAnswers maps them; untied bots in the range are drawn as
						// well.
						drawShootoutBotAnswers((iMatch == 0) ? 1 : (iMatch == 1) ? 3
								: 6, (iMatch == 0) ? 2 : (iMatch == 1) ? 5 : 8);
						for (int iPlayer = start; iPlayer < (iMatch * 3) + 3; iPlayer++) {
							int iPlayerPointer = ch.matches[ch.round * 3
									+ iMatch].player_pointer[iPlayer % 3];
							// A tied slot ends with finalShootoutPoints 2 if it beats both other
							// participants, 1 if it beats one, and 0 otherwise. Beating means more
							// penaltyPoints, or equal penaltyPoints and less shootoutTimeNeeded.
							// Slots already ranked stay above -1, so ranking in place does not
							// drop them from later comparisons.
							int better = 0;
							if (ch.matches[ch.round * 3 + iMatch].finalShootoutPoints[iPlayer % 3] == 0) {

								for (int iOther = start; iOther < (iMatch * 3) + 3; iOther++) {
									int iPlayerPointer2 = ch.matches[ch.round
											* 3 + iMatch].player_pointer[iOther % 3];
									if ((iPlayer != iOther)
											&& (ch.matches[ch.round * 3
													+ iMatch].finalShootoutPoints[iOther % 3] > -1)) {
										if ((ch.players[iPlayerPointer].penaltyPoints > ch.players[iPlayerPointer2].penaltyPoints)
												|| ((ch.players[iPlayerPointer].penaltyPoints == ch.players[iPlayerPointer2].penaltyPoints) && (ch.players[iPlayerPointer].shootoutTimeNeeded < ch.players[iPlayerPointer2].shootoutTimeNeeded))) {
											better++;
										}
									}
								}
								if (better == 2)
									ch.matches[ch.round * 3 + iMatch].finalShootoutPoints[iPlayer % 3] = 2;
								else if (better == 1)
									ch.matches[ch.round * 3 + iMatch].finalShootoutPoints[iPlayer % 3] = 1;
								else
									ch.matches[ch.round * 3 + iMatch].finalShootoutPoints[iPlayer % 3] = 0;
							}
						}
					}
				}
				// set the positions
				calculateMatchPositions();
				
				//at the end of a round, check for awards
				boolean bAwardWon = checkAwards();

				// here final is finished!!!
				if (bAwardWon) {
					// With an award won, finishing waits three seconds through finishGameTask; the
					// exit dialogs remove that callback if the user leaves first.
					mHandler.postDelayed(finishGameTask, 3000);
				} else
					finishGame();
			} else {
				// here 1st and 2nd have same points - so final shoot out is
				// needed
				setGameState(GAMESTATE_FINAL_SHOOTOUT);
				// Slot 0 always enters the final shootout, and each opponent enters only if tied
				// with the user. For example, points 10, 10, 7 give finalShootoutPoints 0, 0, -1.
				ch.matches[ch.round * 3].finalShootoutPoints[0] = 0;
				ch.matches[ch.round * 3].finalShootoutPoints[1] = (ch.matches[ch.round
						* 3].points[0] == ch.matches[ch.round * 3].points[1]) ? 0
						: -1;
				ch.matches[ch.round * 3].finalShootoutPoints[2] = (ch.matches[ch.round
						* 3].points[0] == ch.matches[ch.round * 3].points[2]) ? 0
						: -1;
				txtRound.setText(R.string.final_shootout);
				answerView.setButtons(ANSWERBUTTONS_ALL, ANSWERBUTTONS_NORMAL);
				// The dialog's ready listener calls nextRound, which in GAMESTATE_FINAL_SHOOTOUT
				// picks a random shootout question.
				showShootoutStartDialog();
			}
		}
	}

	/**
	 * Stores the first entry of the positions ch computes for the user's match in the statistics,
	 * and saves them right away.
	 */
	public void calculateMatchPositions() {
		int[] matchPositions = ch.calculateMatchPositions(ch.round * 3);
		stats.setMatchData(matchPositions[0], mGameMode);
		stats.save(this);
	}

	/**
	 * True when Award.checkMatches reports a won award, which makes onNextClicked delay
	 * finishGame.
	 */
	private boolean checkAwards() {
		Award award = new Award(this);
		return award.checkMatches(this, mGameMode, prefs.difficulty);
	}

	/**
	 * Posted with a delay by onNextClicked and removed by both exit dialogs, so leaving during the
	 * delay never reaches finishGame.
	 */
	public Runnable finishGameTask = new Runnable() {
		public void run() {
			finishGame();
		}
	};

	/**
	 * A single match shows the finish dialog first, whose ready listener calls prepareForResults.
	 * A championship saves ch before going to results.
	 */
	private void finishGame() {
		if (mGameMode == GAMEMODE_SINGLE_MATCH) {
			// shows another dialog, where ready-listener calls
			// prepareForResults
			showQuickGameFinishedDialog();
		} else {
			// in championship
			ch.save(this);
			prepareForResults();
		}
	}

	/**
	 * Builds the results intent: a question id and a response for each answered normal round, then
	 * shootout question ids paired by index with lShootoutPoints. It then finishes this activity,
	 * so back does not return to the ended game.
	 */
	private void prepareForResults() {
		Intent intent = new Intent(getBaseContext(),
				(mGameMode == GAMEMODE_SINGLE_MATCH) ? ResultsQuestions.class
						: Results.class);

		// Preparing arrays
		int[] drawnQuestions = new int[lResponse.size()];
		int[] answers = new int[lResponse.size()];
		int[] drawnShootoutQuestions = new int[lShootoutPoints.size()];
		int[] shootoutPoints = new int[lShootoutPoints.size()];

		for (int i = 0; i < lResponse.size(); i++) {
			drawnQuestions[i] = allQuestions.get(lDrawnQuestions.get(i)).id; // specifies
																				// the
																				// questions
																				// ID
			answers[i] = lResponse.get(i);
		}
		// The shootout arrays are sized by lShootoutPoints but filled by walking
		// lDrawnShootoutQuestions, so lShootoutPoints must hold at least as many entries. Both
		// lists gain one entry per final shootout question.
		for (int i = 0; i < lDrawnShootoutQuestions.size(); i++) {
			drawnShootoutQuestions[i] = allShootoutQuestions
					.get(lDrawnShootoutQuestions.get(i)).id; // specifies the
																// questions ID
			shootoutPoints[i] = lShootoutPoints.get(i);
		}
		intent.putExtra("drawnquestions", drawnQuestions);
		intent.putExtra("drawnshootoutquestions", drawnShootoutQuestions);
		intent.putExtra("answers", answers);
		intent.putExtra("shootoutpoints", shootoutPoints);
		startActivity(intent);
		finish();
	}

	/**
	 * Loads the next question for the current state, draws bot answers, returns the pager to page
	 * 1 and restarts the countdown. In GAMESTATE_INTERMEZZO_NORMAL it resets the panels and
	 * reshuffles answerOrder for a new normal question. In a shootout state it shows a question
	 * only if the user answered right or the shootout is final; otherwise only the bots play.
	 */
	private void nextRound() {
		// set normal questions for nextRound
		if (mGameState == GAMESTATE_INTERMEZZO_NORMAL) {

			clearShootoutAnswers();
			for (int i = 0; i < 3; i++) {
				ltvPoints.get(i).setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.answ_panel_small));
				ltvPoints.get(i).setGravity(Gravity.CENTER);
			}

			// answerOrder must be reshuffled before drawBotAnswers below copies answerOrder[0]
			// into right-answering bots.
			answerOrder = Functions.Shuffle(answerOrder, true, true);
			txtQuestion
					.setText((allQuestions.get(lDrawnQuestions
							.get(questionRound))).question);
			answerView
					.nextRoundAnimation(
							answerOrder,
							(allQuestions.get(lDrawnQuestions.get(questionRound))).answer);

		}
		// if the player has won
		else {
			if ((answerOrder[0] == ch.players[0].answer)
					|| (mGameState == GAMESTATE_FINAL_SHOOTOUT)) {
				answerView.setButtons(ANSWERBUTTONS_ALL, ANSWERBUTTONS_NORMAL); // disable all
				// Reshuffled before drawBotAnswers copies the ordering into bots that draw a right
				// answer.
				shootoutAnswerOrder = Functions.Shuffle(shootoutAnswerOrder,
						true, true);
				if (mGameState == GAMESTATE_FINAL_SHOOTOUT) {
					// A final shootout takes a random question from the whole shootout pool, and
					// records its index and a 1 so the results screen lists it.
					clearShootoutAnswers();
					Random myRandom = new Random();
					int shootoutQOrdinal = myRandom
							.nextInt(allShootoutQuestions.size());
					txtQuestion
							.setText((allShootoutQuestions.get(shootoutQOrdinal)).question);
					answerView
							.setButtonText(
									mGameState,
									shootoutAnswerOrder,
									(allShootoutQuestions.get(shootoutQOrdinal)).answer);
					lDrawnShootoutQuestions.add(shootoutQOrdinal);
					lShootoutPoints.add(1);
				} else {
					// A round's shootout uses the question reserved for this round at
					// lDrawnShootoutQuestions[questionRound].
					txtQuestion
							.setText((allShootoutQuestions
									.get(lDrawnShootoutQuestions
											.get(questionRound))).question);
					answerView
							.setButtonText(
									mGameState,
									shootoutAnswerOrder,
									(allShootoutQuestions.get(lDrawnShootoutQuestions
											.get(questionRound))).answer);
				}
			}
		}
		drawBotAnswers(mGameMode, mGameState, prefs.shootout);
		gamePager.setCurrentItem(1);

		// now start timer
		mStartTime = System.currentTimeMillis();
		// Removing any pending run first keeps a single countdown going. The post runs on a later
		// pass of the main looper, so clearing mTicked below still happens before its first run.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mProgressStatus = 0;
		mHandler.postDelayed(mUpdateTimeTask, 0);

		for (int i = 0; i < 5; i++)
			mTicked[i] = false;
	}

	/**
	 * Needed because drawShootoutBotAnswers appends to these lists when it draws a right ordering.
	 */
	private void clearShootoutAnswers() {
		for (int i = 0; i < 9; i++) {
			ch.players[i].shootoutAnswers.clear();
		}
	}

	/**
	 * Runs every 10 ms while a question is open. It computes the time left from mStartTime against
	 * TIMEOUT_NORMAL or TIMEOUT_SHOOTOUT, ticks in the last five seconds, updates the bar and, on
	 * expiry, submits -1 through onAnswerClicked.
	 */
	public Runnable mUpdateTimeTask = new Runnable() {
		public void run() {

			long fullTime;
			long start = mStartTime;
			if (mGameState == GAMESTATE_NORMAL_QUESTION) {
				fullTime = TIMEOUT_NORMAL;
			} else {
				fullTime = TIMEOUT_SHOOTOUT;
			}
			long millis = start + fullTime - System.currentTimeMillis();
			// A task that runs late, past the end, counts as 0 seconds left.
			int seconds = (int) (Math.max(millis, 0) / 1000);
			seconds = seconds % 60;

			int hundredthseconds = (int) (millis / 10);
			hundredthseconds = hundredthseconds % 100;

			// One tick per second. With 3500 ms left, seconds is 3: once mTicked[4] was set during
			// the previous second, the first test fails, and seconds < 4 with mTicked[3] clear
			// plays the tick and sets mTicked[3]. No flag is set while sounds are off.
			if ((((seconds < 5) && (mTicked[4] == false))
					|| (((seconds < 4) && (mTicked[3] == false))
							|| (((seconds < 3) && (mTicked[2] == false))
									|| ((seconds < 2) && (mTicked[1] == false))
									|| ((seconds < 1) && (mTicked[0] == false)))))
					&& prefs.sounds) {
				mSoundManager.playSound(3);
				mTicked[seconds] = true;
			}

			// Under 10 ms left counts as expired. The task stops reposting itself before
			// onAnswerClicked(-1) evaluates the timeout.
			if (millis < 10) {
				vibe.vibrate(100);
				mHandler.removeCallbacks(this);
				onAnswerClicked(-1); // -> time is over !!!
				if (prefs.sounds)
					mSoundManager.playSound(3); // the last sound
				mTicked[seconds] = true;
			} else {
				mHandler.postDelayed(this, 10);
				// The remaining fraction is scaled to the bar's 2000 steps: half the time left
				// gives 1000.
				mProgressStatus = 2000 * (int) millis / (int) fullTime;
				pbCountdown.setProgress(mProgressStatus);
			}

		}
	};

	/**
	 * Builds the two exit confirmations used by showDialog. Yes stops the countdown and any
	 * delayed finish before finish(); the championship variant also removes all saved championship
	 * data.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;

		switch (id) {

		case DIALOG_EXIT:
			dialog = new AlertDialog.Builder(this).setMessage(
					R.string.are_you_sure_you_want_to_exit).setPositiveButton(
					R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// stop timer and a delayed finish
							mHandler.removeCallbacks(mUpdateTimeTask);
							mHandler.removeCallbacks(finishGameTask);
							finish();
						}
					}).setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// removeDialog drops the managed dialog, so the next back press builds
							// it anew.
							removeDialog(DIALOG_EXIT);
							dialog.cancel();
						}
					}).create();
			break;

		case DIALOG_EXIT_CHAMPIONSHIP:
			dialog = new AlertDialog.Builder(this).setMessage(
					R.string.are_you_sure_championship).setPositiveButton(
					R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// stop timer and a delayed finish
							mHandler.removeCallbacks(mUpdateTimeTask);
							mHandler.removeCallbacks(finishGameTask);
							Championship
									.removeAllChampionshipData(getApplicationContext());
							finish();
						}
					}).setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							removeDialog(DIALOG_EXIT_CHAMPIONSHIP);
							dialog.cancel();
						}
					}).create();
			break;
		}

		return dialog;
	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly: it always asks for confirmation first, and in a championship
		// a yes also discards the saved championship data.
		if (mGameMode == GAMEMODE_SINGLE_MATCH)
			showDialog(DIALOG_EXIT);
		else
			showDialog(DIALOG_EXIT_CHAMPIONSHIP);
	}

	// dialog listeners
	// -- Startmatch dialog
	private class OnStartMatchReadyListener implements StartMatchDialog.ReadyListener {
		public void ready() {
			// nextRound loads a normal question only in GAMESTATE_INTERMEZZO_NORMAL, so the state
			// is set first.
			setGameState(GAMESTATE_INTERMEZZO_NORMAL);
			nextRound();
		}
	}

	// show participants before every match
	private void showMatchStartDialog() {
		// Lists the three players of the user's match; in a championship the arrays have nine
		// cells but only the first three are filled. A bot's displayed skill is its ordinal plus
		// 80, so ordinal 5 shows 85.
		int[] mPictures = new int[(mGameMode == GAMEMODE_SINGLE_MATCH) ? 3 : 9];
		String[] mNames = new String[(mGameMode == GAMEMODE_SINGLE_MATCH) ? 3 : 9];
		String[] mSkills = new String[(mGameMode == GAMEMODE_SINGLE_MATCH) ? 3 : 9];

		mPictures[0] = opponent.lPictures.get(ch.players[ch.matches[ch.round * 3].player_pointer[0]].ordinal);
		mPictures[1] = opponent.lPictures.get(ch.players[ch.matches[ch.round * 3].player_pointer[1]].ordinal);
		mPictures[2] = opponent.lPictures.get(ch.players[ch.matches[ch.round * 3].player_pointer[2]].ordinal);
		mNames[0] = ch.players[ch.matches[ch.round * 3].player_pointer[0]].name;
		mNames[1] = ch.players[ch.matches[ch.round * 3].player_pointer[1]].name;
		mNames[2] = ch.players[ch.matches[ch.round * 3].player_pointer[2]].name;
		mSkills[0] = getResources().getString(R.string.dialog_you);
		mSkills[1] = getResources().getString(R.string.skill)
				+ ": "
				+ Integer.toString(ch.players[ch.matches[ch.round * 3].player_pointer[1]].ordinal
						+ 80);
		mSkills[2] = getResources().getString(R.string.skill)
				+ ": "
				+ Integer.toString(ch.players[ch.matches[ch.round * 3].player_pointer[2]].ordinal
						+ 80);

		// The title names either the quick match or the championship round, shown one-based as
		// ch.round + 1.
		String mTitle = (mGameMode == GAMEMODE_SINGLE_MATCH) ? getResources().getString(R.string.quick_match) :
			String.format(getResources().getString(R.string.ch_round), Integer.toString(ch.round+1)); 
		String mMessage = getResources().getString(R.string.participants);

		StartMatchDialog startMatchDialog = new StartMatchDialog(this,
				mPictures, mNames, mSkills, mTitle, mMessage,
				new OnStartMatchReadyListener());
		startMatchDialog.setCancelable(false);
		startMatchDialog.show();

	}

	// Startchamp dialog
	private class OnStartChampReadyListener implements
			StartChampionshipDialog.ReadyListener {
		public void ready() {
			// The championship overview is followed by the user's own match dialog.
			showMatchStartDialog();
		}
	}

	// show championship rounds
	private void showChampStartDialog() {
		// Fills nine cells in match order: 0-2 the user's match, 3-5 and 6-8 the two bot matches
		// of ch.round. Every bot gets the same ordinal-plus-80 skill text, and slot 0 is labelled
		// as the user.
		int[] mPictures = new int[(mGameMode == GAMEMODE_SINGLE_MATCH) ? 3 : 9];
		String[] mNames = new String[(mGameMode == GAMEMODE_SINGLE_MATCH) ? 3 : 9];
		String[] mSkills = new String[(mGameMode == GAMEMODE_SINGLE_MATCH) ? 3 : 9];

		mPictures[0] = opponent.lPictures.get(ch.players[ch.matches[ch.round * 3].player_pointer[0]].ordinal);
		mPictures[1] = opponent.lPictures.get(ch.players[ch.matches[ch.round * 3].player_pointer[1]].ordinal);
		mPictures[2] = opponent.lPictures.get(ch.players[ch.matches[ch.round * 3].player_pointer[2]].ordinal);
		mNames[0] = ch.players[ch.matches[ch.round * 3].player_pointer[0]].name;
		mNames[1] = ch.players[ch.matches[ch.round * 3].player_pointer[1]].name;
		mNames[2] = ch.players[ch.matches[ch.round * 3].player_pointer[2]].name;
		mSkills[0] = getResources().getString(R.string.dialog_you);
		mSkills[1] = getResources().getString(R.string.skill)
				+ ": "
				+ Integer.toString(ch.players[ch.matches[ch.round * 3].player_pointer[1]].ordinal
						+ 80);
		mSkills[2] = getResources().getString(R.string.skill)
				+ ": "
				+ Integer.toString(ch.players[ch.matches[ch.round * 3].player_pointer[2]].ordinal
						+ 80);

		String mTitle = getResources().getString(R.string.champ_participants);
		String mMessage = getResources().getString(R.string.matches);

		mPictures[3] = opponent.lPictures.get(ch.players[ch.matches[ch.round * 3 + 1].player_pointer[0]].ordinal);
		mPictures[4] = opponent.lPictures.get(ch.players[ch.matches[ch.round * 3 + 1].player_pointer[1]].ordinal);
		mPictures[5] = opponent.lPictures.get(ch.players[ch.matches[ch.round * 3 + 1].player_pointer[2]].ordinal);
		mPictures[6] = opponent.lPictures.get(ch.players[ch.matches[ch.round * 3 + 2].player_pointer[0]].ordinal);
		mPictures[7] = opponent.lPictures.get(ch.players[ch.matches[ch.round * 3 + 2].player_pointer[1]].ordinal);
		mPictures[8] = opponent.lPictures.get(ch.players[ch.matches[ch.round * 3 + 2].player_pointer[2]].ordinal);
		mNames[3] = ch.players[ch.matches[ch.round * 3 + 1].player_pointer[0]].name;
		mNames[4] = ch.players[ch.matches[ch.round * 3 + 1].player_pointer[1]].name;
		mNames[5] = ch.players[ch.matches[ch.round * 3 + 1].player_pointer[2]].name;
		mNames[6] = ch.players[ch.matches[ch.round * 3 + 2].player_pointer[0]].name;
		mNames[7] = ch.players[ch.matches[ch.round * 3 + 2].player_pointer[1]].name;
		mNames[8] = ch.players[ch.matches[ch.round * 3 + 2].player_pointer[2]].name;
		mSkills[3] = getResources().getString(R.string.skill)
				+ ": "
				+ Integer.toString(ch.players[ch.matches[ch.round * 3 + 1].player_pointer[0]].ordinal
						+ 80);
		mSkills[4] = getResources().getString(R.string.skill)
				+ ": "
				+ Integer.toString(ch.players[ch.matches[ch.round * 3 + 1].player_pointer[1]].ordinal
						+ 80);
		mSkills[5] = getResources().getString(R.string.skill)
				+ ": "
				+ Integer.toString(ch.players[ch.matches[ch.round * 3 + 1].player_pointer[2]].ordinal
						+ 80);
		mSkills[6] = getResources().getString(R.string.skill)
				+ ": "
				+ Integer.toString(ch.players[ch.matches[ch.round * 3 + 2].player_pointer[0]].ordinal
						+ 80);
		mSkills[7] = getResources().getString(R.string.skill)
				+ ": "
				+ Integer.toString(ch.players[ch.matches[ch.round * 3 + 2].player_pointer[1]].ordinal
						+ 80);
		mSkills[8] = getResources().getString(R.string.skill)
				+ ": "
				+ Integer.toString(ch.players[ch.matches[ch.round * 3 + 2].player_pointer[2]].ordinal
						+ 80);

		StartChampionshipDialog startMatchDialog = new StartChampionshipDialog(
				this, mPictures, ch.level, mNames, mSkills, mTitle, mMessage,
				new OnStartChampReadyListener());
		startMatchDialog.setCancelable(false);
		startMatchDialog.show();
	}

	// -- StartShootout dialog
	private class OnSOReadyListener implements StartShootoutDialog.ReadyListener {
		public void ready() {
			// nextRound shows the shootout question for whichever shootout state is set when the
			// dialog closes.
			nextRound();
		}
	}

	// show shootout starts
	private void showShootoutStartDialog() {
		// The arrays are sized by getGoodAnswers, which counts the same players this loop
		// collects. In GAMESTATE_SHOOTOUT_QUESTION those are the right answerers. In
		// GAMESTATE_FINAL_SHOOTOUT they are the players tied with the user, the slots
		// onNextClicked set to 0.
		int[] mPictures = new int[getGoodAnswers()];
		String[] mNames = new String[getGoodAnswers()];

		int iGoods = 0;
		for (int iPlayer = 0; iPlayer < 3; iPlayer++) {
			int iPlayerPointer = ch.matches[ch.round * 3].player_pointer[Functions.getDispPos(iPlayer)];
			if (mGameState == GAMESTATE_SHOOTOUT_QUESTION) {
				if (answerOrder[0] == ch.players[iPlayerPointer].answer) {
					mPictures[iGoods] = opponent.lPictures.get(ch.players[iPlayerPointer].ordinal);
					mNames[iGoods] = ch.players[iPlayerPointer].name;
					iGoods++;
				}
			} else if (mGameState == GAMESTATE_FINAL_SHOOTOUT) {
				if (ch.matches[ch.round * 3].points[0] == ch.matches[ch.round * 3].points[Functions.getDispPos(iPlayer)]) {
					mPictures[iGoods] = opponent.lPictures.get(ch.players[iPlayerPointer].ordinal);
					mNames[iGoods] = ch.players[iPlayerPointer].name;
					iGoods++;
				}
			}
		}

		String mTitle = (mGameState == GAMESTATE_SHOOTOUT_QUESTION) ? getResources().getString(R.string.shootout_follows)
				: getResources().getString(R.string.final_shootout_follows);
		String mMessage = getResources().getString(R.string.participants);

		StartShootoutDialog startShootoutDialog = new StartShootoutDialog(this,
				mPictures, mNames, prefs.name, mTitle, mMessage,
				new OnSOReadyListener());
		startShootoutDialog.setCancelable(false);
		startShootoutDialog.show();

	}

	// -- ShootoutResult dialog
	private class OnSRReadyListener implements
			ShootoutResultDialog.ReadyListener {
		public void ready() {
			// Refreshes the user's match scores once the results dialog closes.
			updatePoints(Integer.toString(ch.matches[ch.round * 3].points[0]),
					Integer.toString(ch.matches[ch.round * 3].points[1]),
					Integer.toString(ch.matches[ch.round * 3].points[2]));
		}
	}

	// shootout results dialog
	public void showShootoutResultDialog() {
		// Lists the shootout participants with penalty points, time and points. After a round's
		// shootout, or in GAMESTATE_NEXT_AFTER_NORMAL, these are the right answerers with their
		// earnedPoints. After a final shootout they are the players tied with the user, with their
		// finalShootoutPoints. Array sizes rely on getGoodAnswers counting the same players.
		int[] mPictures = new int[getGoodAnswers()];
		String[] mNames = new String[getGoodAnswers()];
		String[] mPenaltyPoints = new String[getGoodAnswers()];
		String[] mTime = new String[getGoodAnswers()];
		String[] mPoints = new String[getGoodAnswers()];

		int iGoods = 0;
		for (int iPlayer = 0; iPlayer < 3; iPlayer++) {
			int iPlayerPointer = ch.matches[ch.round * 3].player_pointer[Functions.getDispPos(iPlayer)];
			if ((mGameState == GAMESTATE_NEXT_AFTER_SHOOTOUT)
					|| (mGameState == GAMESTATE_NEXT_AFTER_NORMAL)) {
				if (answerOrder[0] == ch.players[iPlayerPointer].answer) {
					mPictures[iGoods] = opponent.lPictures.get(ch.players[iPlayerPointer].ordinal);
					mNames[iGoods] = ch.players[iPlayerPointer].name;
					mPenaltyPoints[iGoods] = Integer
							.toString(ch.players[iPlayerPointer].penaltyPoints)
							+ " "
							+ getResources().getString(R.string.penalty_points);
					mTime[iGoods] = Functions
							.convertTime(ch.players[iPlayerPointer].shootoutTimeNeeded)
							+ " "
							+ getResources().getString(R.string.seconds);
					mPoints[iGoods] = Integer
							.toString(ch.players[iPlayerPointer].earnedPoints)
							+ " "
							+ getResources().getString(R.string.points);
					iGoods++;
				}
			} else if (mGameState == GAMESTATE_NEXT_AFTER_FINAL_SHOOTOUT) {
				if (ch.matches[ch.round * 3].points[0] == ch.matches[ch.round * 3].points[Functions.getDispPos(iPlayer)]) {
					mPictures[iGoods] = opponent.lPictures.get(ch.players[iPlayerPointer].ordinal);
					mNames[iGoods] = ch.players[iPlayerPointer].name;
					mPenaltyPoints[iGoods] = Integer
							.toString(ch.players[iPlayerPointer].penaltyPoints)
							+ " "
							+ getResources().getString(R.string.penalty_points);
					mTime[iGoods] = Functions
							.convertTime(ch.players[iPlayerPointer].shootoutTimeNeeded)
							+ " "
							+ getResources().getString(R.string.seconds);
					mPoints[iGoods] = Integer
							.toString(ch.matches[ch.round * 3].finalShootoutPoints[Functions.getDispPos(iPlayer)])
							+ " "
							+ getResources().getString(R.string.points);

					iGoods++;
				}
			}
		}

		String mTitle;
		String mMessage;
		// The two result states get the results title; GAMESTATE_NEXT_AFTER_NORMAL gets the plain
		// shootout title with the two-others message.
		if ((mGameState == GAMESTATE_NEXT_AFTER_SHOOTOUT)
				|| (mGameState == GAMESTATE_NEXT_AFTER_FINAL_SHOOTOUT)) {
			mTitle = getResources().getString(R.string.shootout_results);
			mMessage = getResources().getString(R.string.participants);
		} else {
			mTitle = getResources().getString(R.string.shootout);
			mMessage = getResources().getString(R.string.shootoutMessageTwoOthers);
		}

		ShootoutResultDialog shootoutResultDialog = new ShootoutResultDialog(
				this, mPictures, mNames, prefs.name, mTitle, mMessage,
				mPenaltyPoints, mTime, mPoints, new OnSRReadyListener());
		shootoutResultDialog.setCancelable(false);
		shootoutResultDialog.show();
	}

	// -- QuickGameFinished dialog
	private class OnQMFReadyListener implements
			QuickGameFinishedDialog.ReadyListener {
		public void ready() {
			prepareForResults();
		}
	}

	/**
	 * A slot's position is 1 plus the number of slots with more points, or with equal points and
	 * more finalShootoutPoints. For example, points 10, 10, 7 with finalShootoutPoints 1, 0, -1
	 * give positions 1, 2, 3. Comparing a slot with itself adds nothing, since neither test holds.
	 */
	private void showQuickGameFinishedDialog() {
		int[] mPictures = new int[3];
		String[] mNames = new String[3];
		int[] mPositions = new int[3];
		String[] mPoints = new String[3];
		for (int iPlayer = 0; iPlayer < 3; iPlayer++) {
			mPositions[iPlayer] = 1;
			for (int iPB = 0; iPB < 3; iPB++) {
				if (ch.matches[0].points[iPlayer] < ch.matches[0].points[iPB]) {
					// another player has more points
					mPositions[iPlayer]++;
				} else {
					// same points - then we check the final shootout points
					if ((ch.matches[0].points[iPlayer] == ch.matches[0].points[iPB])
							&& (ch.matches[0].finalShootoutPoints[iPlayer] < ch.matches[0].finalShootoutPoints[iPB]))
						mPositions[iPlayer]++;
				}
			}
			mPictures[iPlayer] = opponent.lPictures.get(ch.players[ch.matches[ch.round * 3].player_pointer[iPlayer]].ordinal);
			mNames[iPlayer] = ch.players[ch.matches[ch.round * 3].player_pointer[iPlayer]].name;
			mPoints[iPlayer] = Integer
					.toString(ch.matches[ch.round * 3].points[iPlayer])
					+ " " + getResources().getString(R.string.points);
		}

		String mTitle = getResources().getString(R.string.match_finished);
		String mMessage = getResources().getString(R.string.participants);

		QuickGameFinishedDialog quickGameFinishedDialog = new QuickGameFinishedDialog(
				this, mPictures, mNames, mPoints, mPositions, mTitle, mMessage,
				new OnQMFReadyListener());
		quickGameFinishedDialog.setCancelable(false);
		quickGameFinishedDialog.show();
	}

	// set game stage-->de/activate buttons
	public void setGameState(int gameState) {
		// if the game is just started allow only to choose an answer
		if (gameState == GAMESTATE_NORMAL_QUESTION) {
			gamePager.setPagingEnabled(false);
			btnNext.setEnabled(false);
			btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.answ_selected_panel));
			
			answerView.enableButtons(true);
		} else if (gameState == GAMESTATE_SHOOTOUT_QUESTION) {
			answerView.enableButtons(true);
		} else if (gameState == GAMESTATE_INTERMEZZO_NORMAL) {
			gamePager.setPagingEnabled(false);
			btnNext.setEnabled(false);
			answerView.setButtons(ANSWERBUTTONS_ALL, ANSWERBUTTONS_NORMAL);
		} else if ((gameState == GAMESTATE_NEXT_AFTER_NORMAL)
				|| (gameState == GAMESTATE_NEXT_AFTER_SHOOTOUT)
				|| (gameState == GAMESTATE_NEXT_AFTER_FINAL_SHOOTOUT)) {
			// After an answer or a shootout, the user may swipe to other players' pages and press
			// Next.
			gamePager.setPagingEnabled(true);
			answerView.enableButtons(false);
			btnNext.setEnabled(true);
			btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.answ_panel));
			// On the last round the Next button shows the forward label, because onNextClicked
			// will finish instead of advancing.
			if (questionRound + 1 == ((mGameMode == GAMEMODE_SINGLE_MATCH) ? prefs.noofQuestions : NUMBER_OF_CHAMPIONSHIP_QUESTIONS))
				btnNext.setText(R.string.forward);
		} else if (gameState == GAMESTATE_FINAL_SHOOTOUT) {
			gamePager.setPagingEnabled(false);
			btnNext.setEnabled(false);
			btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.answ_selected_panel));
			
			answerView.enableButtons(true);
		} else if ((gameState == GAMESTATE_INTERMEZZO_SHOOTOUT)
				|| (gameState == GAMESTATE_INTERMEZZO_FINAL_SHOOTOUT)) {
			answerView.enableButtons(false);
			gamePager.setPagingEnabled(false);
		}
		// The state is stored only after the widgets are switched. A state not listed above
		// changes no widgets but is still stored.
		mGameState = gameState;
	}

	public int getGameState() {
		return mGameState;
	}

	/**
	 * Sets the answer panel and pager heights in dp by screen shape and size, converting with the
	 * display density. For example, 200 dp on a density-2.0 screen becomes 400 px.
	 */
	public void setViewHeights() {
		ViewGroup.LayoutParams answerViewParams = answerView.getLayoutParams();
		ViewGroup.LayoutParams gamePagerParams = gamePager.getLayoutParams();

		Configuration myConfig = getResources().getConfiguration();
		switch (myConfig.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) {
		case Configuration.SCREENLAYOUT_LONG_UNDEFINED:
			answerViewParams.height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 200, getResources()
							.getDisplayMetrics());
			gamePagerParams.height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 240, getResources()
							.getDisplayMetrics());
			break;
		case Configuration.SCREENLAYOUT_LONG_NO:
			// Only screens that are not long are split further by size class; long screens use one
			// pair of heights whatever their size.
			if ((myConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				answerViewParams.height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 480, getResources()
								.getDisplayMetrics());
				gamePagerParams.height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 720, getResources()
								.getDisplayMetrics());

			} else if ((myConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				answerViewParams.height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 320, getResources()
								.getDisplayMetrics());
				gamePagerParams.height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 480, getResources()
								.getDisplayMetrics());
			} else if ((myConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
				answerViewParams.height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 200, getResources()
								.getDisplayMetrics());
				gamePagerParams.height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 300, getResources()
								.getDisplayMetrics());
			} else {
				answerViewParams.height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 200, getResources()
								.getDisplayMetrics());
				gamePagerParams.height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 240, getResources()
								.getDisplayMetrics());
			}
			break;
		case Configuration.SCREENLAYOUT_LONG_YES:
			answerViewParams.height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 240, getResources()
							.getDisplayMetrics());
			gamePagerParams.height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 360, getResources()
							.getDisplayMetrics());
			break;
		default:
			answerViewParams.height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 160, getResources()
							.getDisplayMetrics());
			gamePagerParams.height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 240, getResources()
							.getDisplayMetrics());
			break;
		}

		answerView.setLayoutParams(answerViewParams);
		gamePager.setLayoutParams(gamePagerParams);
	}

	/**
	 * Lets the user look at other players after a round. Each page position is mapped to a slot of
	 * the user's match through Functions.getDispPos, and page 1 is where the pager is reset to.
	 */
	private class OnPageChangeListener extends
			ViewPager.SimpleOnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			if (mGameState == GAMESTATE_NEXT_AFTER_NORMAL) {
				setAnswerButtonsAfterNormal(Functions.getDispPos(position));
			} else if ((mGameState == GAMESTATE_NEXT_AFTER_SHOOTOUT)
					|| (mGameState == GAMESTATE_NEXT_AFTER_FINAL_SHOOTOUT)) {
				int iPlayerPointer = ch.matches[ch.round * 3].player_pointer[Functions.getDispPos(position)];
				// A player's shootout ordering is shown only if they took part: a right answer in
				// a round's shootout, or finalShootoutPoints above -1 in a final one. Otherwise
				// the pager snaps back to page 1.
				if (((mGameState == GAMESTATE_NEXT_AFTER_SHOOTOUT) && (answerOrder[0] == ch.players[iPlayerPointer].answer))
						|| ((mGameState == GAMESTATE_NEXT_AFTER_FINAL_SHOOTOUT) && (ch.matches[ch.round * 3].finalShootoutPoints[Functions.getDispPos(position)] > -1))) {
					// Reads the first four shootoutAnswers entries, so a shown player's list must
					// hold at least four; a -1 among them marks a timeout.
					int[] playerAnswerOrder = new int[4];
					for (int i = 0; i < 4; i++) {
						playerAnswerOrder[i] = ch.players[iPlayerPointer].shootoutAnswers
								.get(i);
					}
					// Switching to an intermezzo state locks the answer buttons and the pager.
					// Since only the NEXT_AFTER states are handled above, later page changes are
					// ignored until the state is set back.
					setGameState((mGameState == GAMESTATE_NEXT_AFTER_SHOOTOUT) ? GAMESTATE_INTERMEZZO_SHOOTOUT
							: GAMESTATE_INTERMEZZO_FINAL_SHOOTOUT);
					boolean timeout = false;
					if (ch.players[iPlayerPointer].shootoutAnswers
							.contains(-1)) {
						timeout = true; // player ran out of time
					}
					answerView.orderPlayerAnswers(playerAnswerOrder, shootoutAnswerOrder,
							timeout, true);
				} else {
					// not possible for other players to see his/her shootout answers
					gamePager.setCurrentItem(1);
				}
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}

	// random answers for the bots
	public void drawBotAnswers(int gameMode, int gameState, boolean shootout) {
		// For a new normal question, bots 1 up to 2 (single match) or 8 (championship) each get an
		// answer. Here bots are indexed into ch.players directly, not through player_pointer.
		int cntPlayer = 0;
		if (gameMode == GAMEMODE_SINGLE_MATCH)
			cntPlayer = 3;
		else
			cntPlayer = 9;

		Random myRandom = new Random();

		if (gameState == GAMESTATE_INTERMEZZO_NORMAL) {
			for (int iPlayer = 1; iPlayer < cntPlayer; iPlayer++) {
				boolean isRightAnswer = false;
				// The chance of a right answer, in percent, is 60 + ordinal - 2 * difficulty.
				// Ordinal 10 on difficulty 5 gives 60, so nextInt(100) below 60 wins.
				if (myRandom
						.nextInt(100) < (60 + (ch.players[iPlayer].ordinal) - (allQuestions
						.get(lDrawnQuestions.get(questionRound)).difficulty * 2))) {
					isRightAnswer = true;
				} else {
					isRightAnswer = false;
				}
				if (isRightAnswer == true) {
					for (int iChoice = 0; iChoice < 4; iChoice++) {
						if (answerOrder[0] == iChoice) {
							ch.players[iPlayer].answer = iChoice;

						}
					}
				} else {
					// check if the choice is wrong!
					boolean ok;
					// A wrong answer is redrawn from 0 to 3 until it differs from answerOrder[0].
					do {
						ok = true;
						ch.players[iPlayer].answer = myRandom.nextInt(4);
						for (int iChoice = 0; iChoice < 4; iChoice++) {
							if (answerOrder[0] == ch.players[iPlayer].answer) {
								ok = false;
							}
						}
					} while (ok == false);
				}
			}
			// In a championship with shootouts on, players 3-8 of both bot matches also get a
			// shootout ordering and time now, because evaluateOtherMatches compares their
			// shootoutTimeNeeded right after the user answers.
			if ((gameMode != GAMEMODE_SINGLE_MATCH) && (shootout == true))
				drawShootoutBotAnswers(3, 8);
		} else if ((shootout == true) || (gameState == GAMESTATE_FINAL_SHOOTOUT)) {
			// In a round's shootout or a final shootout, only the two bots of the user's match get
			// new orderings.
			drawShootoutBotAnswers(1, 2);
		}
	}

	/**
	 * Gives the bots from fromPlayer to toPlayer, inclusive, a four-button shootout ordering and a
	 * time. Numbers below 3 are slots of the user's match; higher numbers map to match n / 3, slot
	 * n % 3, so 7 is slot 1 of ch.round * 3 + 2.
	 */
	public void drawShootoutBotAnswers(int fromPlayer, int toPlayer) {
		Random myRandom = new Random();
		for (int iPlayer = fromPlayer; iPlayer < toPlayer + 1; iPlayer++) {

			int iPlayerPointer = 0;

			if (iPlayer < 3)
				iPlayerPointer = ch.matches[ch.round * 3].player_pointer[iPlayer];
			else {
				int iMatch = iPlayer / 3;
				int iPlayerInMatch = iPlayer % 3;
				iPlayerPointer = ch.matches[ch.round * 3 + iMatch].player_pointer[iPlayerInMatch];
			}

			// The chance of a right ordering, in percent, is ordinal + 41 minus the difficulty of
			// the current normal question. Ordinal 10 and difficulty 5 give 46.
			boolean isRightAnswer = false;

			// function to check if the answer is right
			if (myRandom
					.nextInt(100) < ((ch.players[iPlayerPointer].ordinal)
					+ 41 - allQuestions.get(lDrawnQuestions.get(questionRound)).difficulty)) {
				isRightAnswer = true;
			} else {
				isRightAnswer = false;
			}
			// A right draw appends the correct ordering to whatever the list already holds. A
			// wrong draw clears the list and repeats Functions.Shuffle until the ordering differs
			// from shootoutAnswerOrder.
			if (isRightAnswer == true) {
				for (int iChoice = 0; iChoice < 4; iChoice++) {
					ch.players[iPlayerPointer].shootoutAnswers
							.add(shootoutAnswerOrder[iChoice]);
				}
			} else {
				ch.players[iPlayerPointer].shootoutAnswers.clear();
				boolean ok;
				int[] soa = new int[4];
				do {
					ok = true;
					soa = Functions.Shuffle(soa, true, true);
					if (Arrays.equals(soa, shootoutAnswerOrder))
						ok = false;
				} while (ok == false);
				for (int i = 0; i < 4; i++)
					ch.players[iPlayerPointer].shootoutAnswers.add(soa[i]);
			}
			// shootoutTimeNeeded ranges from 4000 to 19999; the lower value ranks better when
			// penaltyPoints are equal.
			ch.players[iPlayerPointer].shootoutTimeNeeded = 4000 + myRandom
					.nextInt(16000);
		}
	}

}
