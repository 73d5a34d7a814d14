package com.lorbevel.quizheads.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorbevel.quizheads.Preferences;
import com.lorbevel.quizheads.R;
import com.lorbevel.quizheads.constants.QuizheadsConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The database/layer class for manipulating the question database of Quizheads.
 * All database operations connecting to the question database is to be a method
 * in this class. The class is a singleton.
 */
public class QuestionDatabase extends SQLiteOpenHelper implements QuizheadsConstants {

	/**
	 * One shared helper per process. Later getInstance calls reuse it but still overwrite the
	 * static context, table names and path below.
	 */
	private static QuestionDatabase instance = null;
	private static Context mContext;
	private static String path;
	private static String tableShootout;
	public static String tableNormal;
	private SQLiteDatabase db;

	/**
	 * The getInstance function is the one which returns the instance of the
	 * database connection. As this class is a singleton, this is the only place
	 * to call the private constructor from. The mContext, tableShootout and
	 * tableNormal members are also set from here.
	 * 
	 * @param ctx
	 *            The current context
	 * @return A database object to be used for database manipulation
	 */
	public static QuestionDatabase getInstance(Context ctx) {
		// This is set before the constructor runs, because the constructor reads mContext.
		mContext = ctx;

		// Localisation options
		Configuration config = new Configuration();
		// The locale is applied before the two table names are read, since they come from string
		// resources and may differ by locale.
		config.locale = Preferences.getLocaleFromPreferences(ctx);
		ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());

