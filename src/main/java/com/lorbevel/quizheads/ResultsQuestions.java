/*
 * Shows only the questions of a finished match, each with its answers, without the championship
 * tabs. onCreate restores preferences, lets ResultsQuestionsHelper turn the intent extras into
 * rows, and binds them to the list with the count of answers. The next match button and Back both
 * just finish the activity.
 */
package com.lorbevel.quizheads;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevel.quizheads.adapter.ResultsQuestionsAdapter;
import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.entity.ResultsQuestionsRecord;
import com.lorbevel.quizheads.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class ResultsQuestions extends Activity implements QuizheadsConstants 
{
	/**
	 * Created in the constructor with this activity, so it exists before onCreate asks it for
	 * rows.
	 */
	ResultsQuestionsHelper resultsQuestionsHelper;

	List<ResultsQuestionsRecord> resultsQuestionsRecords = new ArrayList<ResultsQuestionsRecord>();
	
	String sName; //current user's name
	
	ListView lvQ; //results questions viewer
	
	Button next_match;
	
	//settings
	SharedPreferences settings; //standard android tarolas
	Preferences prefs;	//sajat beallitas objectum
	
	public ResultsQuestions()
	{
		resultsQuestionsHelper = new ResultsQuestionsHelper(this);
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        setVolumeControlStream(AudioManager.STREAM_MUSIC); //set to music (media) stream

        super.onCreate(savedInstanceState);
        
        //feltoltjuk a valaszokat adattagokba (ez a legegyszerubb)
   		Bundle extras = getIntent().getExtras();
   	    
  	    int[] answers; //eltaroljuk a kapott valaszokat egy tombben	
   	    
  	    // Read here only for its length, which the adapter receives; the helper reads the extras
  	    // itself.
  	    answers = extras.getIntArray("answers");

   	    setContentView(R.layout.results_questions_activity);
            
		settings = getSharedPreferences(PREFS_MAIN, MODE_PRIVATE); //standard android tarolas		
		prefs = new Preferences(settings);	//sajat beallitas objectum
		
		prefs.restorePreferences(getApplicationContext());
		
    	sName = prefs.name; //current user's name
    	
    	lvQ = (ListView)findViewById(R.id.listresultsquestions);
    	
    	// Replaces the empty list the field starts with.
    	resultsQuestionsRecords = resultsQuestionsHelper.createResultsQuestions(extras, prefs.private_questions);
    	
    	lvQ.setAdapter(new ResultsQuestionsAdapter(this, resultsQuestionsRecords, (answers == null) ? 0 : answers.length));
   		//nem tukrozodjon a jatekosunk neve ebben a listviewban sem
   		lvQ.setSelector(R.color.transparent);
        // Row clicks do nothing; the transparent selector keeps rows from showing a pressed state.
        lvQ.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {       	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
        	{
        		return;
        	}   	          
        });
        
        next_match = (Button)findViewById(R.id.result_nextmatch);
    	// This button starts no game; it only closes the screen.
    	next_match.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View view)
    		{
    			finish();
    		}
    	});

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
      super.onConfigurationChanged(newConfig);
      
      Configuration config = new Configuration();
      // Applies the locale stored in preferences to the base resources, as Results does.
      config.locale = Preferences.getLocaleFromPreferences(this);
      getBaseContext().getResources().updateConfiguration(config,
              getBaseContext().getResources().getDisplayMetrics());
    }  
    
	@Override
	public void onBackPressed() 
	{
		finish();
		
	    return;
	}
	
    /**
     * The parent RelativeLayout must hold the question at child 0 and the answers at children 1 to
     * 4; their text becomes the email body of the report.
     */
    public void myClickHandler(View v) 
    {
 	    RelativeLayout rlParentView = (RelativeLayout)v.getParent();
 	    
 	    TextView q = (TextView)rlParentView.getChildAt(0);
 	    
 	    TextView a1 = (TextView)rlParentView.getChildAt(1);
 	    TextView a2 = (TextView)rlParentView.getChildAt(2);
 	    TextView a3 = (TextView)rlParentView.getChildAt(3);
 	    TextView a4 = (TextView)rlParentView.getChildAt(4);
 	    
 	    final Intent sendIntent = new Intent(Intent.ACTION_SEND);
 	    
 	    final String[] mailto = new String[1];
 	    
 	    mailto[0] = "android@developer.example";

 	    sendIntent.putExtra(Intent.EXTRA_EMAIL, mailto);
 	    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Report question - Quizheads version: " + Functions.getPackageInfo(this).versionName + " Database version: 3");
 	    sendIntent.putExtra(Intent.EXTRA_TEXT, q.getText() + "\n" + a1.getText() + "\n" + a2.getText() + "\n" + a3.getText() + "\n" + a4.getText());
 	    sendIntent.setType("message/rfc822");

 	    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.choose_an_email_client)));    	    
    }     
}
