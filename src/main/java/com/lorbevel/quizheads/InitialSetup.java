/*
 * First-run setup screen that applies a forced locale from saved preferences, then lets the user
 * enter a name, toggle sounds and pick a profile picture by paging through 41 picture fragments.
 * The pager adapter creates one PictureFragment per index, and the four arrow images plus
 * MyPageChangeListener keep navigation in step with the current page. Save requires a non-empty
 * name and writes the name, the sounds flag and the current page index through Preferences before
 * moving to Main. Skip and Back go to Main without saving.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.entity.Opponent;

import java.util.Locale;

public class InitialSetup extends FragmentActivity implements QuizheadsConstants {

	/**
	 * settings backs prefs; both are assigned at the top of onCreate, before any view reads
	 * prefs.name.
	 */
	SharedPreferences settings; //shared preferences
	Preferences prefs; //my preferences collector

	ImageView imgFirst;
	ImageView imgLast;
	ImageView imgBack;
	ImageView imgForward;
	ViewPager myPager;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Restore preferences
		settings = getSharedPreferences(PREFS_MAIN, 0);
		prefs = new Preferences(settings);
		prefs.restorePreferences(getApplicationContext());
		
		//Locale Settings
		String languages[] = getResources().getStringArray(R.array.locales);
		// force_locale is 1-based: 0 keeps the system locale, any other value indexes the locales
		// array minus one, so 2 selects languages[1].
		if (prefs.force_locale>0){
			String languageToLoad = languages[prefs.force_locale-1];
			Locale locale = new Locale(languageToLoad); 
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
		
		// The locale is applied before super.onCreate and setContentView so the layout inflates
		// with strings in the chosen language.
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.initial_setup);
		final EditText txtName = (EditText)findViewById(R.id.txtName);
		CheckBox chSounds = (CheckBox)findViewById(R.id.chSounds);
		Button btnSave = (Button)findViewById(R.id.btnSave);
		Button btnSkip = (Button)findViewById(R.id.btnSkip);
		
		txtName.setText(prefs.name);
		
		// Restrict input to letters and digits
		InputFilter filter = new InputFilter() { 
		     // Rejects the whole inserted chunk if any character is not a letter or digit:
		     // returning "" drops it, while null keeps the input as typed. Pasting "ab c"
		     // therefore inserts nothing, not "abc".
		     public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) { 
		            for (int i = start; i < end; i++) { 
		                    if (!Character.isLetterOrDigit(source.charAt(i))) { 
		                            return "";
		                    } 
		            } 
		            return null; 
		        } 
		}; 
		
		txtName.setFilters(new InputFilter[]{filter}); 
		
		// Sounds start checked whatever the stored preference says.
		chSounds.setChecked(true);
		// Set listener for buttons 
	    btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty name blocks saving; the user stays on this screen and sees only the
				// toast.
				if (txtName.getText().toString().length() == 0){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.settings_name_cannot_be_empty), Toast.LENGTH_SHORT).show();
                	
				}
				else{ 
				SavePrefs();
				// Main is started and this activity finished, so Back from Main does not return to
				// setup.
				Intent intent = new Intent(getBaseContext(), Main.class);
				startActivity(intent);
				finish();
				}
			}
		}
		);
	    
	    btnSkip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), Main.class);
				startActivity(intent);
				finish();
			}
		}
		);
	    
	    // Navigation image
	    imgFirst = (ImageView)findViewById(R.id.imgFirst);
	    imgLast = (ImageView)findViewById(R.id.imgLast);
	    imgBack = (ImageView)findViewById(R.id.imgBack);
	    imgForward = (ImageView)findViewById(R.id.imgForward);
	    
        // The pager opens on page 0, so the first and back arrows start hidden and disabled;
        // MyPageChangeListener updates all four arrows after every page change.
        adapter = new MyPicturePagerAdapter(getSupportFragmentManager());
        myPager = (ViewPager) findViewById(R.id.mypicturepager);
        myPager.setAdapter(adapter);
        myPager.setCurrentItem(0);
        imgFirst.setEnabled(false);
        imgFirst.setVisibility(View.INVISIBLE);
        imgBack.setEnabled(false);
        imgBack.setVisibility(View.INVISIBLE);
        imgLast.setEnabled(true);

	    imgFirst.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myPager.setCurrentItem(0, true);
			}
		});
	    
	    imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myPager.setCurrentItem(myPager.getCurrentItem()-1, true);
			}
		});
	    
	    imgLast.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Jumps to the last index, getCount() - 1 = 40.
				myPager.setCurrentItem(myPager.getAdapter().getCount()-1, true);
			}
		});
	   
	    imgForward.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
			    myPager.setCurrentItem(myPager.getCurrentItem()+1, true);
		    }
	    });
	    
	    myPager.setOnPageChangeListener(new MyPageChangeListener()); //Final listener
	    
	    
	}
	
	public void onBackPressed() {
		Intent intent = new Intent(getBaseContext(), Main.class);
		startActivity(intent);
		finish();
	}
	
