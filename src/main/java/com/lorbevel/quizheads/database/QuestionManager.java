package com.lorbevel.quizheads.database;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;

import com.lorbevel.quizheads.Preferences;
import com.lorbevel.quizheads.R;
import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.entity.QuestionBundle;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used as an interface between the database and the local memory,
 * not to mention using processor time to process the questions. All methods
 * related to the questions as a list of bundle objects go here. This class is
 * not a singleton - there may be more than one instance using the same database
 * connection.
 */
public class QuestionManager implements QuizheadsConstants {

	// The context used for database access
	Context mContext;
	// These integer lists will contain the questions that have been drawn
	// previously (read from the drawn questions tables)
	public List<Integer> excludedQuestions = new ArrayList<Integer>();
	/**
	 * Both lists hold the values stored in the drawn column of the drawn tables.
	 */
	public List<Integer> excludedShootoutQuestions = new ArrayList<Integer>();

	/**
	 * Creates a question manager for the given context and applies the locale
	 * from the preferences.
	 * 
	 * @param context The current context
	 */
	public QuestionManager(Context context) {
		super();
		mContext = context;
		// Localisation options
		Configuration config = new Configuration();
		// The locale is applied before any string resource is read, because the table names used
		// in fillExcludedQuestions come from resources.
		config.locale = Preferences.getLocaleFromPreferences(context);
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	/**
	 * The constructor to initialise the question manager. The context in which 
	 * we initialise the manager must be supplied, as well as the number of 
	 * championship questions (normal questions). 
	 * @param context The application context the database belongs to (or will belong to)
	 * @param noOfQuestions The number of questions to be asked in each part of the 
	 * championship mode
	 */
	public QuestionManager(Context context, int noOfQuestions) {
		this(context);
		// Fill up excluded questions from the database. At the moment, this
		// amounts to the
		// two drawn questions tables.
		fillExcludedQuestions(context, noOfQuestions);
	}

	/**
	 * Drawing the normal questions. Each question already drawn in the same
	 * championship is not drawn. The string array of integers is then saved
	 * into the database so they won't be asked again. 
	 * 
	 * @param questions
	 *            A linear list containing the normal/championship questions in
	 *            the QuestionBundle format
	 * @param noOfQuestions
	 *            The number of questions to be drawn
	 * @param difficulty
	 *            The general level of questions to be used. This is used in the
	 *            championship mode, when the level of difficulty is gradually
	 *            increasing.
	 * @return Ordinals of the items in the questions list which have been drawn 
	 */
	public List<Integer> drawNormalQuestions(List<QuestionBundle> questions, int noOfQuestions, int difficulty) {
		// This list holds positions in the questions list, while newExcludedNormalQuestions holds
		// question IDs. Callers index questions with the returned values.
		List<Integer> lDrawnQuestions = new ArrayList<Integer>();
		String[] newExcludedNormalQuestions = new String[noOfQuestions];
		SecureRandom myRandom = new SecureRandom();
		// free counts the questions that are not excluded. Once each of them is drawn, questions
		// are drawn again; with none free, excluded ones are drawn too.
		int free = countNotExcluded(questions, excludedQuestions);
		// We create a proper number of normal questions with randomly selected
		// indices
		for (int i = 0; i < noOfQuestions; i++) {
			int rq;
			boolean ok;
			do {
				// The retry loop only ends once an acceptable question is found. An empty list
				// makes nextInt throw.
				rq = myRandom.nextInt(questions.size());
				int rqId = questions.get(rq).id;
				// Questions from earlier championships are excluded by question ID, and repeats
				// within this draw by list position.
				ok = (free == 0 || listExcludesInteger(rqId, excludedQuestions))
						&& (lDrawnQuestions.size() >= free || listExcludesInteger(rq, lDrawnQuestions));
				int z = questions.get(rq).difficulty;
				// Difficulty level d covers question difficulties 3d+1 to 3(d+1): d=0 gives 1 to
				// 3, and d=2 gives 7 to 9. A question outside the band is rejected with
				// probability 75/100, so about one in four out-of-band draws is kept.
				int minDifficulty = 3 * difficulty + 1;
				int maxDifficulty = 3 * (difficulty + 1);
				// Select a random value so we can eliminate the ones with uneven difficulty levels
				// (ie. level is not in the difficulty range)
				if ((z > maxDifficulty || z < minDifficulty) && myRandom.nextInt(100) < PCT_OF_QUESTIONS_IN_DIFFICULTY_RANGE) {
					ok = false;
				}
				if (ok) {
					lDrawnQuestions.add(rq);
					// After the add, size()-1 equals i, so every slot of the array is filled by
					// the end of the loop.
					newExcludedNormalQuestions[lDrawnQuestions.size() - 1] = Integer.toString(questions.get(rq).id);
				}
			} while (!ok);
		}
		// The drawn IDs are stored at once. The name must keep 'n' at position 6 for
		// insertDrawnQuestion to count against the normal table.
		QuestionDatabase.getInstance(mContext).insertDrawnQuestion(DRAWN_TABLES[0], newExcludedNormalQuestions);
		return lDrawnQuestions;
	}

	/**
	 * Selects a given number of questions randomly from an array of shootout
	 * questions (Bundle objects) and returns the ordinals (in the array) of the 
	 * drawn questions.
	 * 
	 * @param shootoutQuestions
	 *            Array of shootout questions to select from
	 * @param noOfQuestions
	 *            Number of questions to select
	 * @param difficulty
	 *            The level of difficulty for the championship
	 * @return Array of ordinals in original list of questions for the questions 
	 * selected
	 */
	public List<Integer> drawShootoutQuestions(List<QuestionBundle> shootoutQuestions, int noOfQuestions, int difficulty) {

		List<Integer> lDrawnShootoutQuestions = new ArrayList<Integer>();
		String[] newExcludedShootoutQuestions = new String[noOfQuestions];
		SecureRandom myRandom = new SecureRandom();
		int free = countNotExcluded(shootoutQuestions, excludedShootoutQuestions);
		for (int i = 0; i < noOfQuestions; i++) {
			int rq;
			boolean ok;
			do {
				rq = myRandom.nextInt(shootoutQuestions.size());
				int rqId = shootoutQuestions.get(rq).id;
				// The same rules as in drawNormalQuestions apply, with the shootout exclusion list
				// and table.
				ok = (free == 0 || listExcludesInteger(rqId, excludedShootoutQuestions))
						&& (lDrawnShootoutQuestions.size() >= free || listExcludesInteger(rq, lDrawnShootoutQuestions));
				int z = shootoutQuestions.get(rq).difficulty;
				int minDifficulty = 3 * difficulty + 1;
				int maxDifficulty = 3 * (difficulty + 1);
				if ((z > maxDifficulty || z < minDifficulty) && myRandom.nextInt(100) < PCT_OF_QUESTIONS_IN_DIFFICULTY_RANGE) {
					ok = false;
				}
				if (ok) {
					lDrawnShootoutQuestions.add(rq);
					newExcludedShootoutQuestions[lDrawnShootoutQuestions.size() - 1] = Integer.toString(shootoutQuestions.get(rq).id);
				}

			} while (!ok);
			
		}
		QuestionDatabase.getInstance(mContext).insertDrawnQuestion(DRAWN_TABLES[1], newExcludedShootoutQuestions);

		return lDrawnShootoutQuestions;
	}

	/**
	 * Returns true if the IntList doesn't contain the Integer being compared
	 * 
	 * @param id
	 *            The Integer id being compared
	 * @param list
	 *            The list which is checked for the id (should not contain it)
	 * @return true, if the list does not contain the integer, or false
	 */
	private boolean listExcludesInteger(int id, List<Integer> list) {
		// This returns true for an empty list.
		boolean ok = true;
		for (int i = 0; i < list.size(); i++) {
			if (id == list.get(i).intValue()) {
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * Counts the questions whose ID is not in the excluded list.
	 */
	private int countNotExcluded(List<QuestionBundle> questions, List<Integer> excluded) {
		int free = 0;
		for (QuestionBundle q : questions)
			if (listExcludesInteger(q.id, excluded)) free++;
		return free;
	}

	/**
	 * This method is there to use the database to get the IDs of the previously drawn 
	 * questions (if any).
	 * @param context The current context
	 * @param noofQuestions The number of questions 
	 */
	public void fillExcludedQuestions(Context context, int noofQuestions) {
		// First, let's get the list of normal questions which had been selected
		// according to the database
		Cursor c = QuestionDatabase.getInstance(context).getDrawnNormalQuestions();
		// On an empty cursor isAfterLast is already true, so the loop is skipped.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			// Column 1 is the drawn column. A value that is not an integer throws
			// NumberFormatException.
			excludedQuestions.add(Integer.parseInt(c.getString(1)));
			c.moveToNext();
		}
		c.close();

		// Now for the shootout questions..
		Cursor ct = QuestionDatabase.getInstance(context).getDrawnShootoutQuestions();
		ct.moveToFirst();
		while (!ct.isAfterLast()) {
			excludedShootoutQuestions.add(Integer.parseInt(ct.getString(1)));
			ct.moveToNext();
		}
		ct.close();

		// If fewer undrawn questions remain than needed, we clear the drawn
		// questions table(s).

		int remaining = (int) (QuestionDatabase.getInstance(context).getRecordCount(context.getResources().getString(R.string.database_table_normal)) - excludedQuestions.size());
		if (remaining < noofQuestions) {
			QuestionDatabase.getInstance(context).deleteTable(DRAWN_TABLES[0]);
			excludedQuestions.clear();
		}
		remaining = (int) (QuestionDatabase.getInstance(context).getRecordCount(context.getResources().getString(R.string.database_table_shootout)) - excludedShootoutQuestions.size());
		if (remaining < noofQuestions) {
			QuestionDatabase.getInstance(context).deleteTable(DRAWN_TABLES[1]);
			excludedShootoutQuestions.clear();
		}

	}

	/**
	 * This is a method which fills up the linear list of normal questions 
	 * according to the settings. First, global questions are fetched 
	 * from the database, then private questions are added to the list. If the includeUsed flag 
	 * is set, then the previously drawn questions are also added to the list.
	 * @param context The current context
	 * @param privateQuestions A flag which indicates if we want to include private questions
	 * @param includeUsed A flag which indicates if we want to include previously drawn 
	 * normal questions
	 * @return A linear list of normal questions
	 */
	public List<QuestionBundle> fillQuestions(Context context, int privateQuestions, boolean includeUsed) {
		// Each question is saved into the linear list as a QuestionBundle
		// object.
		
		List<QuestionBundle> questions = new ArrayList<QuestionBundle>();
		Cursor cNormal = QuestionDatabase.getInstance(context).getNormalQuestions(DATABASE_FIELDS);
		int fullNormalCount = cNormal.getCount();
		// With privateQuestions 1 and includeUsed false the public questions are skipped, so only
		// the private questions added below are returned.
		if (!(privateQuestions == 1 && !includeUsed)) {
			cNormal.moveToFirst();
			while (!cNormal.isAfterLast()) {
				// A row is skipped when its ID is in excludedQuestions, unless includeUsed is set.
				if (!excludedQuestions.contains(Integer.valueOf(cNormal.getString(0))) || includeUsed) {
					questions.add(new QuestionBundle(
							Integer.parseInt(cNormal.getString(0)),
							Integer.parseInt(cNormal.getString(1)), cNormal
									.getString(2), new String[] {
									cNormal.getString(3), cNormal.getString(4),
									cNormal.getString(5), cNormal.getString(6) },
							cNormal.getString(7), Integer
									.parseInt(cNormal.getString(8))));
				}
				cNormal.moveToNext();
			}
		}
		cNormal.close();
			// Now, we add the personal questions, if needed.
			if (!(privateQuestions == 0)) {
				// Private IDs start after the public row count and go on through the three
				// tables: with 500 public rows, the first private row gets ID 500.
				int ordinal1 = fullNormalCount;
				for (int i = 0; i < 3; i++) {
					Cursor c = QuestionDatabase.getInstance(context).getPrivateQuestions(PRIVATE_TABLE_NAMES[i], DATABASE_FIELDS);
					c.moveToFirst();
					while (!c.isAfterLast()) {
						questions.add(new QuestionBundle(ordinal1,
								Integer.parseInt(c.getString(1)), c
										.getString(2), new String[] {
										c.getString(3), c.getString(4),
										c.getString(5), c.getString(6) }, c
										.getString(7), Integer.parseInt(c
										.getString(8))));
						c.moveToNext();
						ordinal1++;
					}
					c.close();
				}
			}
	return questions;
	}

	/**
	 * Fills up the linear list of shootout questions. This method is similar to the 
	 * fillQuestions method, as it also takes the questions from the underlying 
	 * database. The content, including the personal questions, is 
	 * specified by the method's arguments.
	 * 
	 * 
	 * @param context The current context
	 * @param privateQuestions Flag for adding private questions
	 * @param includeUsed Flag of adding already considered/drawn questions
	 * @return A linear list of filled up shootout Q&A
	 */
	public List<QuestionBundle> fillShootoutQuestions(Context context, int privateQuestions, boolean includeUsed) {
		// Each question is saved into the linear list as a QuestionBundle
		// object.

		List<QuestionBundle> shootoutQuestions = new ArrayList<QuestionBundle>();
		Cursor cShootout = QuestionDatabase.getInstance(context).getShootoutQuestions(DATABASE_FIELDS);
		int fullShootoutCount = cShootout.getCount();
		int ordinal = 0;
		if (!(privateQuestions == 1 && !includeUsed)) {
			cShootout.moveToFirst();
			while (!cShootout.isAfterLast()) {
				if (!excludedShootoutQuestions.contains(Integer.valueOf(cShootout.getString(0))) || includeUsed) {
					shootoutQuestions.add(new QuestionBundle(
							Integer.parseInt(cShootout.getString(0)),
							Integer.parseInt(cShootout.getString(1)), cShootout
									.getString(2), new String[] {
									cShootout.getString(3),
									cShootout.getString(4),
									cShootout.getString(5),
									cShootout.getString(6) }, cShootout
									.getString(7), Integer
									.parseInt(cShootout.getString(8))));
				}
				cShootout.moveToNext();
			}
		}
		cShootout.close();

		// As in fillQuestions, private shootout questions are added for privateQuestions 1 and 2,
		// whatever includeUsed is.
		if (!(privateQuestions == 0)) {
			ordinal = fullShootoutCount;
			for (int i = 0; i < 3; i++) {
				// Indices 3 to 5 are the private shootout tables.
				Cursor ct = QuestionDatabase.getInstance(context).getPrivateQuestions(PRIVATE_TABLE_NAMES[i + 3], DATABASE_FIELDS);
				ct.moveToFirst();
				while (!ct.isAfterLast()) {
					shootoutQuestions.add(new QuestionBundle(ordinal,
							Integer.parseInt(ct.getString(1)), ct
									.getString(2), new String[] {
									ct.getString(3), ct.getString(4),
									ct.getString(5), ct.getString(6) }, ct
									.getString(7), Integer.parseInt(ct
									.getString(8))));
					ct.moveToNext();
					ordinal++;
				}
				ct.close();
			}
		}
		return shootoutQuestions;
	}
	
	
	
}
