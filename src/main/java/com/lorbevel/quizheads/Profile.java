/*
 * Lets the player enter a name and choose one of 41 pictures in a pager that opens on the stored
 * picture. The Save button rejects an empty name or one longer than 30 characters. Otherwise it
 * stores the name and the current page as myPictureID, then returns to Main. An input filter
 * limits typed or pasted text to letters and digits. OpponentViewer reads myPictureID to leave
 * that picture out of the opponent list.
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
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.entity.Opponent;

import java.util.Locale;

public class Profile extends FragmentActivity implements QuizheadsConstants {
	Button btnSavePicture;
	EditText txtName;
	
	ViewPager myPager;
	MyPicturePagerAdapter adapter;
	ImageView imgFirst;
	ImageView imgLast;
	ImageView imgBack;
	ImageView imgForward;
	
	int myPictureID = 0;
	String[] bot_names;
	SharedPreferences settings;
	Preferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);

		btnSavePicture = (Button) findViewById(R.id.btnSavePicture);
		txtName = (EditText) findViewById(R.id.txtName);
		
		settings = getSharedPreferences(PREFS_MAIN, 0);
		prefs = new Preferences(settings);
		
		prefs.restorePreferences(this.getApplicationContext());
		
		
	
		// A forced locale also becomes the JVM default. It is applied after setContentView, so it
		// affects strings fetched later, such as the toast messages.
		String[] locales = getResources().getStringArray(R.array.locales);
		
		
		if (prefs.force_locale > 0)
		{
			String languageToLoad  = locales[prefs.force_locale - 1];
		    Configuration config = new Configuration();
		    Locale locale = new Locale(languageToLoad); 
		    Locale.setDefault(locale);
		    config.locale = locale;
		    getBaseContext().getResources().updateConfiguration(config, 
		      getBaseContext().getResources().getDisplayMetrics());
		}
		
		// Reads the same key that prefs.myPictureID already holds, to decide which page to open.
		myPictureID = settings.getInt("myPictureID", 0);

		adapter = new MyPicturePagerAdapter(getSupportFragmentManager());
		myPager = (ViewPager) findViewById(R.id.mypicturepager);
		myPager.setAdapter(adapter);
		// Set before the page listener is attached, so no onPageSelected call follows; that is why
		// setButtonVisibility is called directly below.
		myPager.setCurrentItem(myPictureID);

		btnSavePicture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks the length only, because the filter has already removed any character
				// that is not a letter or digit.
				if (txtName.getText().toString().length() == 0)
					Toast.makeText(getApplicationContext(),
							getResources()
									.getString(
											R.string.settings_name_cannot_be_empty),
							Toast.LENGTH_SHORT).show();
				else if (txtName.getText().toString().length() > 30)
					Toast.makeText(getApplicationContext(),
									getResources()
											.getString(
													R.string.settings_name_cannot_be_long),
									Toast.LENGTH_SHORT).show();
				else
					SavePrefs();
			}
		});

		imgFirst = (ImageView) findViewById(R.id.imgFirst);
		imgLast = (ImageView) findViewById(R.id.imgLast);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgForward = (ImageView) findViewById(R.id.imgForward);
		
		setButtonVisibility(myPager.getCurrentItem());
		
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


		myPager.setOnPageChangeListener(new MyPageChangeListener());
		
		// This local shadows the field but refers to the same view through R.id.txtName.
		TextView txtName = (TextView) findViewById(R.id.txtName);
		
		txtName.setText(prefs.name);
		
	
		
		// If any inserted character is not a letter or digit, the whole insertion is replaced by
		// "", so pasting "ab c" inserts nothing. Returning null accepts the input unchanged.
		InputFilter filter = new InputFilter() {
		    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		        for (int i = start; i < end; i++) {
		            if (!Character.isLetterOrDigit(source.charAt(i))) {
		                return "";
		            }
		        }
		        return null;
		    }
		};
		// setFilters replaces any filters already on the view.
		txtName.setFilters(new InputFilter[] { filter });
				
	}
	
	/**
	 * Rebuilds the configuration with only the preferred locale and applies it to the base
	 * resources; newConfig is passed to super and not otherwise used.
	 */
	public void onConfigurationChanged(Configuration newConfig) {

    	super.onConfigurationChanged(newConfig);
    	Configuration config = new Configuration();
    	config.locale = Preferences.getLocaleFromPreferences(this);
    	getBaseContext().getResources().updateConfiguration(config, 
    	getBaseContext().getResources().getDisplayMetrics());
    }
	
	@Override
	public void onBackPressed() {
		Intent myIntent = new Intent(getBaseContext(),
				Main.class);
		startActivity(myIntent);
		finish();
	}

	/**
	 * Makes two separate commits, the name and then the picture index, before handing control back
	 * to Main.
	 */
	private void SavePrefs() {

		prefs.saveString("name", txtName.getText().toString());
		prefs.saveInt("myPictureID", myPager.getCurrentItem());
		
		Intent myIntent = new Intent(getBaseContext(),
				Main.class);
		startActivity(myIntent);
		finish();
	}

	/**
	 * 40 is the last index of the 41 pages from getCount, so the last and forward arrows hide on
	 * it.
	 */
	public void setButtonVisibility(int position) {		
		imgFirst.setEnabled(position != 0);
		imgFirst.setVisibility(position == 0
				? View.INVISIBLE
				: View.VISIBLE);
		imgBack.setEnabled(position != 0);
		imgBack.setVisibility(position == 0
				? View.INVISIBLE
				: View.VISIBLE);
		imgLast.setEnabled(position != 40);
		imgLast.setVisibility(position == 40
				? View.INVISIBLE
				: View.VISIBLE);
		imgForward.setEnabled(position != 40);
		imgForward.setVisibility(position == 40
				? View.INVISIBLE
				: View.VISIBLE);
	}
	
	private class MyPageChangeListener
			extends
				ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			setButtonVisibility(position);
		}
	}
	
	private class MyPicturePagerAdapter extends FragmentPagerAdapter {
		public MyPicturePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// One more than OpponentViewer's 40 pages, because every picture can be chosen here,
			// the player's own included.
			return 41;
		}

		@Override
		public Fragment getItem(int position) {
			return PictureFragment.newInstance(position);

		}
	}

	public static class PictureFragment extends Fragment {
		int mNum;

		static PictureFragment newInstance(int num) {
			PictureFragment f = new PictureFragment();

			Bundle args = new Bundle();
			args.putInt("num", num);
			f.setArguments(args);

			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Falls back to page 1 when no arguments are set.
			mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Uses the page index as the picture index directly, without the skip that
			// OpponentViewer applies.
			final Opponent o = new Opponent(getActivity()
					.getApplicationContext());

			View v = inflater.inflate(R.layout.profile_pager, container, false);
			View iv = v.findViewById(R.id.imageView1);			
			View tvMyPictureOrdinal = v.findViewById(R.id.txtMyPictureOrdinal);

			((TextView) tvMyPictureOrdinal)
					.setText(Integer.toString(mNum + 1) + ".");				
			((ImageView) iv).setImageDrawable(getResources()
						.getDrawable(o.lPictures.get(mNum)));

			return v;
		}
	}
}
