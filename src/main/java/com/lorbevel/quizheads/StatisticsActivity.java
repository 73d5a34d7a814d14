/*
 * Shows the player's saved quiz statistics on three tabs: per-index question counts,
 * table-position counts and a single LQ score. onCreate loads preferences and may switch the app
 * locale, restores the Statistics object, inflates the layout and copies each stored counter into
 * its TextView as text. It then calls calculateLQ, which reads the same counters to set the LQ
 * label, and finally builds the three tabs. The Back key always goes to Main and closes this
 * screen.
 */
package com.lorbevel.quizheads;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.entity.Statistics;

import java.util.Locale;

public class StatisticsActivity extends Activity implements QuizheadsConstants {

	SharedPreferences settings;
	Preferences prefs;
		
	/**
	 * Created empty when the activity is built; its getters are only read after
	 * stats.restore(this) in onCreate has filled it.
	 */
	Statistics stats = new Statistics();

	TextView txtLQ;
	TabHost tabs;
	
	/**
	 * Holds the last LQ value computed by calculateLQ, which is also shown in txtLQ.
	 */
	int lq;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Enable media volume slider
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Mode 0 is MODE_PRIVATE, so the preference file is readable only by this app; prefs wraps
		// it and restorePreferences must run before force_locale is read below.
		settings = getSharedPreferences(PREFS_MAIN, 0);
		prefs = new Preferences(settings);
		prefs.restorePreferences(getApplicationContext());
		
		String[] locales = getResources().getStringArray(R.array.locales);
		// A force_locale of 0 means keep the device language; a value n selects locales[n - 1], so
		// 1 picks the first entry of the locales array.
		if(prefs.force_locale > 0){
			String languageToLoad = locales[prefs.force_locale - 1];
		    Locale locale = new Locale(languageToLoad); 
		    Locale.setDefault(locale);
		    Configuration config = new Configuration();
		    config.locale = locale;
		    // This runs before setContentView, so the inflated layout and the getString calls for
		    // the tab labels already use the forced language.
		    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}

		// Restored before any getter is called, because every label below and calculateLQ read
		// these arrays.
		stats.restore(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics_activity);

		// Find Views in Layout

		// Questions Tab

		final TextView txtNormalRight1 = (TextView) findViewById(R.id.txtNormalRight1);
		final TextView txtNormalRight2 = (TextView) findViewById(R.id.txtNormalRight2);
		final TextView txtNormalRight3 = (TextView) findViewById(R.id.txtNormalRight3);
		final TextView txtNormalRight4 = (TextView) findViewById(R.id.txtNormalRight4);
		final TextView txtNormalRight5 = (TextView) findViewById(R.id.txtNormalRight5);
		final TextView txtNormalWrong1 = (TextView) findViewById(R.id.txtNormalWrong1);
		final TextView txtNormalWrong2 = (TextView) findViewById(R.id.txtNormalWrong2);
		final TextView txtNormalWrong3 = (TextView) findViewById(R.id.txtNormalWrong3);
		final TextView txtNormalWrong4 = (TextView) findViewById(R.id.txtNormalWrong4);
		final TextView txtNormalWrong5 = (TextView) findViewById(R.id.txtNormalWrong5);
		final TextView txtNormalTimeout1 = (TextView) findViewById(R.id.txtNormalTimeout1);
		final TextView txtNormalTimeout2 = (TextView) findViewById(R.id.txtNormalTimeout2);
		final TextView txtNormalTimeout3 = (TextView) findViewById(R.id.txtNormalTimeout3);
		final TextView txtNormalTimeout4 = (TextView) findViewById(R.id.txtNormalTimeout4);
		final TextView txtNormalTimeout5 = (TextView) findViewById(R.id.txtNormalTimeout5);
		final TextView txtNormal1 = (TextView) findViewById(R.id.txtNormal1);
		final TextView txtNormal2 = (TextView) findViewById(R.id.txtNormal2);
		final TextView txtNormal3 = (TextView) findViewById(R.id.txtNormal3);
		final TextView txtNormal4 = (TextView) findViewById(R.id.txtNormal4);
		final TextView txtNormal5 = (TextView) findViewById(R.id.txtNormal5);
		final TextView txtShootoutRight1 = (TextView) findViewById(R.id.txtShootoutRight1);
		final TextView txtShootoutRight2 = (TextView) findViewById(R.id.txtShootoutRight2);
		final TextView txtShootoutRight3 = (TextView) findViewById(R.id.txtShootoutRight3);
		final TextView txtShootoutRight4 = (TextView) findViewById(R.id.txtShootoutRight4);
		final TextView txtShootoutRight5 = (TextView) findViewById(R.id.txtShootoutRight5);
		final TextView txtShootoutWrong1 = (TextView) findViewById(R.id.txtShootoutWrong1);
		final TextView txtShootoutWrong2 = (TextView) findViewById(R.id.txtShootoutWrong2);
		final TextView txtShootoutWrong3 = (TextView) findViewById(R.id.txtShootoutWrong3);
		final TextView txtShootoutWrong4 = (TextView) findViewById(R.id.txtShootoutWrong4);
		final TextView txtShootoutWrong5 = (TextView) findViewById(R.id.txtShootoutWrong5);
		final TextView txtShootoutTimeout1 = (TextView) findViewById(R.id.txtShootoutTimeout1);
		final TextView txtShootoutTimeout2 = (TextView) findViewById(R.id.txtShootoutTimeout2);
		final TextView txtShootoutTimeout3 = (TextView) findViewById(R.id.txtShootoutTimeout3);
		final TextView txtShootoutTimeout4 = (TextView) findViewById(R.id.txtShootoutTimeout4);
		final TextView txtShootoutTimeout5 = (TextView) findViewById(R.id.txtShootoutTimeout5);
		final TextView txtShootout1 = (TextView) findViewById(R.id.txtShootout1);
		final TextView txtShootout2 = (TextView) findViewById(R.id.txtShootout2);
		final TextView txtShootout3 = (TextView) findViewById(R.id.txtShootout3);
		final TextView txtShootout4 = (TextView) findViewById(R.id.txtShootout4);
		final TextView txtShootout5 = (TextView) findViewById(R.id.txtShootout5);

