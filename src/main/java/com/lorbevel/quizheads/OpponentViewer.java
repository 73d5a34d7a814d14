/*
 * Shows a swipeable gallery of 40 opponent pages, each built by a fragment that takes a name and
 * picture from Opponent and skips the entry at the player's own saved picture index. When a page
 * is selected, the skill and level labels and the rating bar are refreshed, and the
 * first/back/last/forward arrows are shown or hidden. The stored locale is pushed into the
 * resources on create and on resume through onConfigurationChanged. prefs is only assigned in
 * onStart, and the adapter reads prefs.myPictureID in getItem, so pages must not be built before
 * onStart has run.
 */
package com.lorbevel.quizheads;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.entity.Opponent;

import java.util.ArrayList;
import java.util.List;

public class OpponentViewer extends FragmentActivity implements
		QuizheadsConstants {

	MyPicturePagerAdapter adapter;
	ViewPager myPager;

	String[] bot_names;
	final List<Integer> lPictures = new ArrayList<Integer>();

	Button btnMain;
	TextView txtSkill;
	TextView txtLevel;
	ImageView imgFirst;
	ImageView imgLast;
	ImageView imgBack;
	ImageView imgForward;
	RatingBar ratingBar1;
	String[] levels;
	SharedPreferences settings;
	Preferences prefs;
	
	int myPictureID = 0;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Lets the hardware volume keys adjust the music stream while this screen is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC); 
		super.onCreate(savedInstanceState);

		// Called with an empty Configuration before setContentView so the preferred locale is in
		// place when the layout and string arrays are loaded; moving it after inflation would
		// leave the first screen in the old language.
		Configuration config = new Configuration();
		onConfigurationChanged(config);
		setContentView(R.layout.opponent);

		bot_names = getResources().getStringArray(R.array.botnames);
		txtSkill = (TextView) findViewById(R.id.txtSkill);
		txtLevel = (TextView) findViewById(R.id.txtLevel);

		adapter = new MyPicturePagerAdapter(getSupportFragmentManager());
		myPager = (ViewPager) findViewById(R.id.opponentpager);
		myPager.setAdapter(adapter);

		imgFirst = (ImageView) findViewById(R.id.imgFirst);
		imgLast = (ImageView) findViewById(R.id.imgLast);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgForward = (ImageView) findViewById(R.id.imgForward);

		// Page 0 is shown first and onPageSelected is not fired for it, so the arrows for position
		// 0 are set here by hand to match what the listener would do.
		imgFirst.setEnabled(false);
		imgFirst.setVisibility(View.INVISIBLE);
		imgBack.setEnabled(false);
		imgBack.setVisibility(View.INVISIBLE);
		imgLast.setEnabled(true);

		imgFirst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myPager.setCurrentItem(0, true);
			}

		});

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myPager.setCurrentItem(myPager.getCurrentItem() - 1, true);
			}

		});

		imgLast.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Jumps to the last page, getCount() - 1, which is index 39.
				myPager.setCurrentItem(myPager.getAdapter().getCount() - 1,
						true);
			}

		});

		imgForward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myPager.setCurrentItem(myPager.getCurrentItem() + 1, true);
			}

		});

		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		myPager.setOnPageChangeListener(new MyPageChangeListener());

		// Fills the labels for the first page, because the page-change listener only runs on later
		// selections.
		setSkillAndLevel(0);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Rebuilt on every start so that a picture chosen in Profile is picked up by getItem when
		// the pages are created.
		settings = getSharedPreferences(PREFS_MAIN, 0);
		prefs = new Preferences(settings);
		
		prefs.restorePreferences(this.getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Applies the stored locale again on resume, in case the language setting changed while
		// this activity was in the background.
		Configuration config = new Configuration();
		onConfigurationChanged(config);
	}

	private class MyPageChangeListener
			extends
				ViewPager.SimpleOnPageChangeListener {
		/**
		 * 39 is the last index of the 40 pages from getCount; the two numbers must change
		 * together.
		 */
		@Override
		public void onPageSelected(int position) {

			// set skill & level
			setSkillAndLevel(position);

			imgFirst.setEnabled(position != 0);
			imgFirst.setVisibility(position == 0
					? View.INVISIBLE
					: View.VISIBLE);
			imgBack.setEnabled(position != 0);
			imgBack.setVisibility(position == 0
					? View.INVISIBLE
					: View.VISIBLE);
			imgLast.setEnabled(position != 39);
			imgLast.setVisibility(position == 39
					? View.INVISIBLE
					: View.VISIBLE);
			imgForward.setEnabled(position != 39);
			imgForward.setVisibility(position == 39
					? View.INVISIBLE
					: View.VISIBLE);
		}
	}

	/**
	 * Derives the labels from the page index alone: skill = position + 81, and level = position /
	 * 8, capped at 4. For example, position 17 gives skill 98 and level 2, showing levels[2] and 3
	 * stars, while positions 32 to 39 all get level 4. difficulty_array therefore needs at least 5
	 * entries.
	 */
	private void setSkillAndLevel(int position) {
		// set skill & level
		levels = getResources().getStringArray(R.array.difficulty_array);

		int imageIndex = position;
		// skill values start at 81 for the first opponent
		int skill = imageIndex + 81;

		int level = 0;

		// every 8 opponents make up one difficulty level
		if (imageIndex < 8)
			level = 0;
		else if (imageIndex < 16)
			level = 1;
		else if (imageIndex < 24)
			level = 2;
		else if (imageIndex < 32)
			level = 3;
		else
			level = 4;

		txtSkill.setText(getResources().getString(R.string.skill) + ": "
				+ Integer.toString(skill));
		txtLevel.setText(getResources().getString(R.string.level) + ": "
				+ levels[level]);
		// Level is 0-based but the rating is not, so level 0 shows one star.
		ratingBar1.setRating(level + 1);
	}

	private class MyPicturePagerAdapter extends FragmentPagerAdapter {
		public MyPicturePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Fixed page count; the position == 39 checks in the page listener depend on it.
			return 40;
		}

		@Override
		public Fragment getItem(int position) {
			// Passes the player's saved picture index so the fragment can leave that opponent out.
			return PictureFragment.newInstance(position,
					prefs.myPictureID);

		}
	}

	/**
	 * Receives its values through an arguments Bundle so they are still present when the system
	 * recreates the fragment.
	 */
	public static class PictureFragment extends Fragment {
		int mNum;
		int mRealPlayerOrdinal;

		static PictureFragment newInstance(int num, int realPlayerOrdinal) {
			PictureFragment f = new PictureFragment();

			Bundle args = new Bundle();
			args.putInt("num", num);
			args.putInt("realPlayerOrdinal", realPlayerOrdinal);
			f.setArguments(args);

			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Defaults used when no arguments are set: page 1 and player ordinal 0.
			mNum = getArguments() != null ? getArguments().getInt("num") : 1;
			mRealPlayerOrdinal = getArguments() != null ? getArguments()
					.getInt("realPlayerOrdinal") : 0;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Pages below the player's ordinal use index mNum, and the rest use mNum + 1, which
			// skips the player's own entry. With ordinal 5, page 4 maps to index 4 and page 5 to
			// index 6. Page 39 can map to index 40, so Opponent's name and picture lists need 41
			// entries.
			final Opponent o = new Opponent(getActivity()
					.getApplicationContext());

			View v = inflater.inflate(R.layout.opponent_pager, container, false);
			View iv = v.findViewById(R.id.imageView1);
			View tv = v.findViewById(R.id.txtMyPictureName);
			View tvMyPictureOrdinal = v.findViewById(R.id.txtMyPictureOrdinal);

			((TextView) tvMyPictureOrdinal)
					.setText(Integer.toString(mNum + 1) + ".");
			((TextView) tv).setText(o.bot_names[mNum < mRealPlayerOrdinal
					? 0 + mNum
					: 1 + mNum]);
			((ImageView) iv).setImageDrawable(getResources()
					.getDrawable(o.lPictures.get(mNum < mRealPlayerOrdinal
							? 0 + mNum
							: 1 + mNum)));

			return v;
		}
	}
	/**
	 * Ignores the contents of newConfig apart from passing it to super. It builds a fresh
	 * Configuration holding only the preferred locale and writes it into the base context's
	 * resources.
	 */
	public void onConfigurationChanged(Configuration newConfig) {

    	super.onConfigurationChanged(newConfig);
    	Configuration config = new Configuration();
    	config.locale = Preferences.getLocaleFromPreferences(this);
    	getBaseContext().getResources().updateConfiguration(config, 
    	getBaseContext().getResources().getDisplayMetrics());
    }
	/**
	 * Starts Main as a new activity and closes this one instead of returning through the back
	 * stack.
	 */
	@Override
	public void onBackPressed() {
		Intent myIntent = new Intent(getBaseContext(),
				Main.class);
		startActivity(myIntent);
		finish();
	}
}
