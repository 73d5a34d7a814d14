package com.lorbevel.quizheads.constants;

import com.lorbevel.quizheads.R;

/**
 * 
 * <strong>QuizheadsConstants - constants to be used anywhere in the application.</strong>
 * <br />
 * 
 * This interface contains the constants to be used throughout the application.
 * Most of these constants describe the state of the game (the current state of the game loop,
 * or misc. attributes of the current game). These can be thought as equivalent to a C "enum"
 * or "#define", but can be used either as ordinals or a numerical equivalents in Java. The
 * constants also contain some implementation defaults (ie. number of championship questions)
 * 
 * The constants are split to several sections by functionality.
 * 
 * As a general naming rule, constants longer than a word are in the form ALL_CAPITALS_WITH
 * UNDERSCORES.
 */
public interface QuizheadsConstants {
	// Database-related
	public static final String DATABASE_NAME = "quiz";
	/**
	 * Raising this makes the open helper call QuestionDatabase.onUpgrade, which deletes the whole
	 * database file rather than migrating it.
	 */
	public static final int DATABASE_VERSION = 3;
	// Field and table names of the question, private question and drawn question tables
	public static final String[] DATABASE_FIELDS = { "_id", "subject", "question", "answer1", "answer2", "answer3",
			"answer4", "note", "difficulty" };
	/**
	 * Order matters: QuestionManager reads indices 0 to 2 as the private normal tables and indices
	 * 3 to 5 as the private shootout tables.
	 */
	public static final String[] PRIVATE_TABLE_NAMES = { "private_normal_1", "private_normal_2", "private_normal_3",
			"private_shootout_1", "private_shootout_2", "private_shootout_3" };
	/**
	 * Index 0 is the normal table and index 1 the shootout table.
	 * QuestionDatabase.insertDrawnQuestion picks the question table to count from the character at
	 * position 6 of the name. That character is 'n' only in "drawn_normal", so renaming these
	 * changes that choice.
	 */
	public static final String[] DRAWN_TABLES = { "drawn_normal", "drawn_shootout" };
	/**
	 * Column 1 holds the drawn question ID as text. insertDrawnQuestion writes it, and
	 * QuestionManager.fillExcludedQuestions reads it back by column index.
	 */
	public static final String[] DRAWN_FIELDS = { "_id", "drawn" };

	// Game mode (start new championship, continue the existing one, or start a
	// simple match)
	public static final int GAMEMODE_START_CHAMPIONSHIP = 1;
	public static final int GAMEMODE_CONTINUE_CHAMPIONSHIP = 2;
	public static final int GAMEMODE_SINGLE_MATCH = 0;

	// Number of championship questions
	public static final int NUMBER_OF_CHAMPIONSHIP_QUESTIONS = 10;
	
	// The percentage of questions which are originated between current championship level and the
	// next
	public static final int PCT_OF_QUESTIONS_IN_DIFFICULTY_RANGE = 75;

	// Various dialog enums 
	public static final int DIALOG_START = 0;
	public static final int DIALOG_EXIT = 1;
	public static final int DIALOG_EXIT_CHAMPIONSHIP = 2;
	public static final int DIALOG_SHOOTOUT = 3;
	public static final int DIALOG_SHOOTOUT_RESULT = 4;
	public static final int DIALOG_SINGLE_MATCH_FINISHED = 5;
	
	
	/**
	 * Four labels, one for each answer column, answer1 to answer4 in DATABASE_FIELDS.
	 */
	public static final String[] ORDINALBUTTONS_NORMAL = { "A", "B", "C", "D" }; // The
																					// ordinals
																					// for
																					// normal
																					// question
																					// buttons
																					// (A-D)
	public static final long TIMEOUT_NORMAL = 15000L; // The timeout (in
														// milliseconds) for
														// normal questions

	// The states a single answer button can take
	public static final int ANSWERBUTTONS_NORMAL = 0; // Normal state
	public static final int ANSWERBUTTONS_GOOD = 1; // Good answer
	public static final int ANSWERBUTTONS_WRONG = 2; // Wrong answer
	public static final int ANSWERBUTTONS_SELECTED = 3; // Selected answer
	/**
	 * -1 lies outside the single-button states 0 to 3, so it cannot be mistaken for one of them.
	 */
	public static final int ANSWERBUTTONS_ALL = -1; // "Meta-state": refers to
													// all buttons at once
													