		// Table Positions Tab

		final TextView txtQuickiePositions1 = (TextView) findViewById(R.id.txtQuickiePositions1);
		final TextView txtQuickiePositions2 = (TextView) findViewById(R.id.txtQuickiePositions2);
		final TextView txtQuickiePositions3 = (TextView) findViewById(R.id.txtQuickiePositions3);
		final TextView txtQuickiePositionsAlt = (TextView) findViewById(R.id.txtQuickiePositionsAlt);
		final TextView txtChampMatchPositions1 = (TextView) findViewById(R.id.txtChampMatchPositions1);
		final TextView txtChampMatchPositions2 = (TextView) findViewById(R.id.txtChampMatchPositions2);
		final TextView txtChampMatchPositions3 = (TextView) findViewById(R.id.txtChampMatchPositions3);
		final TextView txtChampMatchPositionsAlt = (TextView) findViewById(R.id.txtChampMatchPositionsAlt);
		final TextView txtChampPositions1 = (TextView) findViewById(R.id.txtChampPositions1);
		final TextView txtChampPositions2 = (TextView) findViewById(R.id.txtChampPositions2);
		final TextView txtChampPositions3 = (TextView) findViewById(R.id.txtChampPositions3);
		final TextView txtChampPositionsAlt = (TextView) findViewById(R.id.txtChampPositionsAlt);

		// Text Label LQ
		txtLQ = (TextView) findViewById(R.id.txtLQ);


		// Set Labels Questions Tab

		txtNormalRight1.setText(Integer.toString((stats.getNormalRight())[0]));
		txtNormalRight2.setText(Integer.toString((stats.getNormalRight())[1]));
		txtNormalRight3.setText(Integer.toString((stats.getNormalRight())[2]));
		txtNormalRight4.setText(Integer.toString((stats.getNormalRight())[3]));
		txtNormalRight5.setText(Integer.toString((stats.getNormalRight())[4]));
		txtNormalWrong1.setText(Integer.toString((stats.getNormalWrong())[0]));
		txtNormalWrong2.setText(Integer.toString((stats.getNormalWrong())[1]));
		txtNormalWrong3.setText(Integer.toString((stats.getNormalWrong())[2]));
		txtNormalWrong4.setText(Integer.toString((stats.getNormalWrong())[3]));
		txtNormalWrong5.setText(Integer.toString((stats.getNormalWrong())[4]));
		txtNormalTimeout1.setText(Integer.toString((stats.getNormalTimeout())[0]));
		txtNormalTimeout2.setText(Integer.toString((stats.getNormalTimeout())[1]));
		txtNormalTimeout3.setText(Integer.toString((stats.getNormalTimeout())[2]));
		txtNormalTimeout4.setText(Integer.toString((stats.getNormalTimeout())[3]));
		txtNormalTimeout5.setText(Integer.toString((stats.getNormalTimeout())[4]));

