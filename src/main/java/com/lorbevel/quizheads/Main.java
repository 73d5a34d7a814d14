/*
 * Home screen hub that reloads preferences on every start, shows the EULA and, until a language
 * has been picked, a language dialog that leads to InitialSetup. Buttons and menu items launch the
 * game, championship, awards, statistics and other screens, logging each as a page view with the
 * analytics tracker created at the end of onCreate and flushed in onStop and onDestroy. The saved
 * locale is reapplied by calling onConfigurationChanged with an empty Configuration. onCreate,
 * onStart and onResume coordinate through two flags so this happens once per return to the screen.
 * Facebook session, request and posting helpers are also held here.
 */
package com.lorbevel.quizheads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.lorbevel.quizheads.award.AwardActivity;
import com.lorbevel.quizheads.championship.Championship;
import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.dialog.AboutDialog;
import com.lorbevel.quizheads.dialog.LanguageDialog;
import com.lorbevel.quizheads.dialog.SimpleEula;
import com.lorbevel.quizheads.facebook.BaseRequestListener;
import com.lorbevel.quizheads.facebook.FacebookPostListener;
import com.lorbevel.quizheads.facebook.LoginButton;
import com.lorbevel.quizheads.facebook.SessionEvents;

import org.json.JSONException;

public class Main extends Activity implements QuizheadsConstants {

	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;
	public TextView	main_warning;
	private TextView mText;
	public LoginButton mLoginButton;
	public	Button mPostButton;
	public Button mShareButton;
	public Button mAwardsButton;
	public Button mStatsButton;
	Button quickie;
	Button champ;
	
	MediaPlayer mp;
	SharedPreferences settings;	
	transient Preferences prefs; //my preferences collector
	
	/**
	 * Dialog ID used with the managed showDialog/onCreateDialog pair.
	 */
	static final int DIALOG_CHAMPIONSHIP_FOUND = 0;
	
	GoogleAnalyticsTracker tracker;

    /**
     * First launch: onCreate applies the locale and sets isOnCreate, onStart clears it without
     * reapplying and sets isOnStart, and onResume clears that, so there is no second call. After a
     * stop, onStart reapplies the locale. After only a pause, onResume does.
     */
    boolean isOnStart;
    boolean isOnCreate;

    @Override
	protected void onStart() {
        super.onStart();
        
        isOnStart = true;

		// Preferences are reloaded on every start so values saved by other screens are seen when
		// the user returns.
		settings = getSharedPreferences(PREFS_MAIN, 0);
		prefs = new Preferences(settings);	
		prefs.restorePreferences(getApplicationContext());
		
		// The language check runs only from the EULA's ready callback, so it always follows the
		// EULA.
		new SimpleEula(this, new OnEULAReadyListener()).show();
		
		if (isOnCreate){
			isOnCreate = false;
		}else
			callOnConfig();
		
	}

    private class OnEULAReadyListener implements SimpleEula.ReadyListener{
		@Override
		public void ready() {
			// The readme flag is cleared once a language is chosen, so the language choice is
			// offered until then.
			if (prefs.readme){
			
			showLanguageDialog();
			}
		}
    }
	
    private class OnReadyListener implements LanguageDialog.ReadyListener{

		/**
		 * pos is stored as force_locale, which InitialSetup reads as 1-based with 0 meaning no
		 * forced locale. Clearing readme stops the dialog on later starts. Main finishes here
		 * because InitialSetup starts a new Main when it is done.
		 */
		public void ready(int pos) {
			prefs.saveInt("force_locale", pos);
			prefs.saveBoolean("readme", false);
			Intent intent = new Intent(getBaseContext(), InitialSetup.class);	
			startActivity(intent);
			finish();
		}
    }
	
	private void showLanguageDialog(){
		LanguageDialog customDialog = new LanguageDialog(this, new OnReadyListener());
		// Not cancelable, so a language must be chosen before the flow continues.
		customDialog.setCancelable(false);
		customDialog.show();		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Sends queued hits; relies on tracker having been assigned in onCreate.
		tracker.dispatch();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
        tracker.dispatch();
        tracker.stopSession();
	}