	// Miscellaneous constants
	public static final int AWARDS_COUNT = 23; // A constant referring to the
												// number of awards the user can
												// gain
												
	public static final String STATS_PREFS_FILENAME = "StatPrefs"; // Filename of statistics preferences
	public static final String AWARDS_PREFS_FILENAME = "AwardsPrefs";
	public static final String CHAMP_PREFS_FILENAME = "ChampPrefs";

	public static final String QUIZHEADS_EMAIL_ADDRESS = "android@quizmaker.example";
	public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

	
	// General settings - current preferences
	public static final String PREFS_MAIN = "QuizheadsPrefs";

	// Answer button drawables
	public static final int ANSWERBUTTONS_CIRCLE_NORMAL = R.drawable.answ_circle;
	public static final int ANSWERBUTTONS_CIRCLE_GOOD = R.drawable.answ_corr_circle;
	public static final int ANSWERBUTTONS_CIRCLE_WRONG = R.drawable.answ_incorr_circle;
	public static final int ANSWERBUTTONS_CIRCLE_SELECTED = R.drawable.answ_selected_circle;

	/**
	 * Each button state from ANSWERBUTTONS_NORMAL to ANSWERBUTTONS_SELECTED has a circle, a panel
	 * and a small panel drawable.
	 */
	public static final int ANSWERBUTTONS_PANEL_NORMAL = R.drawable.answ_panel;
	public static final int ANSWERBUTTONS_PANEL_GOOD = R.drawable.answ_corr_panel;
	public static final int ANSWERBUTTONS_PANEL_WRONG = R.drawable.answ_incorr_panel;
	public static final int ANSWERBUTTONS_PANEL_SELECTED = R.drawable.answ_selected_panel;
	public static final int ANSWERBUTTONS_PANEL_NORMAL_SMALL = R.drawable.answ_panel_small;
	public static final int ANSWERBUTTONS_PANEL_GOOD_SMALL = R.drawable.answ_corr_panel_small;
	public static final int ANSWERBUTTONS_PANEL_WRONG_SMALL = R.drawable.answ_incorr_panel_small;
	public static final int ANSWERBUTTONS_PANEL_SELECTED_SMALL = R.drawable.answ_selected_panel_small;

	// Those normal game loop constants which represent a state
	public static final int GAMESTATE_NORMAL_QUESTION = 0; // The game shows a
															// normal question
	public static final int GAMESTATE_SHOOTOUT_QUESTION = 1; // The game shows a
																// shootout
																// question
	public static final int GAMESTATE_NEXT_AFTER_NORMAL = 2; // Next step after
																// a normal
																// question
	public static final int GAMESTATE_NEXT_AFTER_SHOOTOUT = 3; // Next step after
																// a shootout
																// question
	public static final int GAMESTATE_FINAL_SHOOTOUT = 4; // The final shootout
	/**
	 * The step states 0 to 5 and the intermezzo states 6 to 8 share one numbering, so every value
	 * must stay distinct.
	 */
	public static final int GAMESTATE_NEXT_AFTER_FINAL_SHOOTOUT = 5; // Next step
																		// after the
																		// final
																		// shootout
	// Those constants which represent intermediary states
	public static final int GAMESTATE_INTERMEZZO_NORMAL = 6; // Intermezzo after
																// a normal
																// question
	public static final int GAMESTATE_INTERMEZZO_SHOOTOUT = 7; // Intermezzo
																// after a
																// shootout
																// question
	public static final int GAMESTATE_INTERMEZZO_FINAL_SHOOTOUT = 8; // Intermezzo
																		// around
																		// the
																		// final
																		// shootout

	public static final int STAT_NORMAL_RIGHT = 0; // Statistics slot: normal
													// question answered
													// correctly
	public static final int STAT_NORMAL_WRONG = 1; // Statistics slot: normal
													// question answered
													// incorrectly
	public static final int STAT_NORMAL_TIMEOUT = 2; // Statistics slot: normal
														// question not answered
														// in time
	public static final int STAT_SHOOTOUT_RIGHT = 3; // Statistics slot: shootout
														// question answered
														// correctly
	public static final int STAT_SHOOTOUT_WRONG = 4; // Statistics slot: shootout
														// question answered
														// incorrectly
	public static final int STAT_SHOOTOUT_TIMEOUT = 5; // Statistics slot:
														// shootout question not
														// answered in time

	public static final long TIMEOUT_SHOOTOUT = 25000L; // The timeout
														// applicable during a
														// shootout

}