		// Each per-index total is right + wrong + timeout at that index, for example 4 right, 2
		// wrong and 1 timeout show 7.
		txtNormal1.setText(Integer.toString((stats.getNormalRight())[0]
				+ (stats.getNormalWrong())[0] + (stats.getNormalTimeout())[0]));
		txtNormal2.setText(Integer.toString((stats.getNormalRight())[1]
				+ (stats.getNormalWrong())[1] + (stats.getNormalTimeout())[1]));
		txtNormal3.setText(Integer.toString((stats.getNormalRight())[2]
				+ (stats.getNormalWrong())[2] + (stats.getNormalTimeout())[2]));
		txtNormal4.setText(Integer.toString((stats.getNormalRight())[3]
				+ (stats.getNormalWrong())[3] + (stats.getNormalTimeout())[3]));
		txtNormal5.setText(Integer.toString((stats.getNormalRight())[4]
				+ (stats.getNormalWrong())[4] + (stats.getNormalTimeout())[4]));

		txtShootoutRight1.setText(Integer.toString((stats.getShootoutRight())[0]));
		txtShootoutRight2.setText(Integer.toString((stats.getShootoutRight())[1]));
		txtShootoutRight3.setText(Integer.toString((stats.getShootoutRight())[2]));
		txtShootoutRight4.setText(Integer.toString((stats.getShootoutRight())[3]));
		txtShootoutRight5.setText(Integer.toString((stats.getShootoutRight())[4]));
		txtShootoutWrong1.setText(Integer.toString((stats.getShootoutWrong())[0]));
		txtShootoutWrong2.setText(Integer.toString((stats.getShootoutWrong())[1]));
		txtShootoutWrong3.setText(Integer.toString((stats.getShootoutWrong())[2]));
		txtShootoutWrong4.setText(Integer.toString((stats.getShootoutWrong())[3]));
		txtShootoutWrong5.setText(Integer.toString((stats.getShootoutWrong())[4]));
		txtShootoutTimeout1.setText(Integer.toString((stats.getShootoutTimeout())[0]));
		txtShootoutTimeout2.setText(Integer.toString((stats.getShootoutTimeout())[1]));
		txtShootoutTimeout3.setText(Integer.toString((stats.getShootoutTimeout())[2]));
		txtShootoutTimeout4.setText(Integer.toString((stats.getShootoutTimeout())[3]));
		txtShootoutTimeout5.setText(Integer.toString((stats.getShootoutTimeout())[4]));

		txtShootout1.setText(Integer.toString((stats.getShootoutRight())[0]
				+ (stats.getShootoutWrong())[0] + (stats.getShootoutTimeout())[0]));
		txtShootout2.setText(Integer.toString((stats.getShootoutRight())[1]
				+ (stats.getShootoutWrong())[1] + (stats.getShootoutTimeout())[1]));
		txtShootout3.setText(Integer.toString((stats.getShootoutRight())[2]
				+ (stats.getShootoutWrong())[2] + (stats.getShootoutTimeout())[2]));
		txtShootout4.setText(Integer.toString((stats.getShootoutRight())[3]
				+ (stats.getShootoutWrong())[3] + (stats.getShootoutTimeout())[3]));
		txtShootout5.setText(Integer.toString((stats.getShootoutRight())[4]
				+ (stats.getShootoutWrong())[4] + (stats.getShootoutTimeout())[4]));

		// Set Labels Table Positions Tab

		txtQuickiePositions1.setText(Integer.toString((stats.getmQuickMatchPos())[0]));
		txtQuickiePositions2.setText(Integer.toString((stats.getmQuickMatchPos())[1]));
		txtQuickiePositions3.setText(Integer.toString((stats.getmQuickMatchPos())[2]));
		// The Alt label shows the sum of the three position counts, for example 2, 1 and 3 show 6.
		txtQuickiePositionsAlt.setText(Integer.toString((stats.getmQuickMatchPos())[0]
				+ (stats.getmQuickMatchPos())[1] + (stats.getmQuickMatchPos())[2]));
		txtChampMatchPositions1.setText(Integer.toString((stats.getmChampMatchPos())[0]));
		txtChampMatchPositions2.setText(Integer.toString((stats.getmChampMatchPos())[1]));
		txtChampMatchPositions3.setText(Integer.toString((stats.getmChampMatchPos())[2]));
		txtChampMatchPositionsAlt.setText(Integer.toString((stats.getmChampMatchPos())[0]
				+ (stats.getmChampMatchPos())[1] + (stats.getmChampMatchPos())[2]));
		txtChampPositions1.setText(Integer.toString((stats.getmChampPos())[0]));
		txtChampPositions2.setText(Integer.toString((stats.getmChampPos())[1]));
		txtChampPositions3.setText(Integer.toString((stats.getmChampPos())[2]));
		// Unlike the other two Alt labels, this sum also adds index 3, so getmChampPos must return
		// at least four entries even though only three are shown one by one.
		txtChampPositionsAlt.setText(Integer.toString((stats.getmChampPos())[0]
				+ (stats.getmChampPos())[1] + (stats.getmChampPos())[2]
				+ (stats.getmChampPos())[3]));

		// Calculate LQ