	@Override
	protected void onResume() {
		super.onResume();

        if (isOnStart){
        	isOnStart = false;
        }
        else{
        	
        	callOnConfig();
        }
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        isOnCreate = true;

		// Applies the saved locale before setContentView so the layout inflates in the chosen
		// language.
		Configuration config = new Configuration();
		onConfigurationChanged(config);

		setContentView(R.layout.main);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mShareButton = (Button) findViewById(R.id.main_all_share);
		mAwardsButton = (Button) findViewById(R.id.main_award);
		mStatsButton = (Button) findViewById(R.id.main_statistics);
		
		quickie = (Button) findViewById(R.id.main_quickie);
		champ = (Button) findViewById(R.id.main_champ);
		main_warning = (TextView)findViewById(R.id.main_warning);


		quickie.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(getBaseContext(), Game.class);
				// Unlike awards and statistics, Main is not finished here, so Back from the game
				// returns to it.
				intent.putExtra("gameMode", GAMEMODE_SINGLE_MATCH);

				tracker.trackPageView("/Quick Game");

				startActivity(intent);
			}
		});

		champ.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Offer to continue a saved championship if one exists
				Championship ch = new Championship(prefs.difficulty, prefs.myPictureID); 
				// restore reports whether saved championship data exists for this difficulty and
				// picture.
				boolean championshipFound = ch.restore(getApplicationContext());

				if (championshipFound){
					// The locale is reapplied before the dialog is built. A managed dialog is
					// created by onCreateDialog only once and then reused by later showDialog
					// calls.
					Configuration config = new Configuration();
					onConfigurationChanged(config);
					showDialog(DIALOG_CHAMPIONSHIP_FOUND);
				}
				else{
					

					Intent intent = new Intent(getBaseContext(), Game.class);
					tracker.trackPageView("/Championship");
					intent.putExtra("gameMode", GAMEMODE_START_CHAMPIONSHIP);
					startActivity(intent);	
				}

			}
		});

		mShareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/QuizheadsApp"));
				tracker.trackPageView("/Facebook");
				startActivity(browserIntent);
			}
		});

		mAwardsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(getBaseContext(), AwardActivity.class);
				tracker.trackPageView("/Awards");
				startActivity(intent);
				finish();
			}
		});

		mStatsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(getBaseContext(), StatisticsActivity.class);
				tracker.trackPageView("/Statistics");
				startActivity(intent);
				finish();
				
			}
		});	
		
		// Created last in onCreate; click handlers, onStop and onDestroy all use it.
		// setDebug(true) turns on the tracker's debug logging.
		tracker = GoogleAnalyticsTracker.getInstance();
		
		tracker.startNewSession("UA-XXXXXXXX-X", this);
		tracker.setDebug(true);
		

	}


    @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		// Continue opens Results with the saved championship, New starts Game in
		// start-championship mode, and Cancel just closes the dialog.
		case DIALOG_CHAMPIONSHIP_FOUND:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);	
			builder.setMessage(R.string.ch_data_found)
			.setPositiveButton(R.string.main_dialog_cont_champ, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					Intent intent = new Intent(getBaseContext(), Results.class);
					tracker.trackPageView("/Championship");
					startActivity(intent);	


				}
			})
			.setNeutralButton(R.string.main_dialog_new_champ, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int id) {
					
					Intent intent = new Intent(getBaseContext(), Game.class);
					intent.putExtra("gameMode", GAMEMODE_START_CHAMPIONSHIP);
					startActivity(intent);
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			dialog = builder.create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	/**
	 * @param menu
	 * @return always true
	 * 
	 * Overrides
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		// Both menu callbacks reapply the saved locale so menu titles follow the chosen language.
		Configuration config = new Configuration();
		onConfigurationChanged(config);

		//Inflate the Menu XML resource into the given menu
		getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	/**
	 * @param menu
	 * @return always true
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {

		Configuration config = new Configuration();
		onConfigurationChanged(config);
		
		
		return true;
	}


	/**
	 * @param item
	 * @return boolean if handling was successful
	 * 
	 * Overrides
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Every item except exit finishes Main after starting its screen, so Main is off the back
		// stack while that screen runs.
		case R.id.questions:
			Intent intent0 = new Intent(getBaseContext(), QuestionsOpenDatabase.class);
			tracker.trackPageView("/Questions");
			startActivity(intent0);
			finish();
			break;
			
		case R.id.settings:
			Intent intent1 = new Intent(getBaseContext(), Settings.class);
			tracker.trackPageView("/Settings");
			startActivity(intent1);
			finish();
			break;

		case R.id.profile: 
			Intent intent2 = new Intent(getBaseContext(), Profile.class);
			tracker.trackPageView("/Profile");
			startActivity(intent2);
			finish();
			break;
			
		case R.id.help:
			Intent intent3 = new Intent(getBaseContext(), Readme.class);
			tracker.trackPageView("/Help");
			startActivity(intent3);
			finish();
			break;

		case R.id.opponents:
			Intent intent4 = new Intent(getBaseContext(), OpponentViewer.class);
			tracker.trackPageView("/Opponents");
			startActivity(intent4);
			finish();
			break;
		// Despite the ID, this only shows AboutDialog; Main neither exits nor finishes.
		case R.id.exit:
			
            AboutDialog about = new AboutDialog(this);
            about.show();

			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	void callOnConfig(){
		Configuration config = new Configuration();
		onConfigurationChanged(config);
	}

	/**
	 * @param newConfig
	 * 
	 * Overrides - Used for Language Selection  
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Apart from the super call, newConfig is ignored: a fresh Configuration carrying only the
		// preferred locale is pushed into the resources. That is why callers pass an empty
		// Configuration just to trigger it.
		super.onConfigurationChanged(newConfig);

		Configuration config = new Configuration();
		config.locale = Preferences.getLocaleFromPreferences(this);
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * 
	 * Method sets the text of GUI items(Buttons, Templates, ListViews, etc.) from String file
	 */
	void setGUITexts(){
		// Strings are read at call time, so the labels reflect whatever locale the resources
		// currently hold.
		quickie.setText(getResources().getString(R.string.main_quickie));
		champ.setText(getResources().getString(R.string.main_champ));
	}
	
	
	public class SampleAuthListener implements SessionEvents.AuthListener {

		public void onAuthSucceed() {
			// mPostButton is only shown after a successful login and hidden again when logout
			// finishes.
			mPostButton.setVisibility(View.VISIBLE);
			
			main_warning.setText("Login succeded: ");
			
		}

		public void onAuthFail(String error) {
			main_warning.setText("Login Failed: " + error);
		}
	}

	public class SampleLogoutListener implements SessionEvents.LogoutListener {
		public void onLogoutBegin() {
		}
		
		public void onLogoutFinish() {
			mPostButton.setVisibility(View.INVISIBLE);
		}
	}

	public class SampleRequestListener extends BaseRequestListener {
		/**
		 * Parsing checks that the response is valid; JSON or Facebook errors are only logged. Any
		 * UI change must go through runOnUiThread because this runs off the main thread.
		 */
		public void onComplete(final String response, final Object state) {
			try {
				// process the response here: (executed in background thread)
				Log.d("Facebook-Example", "Response: " + response.toString());
				Util.parseJson(response).getString("name");
				Main.this.runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
			}
		}
	}

	public class WallPostDeleteListener extends BaseRequestListener {
		public void onComplete(final String response, final Object state) {
			// Only the literal response "true" counts as a successful delete; anything else is
			// logged as a failure.
			if (response.equals("true")) {
				Log.d("Facebook-Example", "Successfully deleted wall post");
				Main.this.runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			} else {
				Log.d("Facebook-Example", "Could not delete wall post");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every activity result to the Facebook SDK so a login started through its
		// authorize flow can complete; requestCode is not filtered here.
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	private void postFacebookMessage(){

		// A new runner is built on each call. The post goes to the user's feed with message text
		// from resources, a picture and a link, and FacebookPostListener receives the result.
		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		
		Bundle params = new Bundle();
		
		params.putString("message", getResources().getString(R.string.main_facebook_call));
		String picURL = "https://lh6.ggpht.com/EqkoJUs0JcDHu7aQ3rChV8JUxHm_yxdU-pGig2yL-wveRcAxn4KL6IumPvbIBASZQTYa=w124";
		params.putString("picture", picURL);
		params.putString("link", "https://play.google.com/store/apps/details?id=com.lorbevel.quizheads"); // app's external home page
		// make the API call
		
		mAsyncRunner.request("me/feed", params, "POST", new FacebookPostListener(), null);
		
	}


}
