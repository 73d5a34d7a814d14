/*
 * Shows and saves the game settings: difficulty, forced language, personal-question mode,
 * shootout, number of questions and sounds. onCreate restores the preferences and applies a forced
 * locale before the layout is inflated. It then fills each control from the preferences, with the
 * difficulty and language dropdowns greying out rows that cannot be chosen. Save checks the
 * question count and, in personal mode, the stored personal question counts before SavePrefs
 * writes every value and returns to Main. Back returns to Main without saving.
 */
package com.lorbevel.quizheads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.database.QuestionDatabase;
import com.lorbevel.quizheads.util.NumberPicker;
import com.lorbevel.quizheads.util.PatchedSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Settings extends Activity implements QuizheadsConstants {

	Preferences prefs;
	SharedPreferences settings;

	PatchedSpinner spDifficulty;
	Spinner spForce;
	Spinner spPrivate;
	CheckBox chShootout;
	NumberPicker txtNoofQuestions;
	CheckBox chSounds;
	Button btnSave;
	
	public void onCreate(Bundle savedInstanceState) {
		// Mode 0 is Context.MODE_PRIVATE.
		settings = getSharedPreferences(PREFS_MAIN, 0);
		prefs = new Preferences(settings);
		// get saved preferences
		prefs.restorePreferences(
				getApplicationContext());
		
	    // load force_locale if set
		String[] locales = getResources().getStringArray(R.array.locales); 
		// A force_locale of 0 means no forced language, and n picks locales[n-1], so 1 selects
		// locales[0]. The configuration is updated before super.onCreate and setContentView, so
		// the layout's strings resolve in that language.
		if (prefs.force_locale > 0) {
			String languageToLoad = locales[prefs.force_locale-1];
			Locale locale = new Locale(languageToLoad); 
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, 
					getBaseContext().getResources().getDisplayMetrics());
		}
	    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		spDifficulty = (PatchedSpinner)findViewById(R.id.spDifficulty);
		spForce = (Spinner)findViewById(R.id.spForce);
		spPrivate = (Spinner)findViewById(R.id.spPrivate);
		chShootout = (CheckBox)findViewById(R.id.chShootout);
		txtNoofQuestions = (NumberPicker)findViewById(R.id.Picker1);
		chSounds = (CheckBox)findViewById(R.id.chSounds);
		btnSave = (Button)findViewById(R.id.btnSave);

		ArrayAdapter<String> difficultyAdapter;
		List<String> glist = new ArrayList<String>();

		// Only the first five difficulty entries are listed, so the array needs at least five.
		for (int i = 0; i < 5; i++) 
			glist.add(getResources().getStringArray(R.array.difficulty_array)[i]);

		difficultyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, glist) {
			@Override
			public boolean isEnabled(int position) {
				// A row is enabled up to and including levelAvailable. For example, with
				// levelAvailable 2, rows 0 to 2 can be picked and rows 3 and 4 are disabled.
				return (position <= prefs.levelAvailable);
			}
			
			@Override
	        public boolean areAllItemsEnabled() {
	            return false;
	        }
			
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {    
				View v = convertView;
				// A recycled view is reused; a new one is inflated only when none is given.
				if (convertView == null) {
					LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(android.R.layout.simple_spinner_dropdown_item, null);
				}

				CheckedTextView tv = (CheckedTextView)v.findViewById(android.R.id.text1);
				tv.setText(glist.get(position));
				// The styling follows the isEnabled rule. The else branch resets the colours and
				// typeface because a recycled view may still carry the grey italic style.
				if (position > prefs.levelAvailable) {
					tv.setBackgroundColor(0xff666666);
					tv.setTextColor(0xffbbbbbb);
					tv.setTypeface(null, Typeface.ITALIC);
				}
				else {
					tv.setTypeface(null, Typeface.NORMAL);
					tv.setBackgroundColor(0xffffffff);
					tv.setTextColor(0xff222222);    		    	
				}
				return v;
			}
		};

		final RatingBar ratingBar1 = (RatingBar)findViewById(R.id.ratingBar1);
		// Spinner positions start at 0, so the rating is shifted by one; difficulty 0 shows one
		// star.
		ratingBar1.setRating(prefs.difficulty +1);
		
		spDifficulty.setAdapter(difficultyAdapter);
		spDifficulty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				RatingBar ratingBar1 = (RatingBar)findViewById(R.id.ratingBar1);
				ratingBar1.setRating(position+1);
			}
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		List<String> glist2 = new ArrayList<String>();

		for (int i = 0; i < 3; i++) 
			glist2.add(getResources().getStringArray(R.array.force_locale_array)[i]);

		ArrayAdapter<String> forceAdapter;
		forceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, glist2) {
			@Override
			public boolean isEnabled(int position) {
				// Only positions 2 and up are enabled here; rows 0 and 1 are shown but cannot be
				// picked.
				return (position >= 2);
			}

			@Override
			public boolean areAllItemsEnabled() {
				return false;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {    
				View v = convertView;
				if (convertView == null) {
					LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(android.R.layout.simple_spinner_dropdown_item, null);
				}

				CheckedTextView tv = (CheckedTextView)v.findViewById(android.R.id.text1);
				tv.setText(glist2.get(position));
				// The grey style matches the rows disabled in isEnabled above.
				if (position < 2) {
					tv.setBackgroundColor(0xff666666);
					tv.setTextColor(0xffbbbbbb);
					tv.setTypeface(null, Typeface.ITALIC);
				}
				else {
					tv.setTypeface(null, Typeface.NORMAL);
					tv.setBackgroundColor(0xffffffff);
					tv.setTextColor(0xff222222);    		    	
				}
				return v;
			}
		};
		
		forceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spForce.setAdapter(forceAdapter);

		ArrayAdapter<CharSequence> privateAdapter = ArrayAdapter.createFromResource(this, 
				R.array.personal_question_array, android.R.layout.simple_spinner_item);
		privateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPrivate.setAdapter(privateAdapter);
		
        // Selections are restored only after the adapters are attached, since setSelection needs
        // the items to exist.
        spDifficulty.setSelection(prefs.difficulty);
        spForce.setSelection(prefs.force_locale);
        spPrivate.setSelection(prefs.private_questions);
        chShootout.setChecked(prefs.shootout);
        txtNoofQuestions.setValue(prefs.noofQuestions);
        chSounds.setChecked(prefs.sounds);

        btnSave.setOnClickListener(new View.OnClickListener() {
         	public void onClick(View v) {
         		// The allowed count is 5 to 100 inclusive. Anything outside that range only shows
         		// a message, and nothing is saved.
         		if (txtNoofQuestions.getValue() < 5
         				|| txtNoofQuestions.getValue() > 100) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.settings_number_of_questions_range), Toast.LENGTH_SHORT).show();
				} else if (spPrivate.getSelectedItemPosition() == 1
						&& (getPrivateQuestionRecordCount(true) < 10
							||  getPrivateQuestionRecordCount(true) < txtNoofQuestions.getValue()
							|| getPrivateQuestionRecordCount(false) < 10
							|| getPrivateQuestionRecordCount(false) < txtNoofQuestions.getValue())) {
					// In personal mode, both table groups must each hold at least 10 records and
					// at least the chosen count. For example, 12 records in one group with 15
					// questions requested blocks the save.
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.settings_not_enough_personal_questions), Toast.LENGTH_SHORT).show();
				} else {
					SavePrefs();
					finish();
				}
         	}
        });
	}

	private void SavePrefs() {
		// The stored force_locale loaded in onCreate is compared with the new selection; only a
		// change clears the two drawn tables.
		if (prefs.force_locale != spForce.getSelectedItemPosition()) { 
			QuestionDatabase.getInstance(getBaseContext()).deleteTable(DRAWN_TABLES[0]);
			QuestionDatabase.getInstance(getBaseContext()).deleteTable(DRAWN_TABLES[1]);
		}
		
		prefs.saveInt("difficulty",		spDifficulty.getSelectedItemPosition());
		prefs.saveInt("force_locale", 	spForce.getSelectedItemPosition());
		prefs.saveInt("private_questions",	spPrivate.getSelectedItemPosition());
		prefs.saveBoolean("shootout",	chShootout.isChecked());
		// The question count is saved as a string, while the other numeric settings are saved as
		// ints.
		prefs.saveString("noofquestions",	Integer.toString(txtNoofQuestions.getValue()));
		prefs.saveBoolean("sounds",		chSounds.isChecked());
		Intent intent = new Intent(getBaseContext(), Main.class);
		startActivity(intent);
        finish();
	}
	
	private int getPrivateQuestionRecordCount(boolean isNormal) {
		int recordCount = 0;
		// The end index is exclusive. Normal counts PRIVATE_TABLE_NAMES[0] to [2], otherwise [3]
		// to [5].
		int start = isNormal ? 0 : 3;
		int end = isNormal ? 3 : 6;
		// This sums the record counts of three consecutive tables from PRIVATE_TABLE_NAMES.
		for (int i = start; i < end; i++) {
			recordCount += QuestionDatabase.getInstance(getBaseContext()).getRecordCount(PRIVATE_TABLE_NAMES[i]);
		}
		return recordCount;
	}
	
	/**
	 * Back opens Main in the same way Save does, but leaves the preferences unchanged.
	 */
	public void onBackPressed() {
		Intent intent = new Intent(getBaseContext(), Main.class);
		startActivity(intent);
        finish();
	}
}