		tableNormal = ctx.getResources().getString(R.string.database_table_normal);
		tableShootout = ctx.getResources().getString(R.string.database_table_shootout);
		// For a files folder of <app dir>/files this yields <app dir>/databases/, the folder
		// copyDataBase writes into.
		path = ctx.getFilesDir().getParentFile().getAbsolutePath() + "/databases/";
		// Only the first call constructs the helper. A context passed on a later call is not
		// handed to the helper.
		if (instance == null) {
			instance = new QuestionDatabase(ctx, DATABASE_VERSION, DATABASE_NAME);
		}
		return instance;
	}

	/**
	 * The private constructor of the class. Here, the initial version of the
	 * database is copied from the application archive (from assets) to the
	 * databases folder of the application.
	 * 
	 * @param context
	 *            The current context
	 * @param dbVersion
	 *            The database version to be set
	 * @param dbName
	 *            The name of the database
	 */
	private QuestionDatabase(Context context, int dbVersion, String dbName) {
		super(context, dbName, null, dbVersion);

		try {
			File database = mContext.getDatabasePath(DATABASE_NAME);

			// Opening and closing through the helper first creates the databases folder and an
			// empty file, which the asset copy then overwrites.
			if (!database.exists()) {
				// Database does not exist, copy it from assets and further, open it.
				getReadableDatabase().close();
				try {
					copyDataBase(mContext, path);
				} catch (IOException e) {
					// Error is not an Exception, so this escapes the catch below and leaves the
					// constructor instead of triggering the second copy attempt.
					throw new Error("Error copying database");
				}
			}
			// Open the existing/new database.
			db = getWritableDatabase();
		} catch (Exception e) {// if there is any error
			// This is the fallback for any Exception. mkdir creates only the last folder level,
			// then the asset is copied again. If this attempt also fails, the trace is only
			// printed and db stays null.
			if (!(new File(path)).exists()) {
				new File(path).mkdir();
			}
			try {
				copyDataBase(context, path);
				db = getWritableDatabase();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (SQLiteException e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * The schema comes from the copied asset file, so nothing is created here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * The onUpgrade method just deletes the database, to be recreated by the app.
	 * @param db The database object to be upgraded
	 * @param oldVersion The version of the old database
	 * @param newVersion The new version of the database
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// This runs when the stored version is below DATABASE_VERSION. The file is deleted, not
		// migrated, so the private questions and drawn records kept in it are lost.
		mContext.deleteDatabase(DATABASE_NAME);
	}

	/**
	 * This method is used to copy an existing, ready-made database (residing in
	 * the "assets" folder) from within the current application package to the
	 * data folder of the application itself.
	 * @param context The current context
	 * @param path The path to copy the database to (local path)
	 * @throws IOException Exception occurs when database does not exist or cannot 
	 * be copied in its entirety
	 */
	public void copyDataBase(Context context, String path) throws IOException {
		// If the asset cannot be opened, the trace is printed and myInput stays null. The first
		// read then throws a NullPointerException, not an IOException.
		InputStream myInput = null;
		try {
			myInput = context.getAssets().open(DATABASE_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String outFileName = path + DATABASE_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);

		// Transferring the database using a buffer byte array

		byte[] buffer = new byte[1024];
		int length;
		try {
			// read returns -1 at end of stream, which ends the loop.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} finally {
			// Closing the streams
			myOutput.close();
			myInput.close();
		}
	}

	/**
	 * The close method closes the current database connection. The next getInstance opens a new
	 * one.
	 */
	@Override
	public void close() {
		// db is null when opening failed in the constructor.
		if (db != null) {
			db.close();
		}
		instance = null;
	}

	/**
	 * Gets the non-private questions as a single cursor.
	 * @param fields The fields to be gathered.
	 * @return The non-private normal questions (including their answers)
	 */
	public Cursor getNormalQuestions(String[] fields) {
		return db.query(tableNormal, fields, null, null, null, null, null);
	}

	/**
	 * Gets the non-private shootout questions as a single cursor.
	 * @param fields The fields to be gathered.
	 * @return The non-private shootout questions (including their answers)
	 */
	public Cursor getShootoutQuestions(String[] fields) {
		return db.query(tableShootout, fields, null, null, null, null, null);
	}

	/**
	 * This method is used to insert a private question into a blank table belonging to 
	 * a certain subject and difficulty category. Private questions can be both normal and 
	 * for a shootout.
	 * @param table The table the question should be inserted into
	 * @param fields A string array with the (table) fields to be inserted into (except for 
	 * ID, which is auto-created)
	 * @param values The (textual/string) values to be inserted into 
	 * @return The ID of the inserted record
	 */
	public long insertPrivateQuestion(String table, String[] fields, String[] values) {
		ContentValues cv = new ContentValues();
		// fields[1..8] are paired with values[0..7], skipping fields[0] ("_id") so SQLite assigns
		// it. fields needs at least 9 entries and values at least 8, as with DATABASE_FIELDS.
		for (int i = 0; i < 8; i++) {
			cv.put(fields[i+1], values[i]);
		}
		return db.insert(table, null, cv);
	}

	/**
	 * This method inserts every question drawn into the category determined by the 
	 * table name (both normal and shootout).
	 * @param table The table the drawn questions should be inserted into
	 * @param values The values to be inserted into the table
	 */
	public void insertDrawnQuestion(String table, String[] values) {
		Cursor c;
		// Position 6 is 'n' in "drawn_normal", so that name counts against the normal table and
		// any other name counts against the shootout table. Names shorter than 7 characters throw.
		if (table.subSequence(6,7).toString().equals("n")) {
			c = getNormalQuestions(DATABASE_FIELDS);
		} else {
			c = getShootoutQuestions(DATABASE_FIELDS);
		}
		for (int i = 0; i < values.length; i++) {
			// Each value must parse as an integer. Values not below the row count of the question
			// table are not recorded: with 200 rows, "200" is skipped and "199" is stored.
			if (Integer.parseInt(values[i]) < c.getCount()) {
				ContentValues cv = new ContentValues();
				cv.put(DRAWN_FIELDS[1], values[i]);
				db.insert(table, null, cv);
			}
		}
		c.close();
	}

	/**
	 * This method returns the private questions in a given table as a single cursor.
	 * @param table The table to return the records as the cursor
	 * @param fields The field names to be selected from
	 * @return The records of the table in a Cursor object
	 */
	public Cursor getPrivateQuestions(String table, String[] fields) {
		return db.query(table, fields, null, null, null, null, null);
	}

	/**
	 * This method returns the normal questions which had been drawn previously (in this 
	 * campaign) in a cursor.
	 * @return Normal questions drawn in current campaign
	 */
	public Cursor getDrawnNormalQuestions() {
		return db.query(DRAWN_TABLES[0], DRAWN_FIELDS, null, null, null, null, null);
	}
	
	
	/**
	 * This method returns the shootout questions which had been drawn previously 
	 * (in this campaign) in a cursor.
	 * @return Shootout questions drawn in current campaign
	 */
	public Cursor getDrawnShootoutQuestions() {
		return db.query(DRAWN_TABLES[1], DRAWN_FIELDS, null, null, null, null, null);
	}

	/**
	 * The getRecordCount returns the number of records in the table specified.
	 * @param table The table we are retrieving the size from.
	 * @return The number of records in the table (as a long value)
	 */
	public long getRecordCount(String table) {
		return DatabaseUtils.queryNumEntries(db, table);
	}
	
	/**
	 * This method deletes all records in the table specified. (Note: This is not 
	 * the same as the DROP command which removes the table itself.)
	 * @param table The table to get the records removed from
	 * @return The number of affected records
	 */
	public long deleteTable(String table) {
		// A null where clause removes every row but keeps the table.
		return db.delete(table, null, null);
	}
}
