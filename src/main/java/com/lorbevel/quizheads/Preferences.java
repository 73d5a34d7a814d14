/*
 * Wraps one SharedPreferences file. restorePreferences copies the stored values, with defaults,
 * into public fields, and each save method writes a single key and commits it at once. The fields
 * are a snapshot: they are not refreshed after a save. getLocaleFromPreferences turns the stored
 * force_locale into a Locale.
 */
package com.lorbevel.quizheads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.lorbevel.quizheads.constants.QuizheadsConstants;

import java.util.Locale;

public class Preferences implements QuizheadsConstants {
	
	SharedPreferences settings;
	/**
	 * Created once in the constructor and reused by every save call.
	 */
	SharedPreferences.Editor editor;
	
	public int difficulty;	
	public int noofQuestions;	
	String name;	
	public boolean sounds;
	public boolean shootout;
	public boolean readme;
	public int myPictureID;
	public int levelAvailable;
	public int force_locale;	
	public int private_questions;
	public String private_normal_1;
	public String private_normal_2;
	public String private_normal_3;
	public String private_shootout_1;
	public String private_shootout_2;
	public String private_shootout_3;
	
	public Preferences(SharedPreferences settings) {
		this.settings = settings;
		editor = settings.edit();
	}
	
	/**
	 * Must be called before the fields are read; until then they hold Java defaults.
	 */
	public void restorePreferences(Context ctx){
		
		name = settings.getString("name", ctx.getString(R.string.player_name_default));
		difficulty = settings.getInt("difficulty", 0);
		force_locale = settings.getInt("force_locale", 0);
		private_questions = settings.getInt("private_questions", 0);	
		shootout = settings.getBoolean("shootout", true);
		// Stored as a string; a non-numeric value makes parseInt throw NumberFormatException.
		noofQuestions = Integer.parseInt(settings.getString("noofquestions", "10"));
		sounds = settings.getBoolean("sounds", false);
		myPictureID = settings.getInt("myPictureID", 0);
		levelAvailable = settings.getInt("levelAvailable", 0);
		readme = settings.getBoolean("readme", true);
		private_normal_1 = settings.getString("private_normal_1", "");
		private_normal_2 = settings.getString("private_normal_2", "");
		private_normal_3 =settings.getString("private_normal_3", "");
		private_shootout_1 = settings.getString("private_shootout_1", "");
		private_shootout_2 = settings.getString("private_shootout_2", "");
		private_shootout_3 =settings.getString("private_shootout_3" , "");
	}
	
	/**
	 * Commits immediately and synchronously, but does not update the matching field in this
	 * object.
	 */
	public void saveInt(String prefName,int i) {
		editor.putInt(prefName,i);
		editor.commit();
	}

	public void saveString(String prefName,String s) {
		editor.putString(prefName,s);
		editor.commit();
	}
	
	public void saveBoolean(String prefName,boolean b) {
		editor.putBoolean(prefName,b);
		editor.commit();
	}
	
	/**
	 * force_locale 0 means the system locale, and n > 0 selects locales[n - 1]. For example, 2
	 * gives locales[1]. The system configuration is read through Resources.getSystem, so a locale
	 * already forced on the app does not feed back in.
	 */
	public static Locale getLocaleFromPreferences (Context ctx)
	{
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_MAIN, 0);
		Preferences prefs = new Preferences(settings);
		prefs.restorePreferences(ctx.getApplicationContext());
					
		String[] locales = ctx.getResources().getStringArray(R.array.locales);
		
		Locale locale;
		 
		if (prefs.force_locale > 0)
			locale = new Locale(locales[prefs.force_locale - 1]);
		else
			locale = Resources.getSystem().getConfiguration().locale;

		return locale;
	}
}