/**
 * The hard-coded 40 is the last index of the 41 pages from getCount; a different page count needs
 * these checks changed as well.
 */
private class MyPageChangeListener extends  ViewPager.SimpleOnPageChangeListener{ 	
		
		@Override
	    public void onPageSelected(int position) {
	        imgFirst.setEnabled(position != 0);
	        imgFirst.setVisibility((position == 0) ? View.INVISIBLE : View.VISIBLE);
	        imgBack.setEnabled(position != 0);
	        imgBack.setVisibility((position == 0) ? View.INVISIBLE : View.VISIBLE);
	        imgLast.setEnabled(position != 40);
	        imgLast.setVisibility((position == 40) ? View.INVISIBLE : View.VISIBLE);
	        imgForward.setEnabled(position != 40);
	        imgForward.setVisibility((position == 40) ? View.INVISIBLE : View.VISIBLE);
	    }
}
	
	private class MyPicturePagerAdapter extends FragmentPagerAdapter {

        public MyPicturePagerAdapter(FragmentManager fm) {
                super(fm);
        }

        @Override
        public int getCount() {
                // Must match the 40 in MyPageChangeListener, and every position 0 to 40 must be a
                // valid index into Opponent.lPictures.
                return 41; 
        }

        @Override
        public Fragment getItem(int position) {
                return PictureFragment.newInstance(position);
        }
	    }
	
	/**
	 * Static so the system can recreate it with its default constructor; the page index travels in
	 * the arguments bundle under "num" rather than in a constructor.
	 */
	public static class PictureFragment extends Fragment {
        int mNum;
        
        static PictureFragment newInstance(int num) {
                PictureFragment f = new PictureFragment();

                // Supply num input as an argument.
                Bundle args = new Bundle();
                args.putInt("num", num);
                f.setArguments(args);

                return f;
        }
        
        /**
         * When creating, retrieve this instance's number from its arguments.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Without arguments it falls back to 1, the second picture.
                mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
	                	// An Opponent is built for each page only to reach lPictures, whose entry
	                	// at mNum is used as a drawable resource ID.
	                	Opponent o = new Opponent(getActivity().getApplicationContext());
	                	View v = inflater.inflate(R.layout.profile_pager, container, false);
	                	View iv = v.findViewById(R.id.imageView1);
	                	// The ordinal is one-based: position 0 shows "1.".
	                	View tvMyPictureOrdinal = v.findViewById(R.id.txtMyPictureOrdinal);
	                	((TextView) tvMyPictureOrdinal).setText(Integer.toString(mNum+1) + ".");
	                	((ImageView)iv).setImageDrawable(this.getResources().getDrawable(o.lPictures.get(mNum)));
                	return v;
	            }
	    }
	
	MyPicturePagerAdapter adapter;
	
	/**
	 * Looks the views up again by ID instead of using the onCreate locals. myPictureID stores the
	 * pager index 0 to 40, the same index PictureFragment uses into lPictures.
	 */
	private void SavePrefs(){
		EditText txtName = (EditText)findViewById(R.id.txtName);
		CheckBox chSounds = (CheckBox)findViewById(R.id.chSounds);
		
		// save values
		prefs.saveInt("myPictureID", myPager.getCurrentItem());
		prefs.saveString("name", txtName.getText().toString());
		prefs.saveBoolean("sounds", chSounds.isChecked());			
	}
		
}