		calculateLQ();

		// Start Tabs
		tabs = (TabHost) findViewById(R.id.tabhost);
		// setup() is required before addTab when the TabHost comes from findViewById rather than a
		// TabActivity.
		tabs.setup();

		// Each tab's content is a view already in statistics_activity, chosen by id; the tag
		// strings only tell the tabs apart.
		TabHost.TabSpec spec = tabs.newTabSpec("tag1");

		spec.setContent(R.id.questions);
		spec.setIndicator(getResources().getString(R.string.stats_questions),
				getResources().getDrawable(R.drawable.ic_tab_questions));
		tabs.addTab(spec);

		spec = tabs.newTabSpec("tag2");
		spec.setContent(R.id.LQ);
		spec.setIndicator(getResources().getString(R.string.stats_LiteracyQ),
				getResources().getDrawable(R.drawable.ic_tab_lq));
		tabs.addTab(spec);

		spec = tabs.newTabSpec("tag3");
		spec.setContent(R.id.tablePositions);
		spec.setIndicator(getResources().getString(R.string.stats_positions),
				getResources().getDrawable(R.drawable.ic_tab_position));
		tabs.addTab(spec);
	}
	
	@Override
	public void onBackPressed() {
		// Starting Main explicitly and calling finish() keeps this screen off the back stack, so
		// pressing Back again does not return here.
		Intent startMain = new Intent(getBaseContext(), Main.class);
		startActivity(startMain);
		finish();
	}
	
	// CALCULATE LQ

	private void calculateLQ(){

		// Needs txtLQ to be found first, which is why onCreate calls it only after findViewById
		// and after stats.restore.
		float temp0 , temp1 , temp2 , temp3 , temp4;

		// Each ratio is (normal right + shootout right) divided by every answer at that index, so
		// it lies between 0 and 1; casting the numerator to float forces float division. With no
		// answers at an index the division is 0/0, which gives NaN.
		temp0 = ((float)((stats.getNormalRight())[0] + (stats.getShootoutRight())[0])/((stats.getNormalRight())[0] + (stats.getNormalWrong())[0] + (stats.getNormalTimeout())[0] + (stats.getShootoutRight())[0] + (stats.getShootoutWrong())[0] + (stats.getShootoutTimeout())[0]));
		temp1 = ((float)((stats.getNormalRight())[1] + (stats.getShootoutRight())[1])/((stats.getNormalRight())[1] + (stats.getNormalWrong())[1] + (stats.getNormalTimeout())[1] + (stats.getShootoutRight())[1] + (stats.getShootoutWrong())[1] + (stats.getShootoutTimeout())[1]));
		temp2 = ((float)((stats.getNormalRight())[2] + (stats.getShootoutRight())[2])/((stats.getNormalRight())[2] + (stats.getNormalWrong())[2] + (stats.getNormalTimeout())[2] + (stats.getShootoutRight())[2] + (stats.getShootoutWrong())[2] + (stats.getShootoutTimeout())[2]));
		temp3 = ((float)((stats.getNormalRight())[3] + (stats.getShootoutRight())[3])/((stats.getNormalRight())[3] + (stats.getNormalWrong())[3] + (stats.getNormalTimeout())[3] + (stats.getShootoutRight())[3] + (stats.getShootoutWrong())[3] + (stats.getShootoutTimeout())[3]));
		temp4 = ((float)((stats.getNormalRight())[4] + (stats.getShootoutRight())[4])/((stats.getNormalRight())[4] + (stats.getNormalWrong())[4] + (stats.getNormalTimeout())[4] + (stats.getShootoutRight())[4] + (stats.getShootoutWrong())[4] + (stats.getShootoutTimeout())[4]));

		// A NaN ratio counts as 0, and each index maps linearly to 70 + 60 * ratio, truncated to
		// int, giving a range of 70 to 130; a ratio of 0.5 yields 100.
		int i0 = (int)(70 + 60*(Float.isNaN(temp0) ? 0 : temp0));
		int i1 = (int)(70 + 60*(Float.isNaN(temp1) ? 0 : temp1));
		int i2 = (int)(70 + 60*(Float.isNaN(temp2) ? 0 : temp2));
		int i3 = (int)(70 + 60*(Float.isNaN(temp3) ? 0 : temp3));
		int i4 = (int)(70 + 60*(Float.isNaN(temp4) ? 0 : temp4));
		// Integer division truncates the mean, for example ratios 1, 0.5, 0, 0 and 0 give 130 +
		// 100 + 70 + 70 + 70 = 440, and 440 / 5 = 88; a player with no answers gets 70.
		lq = (i0 + i1 + i2 + i3 + i4) / 5;	

		// Setting LQ Label
		txtLQ.setText(Integer.toString(lq));
	}
}
