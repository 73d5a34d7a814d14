/*
 * Shows the outcome of a championship round as tabs: a list of the played questions when intent
 * extras are present, then the results of each of the four rounds and the overall table. onCreate
 * restores preferences and the Championship, then fills the round arrays and table rows from
 * ch.matches and ch.players, and binds each ListView to its adapter. InitializeVariables must run
 * before createMatchResults, and ch.restore before it and createChampTable. After round 3 it
 * records the user's place, may unlock a level and clears the stored championship.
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
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorbevel.quizheads.adapter.ChampTableAdapter;
import com.lorbevel.quizheads.adapter.MatchResultsAdapter;
import com.lorbevel.quizheads.adapter.ResultsQuestionsAdapter;
import com.lorbevel.quizheads.award.Award;
import com.lorbevel.quizheads.championship.Championship;
import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.database.QuestionManager;
import com.lorbevel.quizheads.dialog.WonChampionshipDialog;
import com.lorbevel.quizheads.entity.ChampTableRecord;
import com.lorbevel.quizheads.entity.MatchResultsRecord;
import com.lorbevel.quizheads.entity.Opponent;
import com.lorbevel.quizheads.entity.QuestionBundle;
import com.lorbevel.quizheads.entity.ResultsQuestionsRecord;
import com.lorbevel.quizheads.entity.Statistics;
import com.lorbevel.quizheads.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class Results extends Activity implements QuizheadsConstants 
{
	/**
	 * Handled by onCreateDialog; shown when the last round ends without the user in first place.
	 */
	static final int DIALOG_CHAMPIONSHIP_FINISHED = 0;
	static final int DIALOG_CONGRATULATIONS = 1;

	TabHost tabs;
	
	/**
	 * Indexes into the list returned by fillQuestions, one per main question; answers holds the
	 * given answer at the same index.
	 */
	int[] drawnQuestions;
	/**
	 * Indexes into the shootout question list; shootoutPoints holds the matching result at the
	 * same index.
	 */
	int[] drawnShootoutQuestions;
	int [] shootoutPoints; //eltaroljuk a hozott pontokat (penalti szerzettek)
	int [] answers; //eltaroljuk a kapott valaszokat egy tombben	
	
	/**
	 * Eight display rows per round: createMatchResults fills rows 2, 4 and 6 with that round's
	 * three matches, and the other rows stay as empty records.
	 */
	MatchResultsRecord MRRound1[] = new MatchResultsRecord[8];
	MatchResultsRecord MRRound2[] = new MatchResultsRecord[8];
	MatchResultsRecord MRRound3[] = new MatchResultsRecord[8];
	MatchResultsRecord MRRound4[] = new MatchResultsRecord[8];
	/**
	 * Holds the four round arrays in order, so createMatchResults can reach a round's rows by its
	 * zero-based number.
	 */
	List<MatchResultsRecord[]> lMRRounds = new ArrayList<MatchResultsRecord[]>();
	
	/**
	 * Rows 0 and 1 are empty headers; rows 2 to 10 hold the nine players by championship place
	 * (place p goes to row p+1).
	 */
	ChampTableRecord[] ct = new ChampTableRecord[11];
	/**
	 * An empty first row, then the main questions, an empty separator row, then the shootout
	 * questions.
	 */
	List<ResultsQuestionsRecord> resultsQuestionsRecords = new ArrayList<ResultsQuestionsRecord>();
	
	Opponent o;
	
	Championship ch; //deklaralja a bajnoksag peldanyt
  	
	String sName; //current user's name
	
	ListView lvQ; //results questions viewer
	ListView lvCh; //championship current table
	
	ListView lv1,lv2,lv3,lv4;	//results of each round
	
	Button next_match;
	
	/**
	 * Index 0 is the user; createChampTable gives every player a distinct value from 1 to 9.
	 */
	int[] ch_positions = new int[9]; //championship position of each of the 9 players
	
	//settings
	SharedPreferences settings; //standard android tarolas
	Preferences prefs;	//sajat beallitas objectum
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        setVolumeControlStream(AudioManager.STREAM_MUSIC); //set to music (media) stream

    	super.onCreate(savedInstanceState);
        
        //feltoltjuk a valaszokat adattagokba (ez a legegyszerubb)
   		Bundle extras = getIntent().getExtras();
   	    // Without extras these arrays stay null, the questions tab is not added and no final
   	    // statistics are saved.
   	    if(extras != null)
   	    {
   	    	drawnQuestions = extras.getIntArray("drawnquestions");
   	    	drawnShootoutQuestions = extras.getIntArray("drawnshootoutquestions");
   	    	
   	    	shootoutPoints = extras.getIntArray("shootoutpoints");
   	    	answers = extras.getIntArray("answers");   	    	
   	    }

   	    setContentView(R.layout.results);
            
		settings = getSharedPreferences(PREFS_MAIN, MODE_PRIVATE); //standard android tarolas		
		prefs = new Preferences(settings);	//sajat beallitas objectum
		
		prefs.restorePreferences(getApplicationContext());
		
    	sName = prefs.name; //current user's name
    	    	
    	tabs=(TabHost)findViewById(R.id.tabhost);	
    	tabs.setup();

    	//buttons
    	next_match = (Button)findViewById(R.id.result_nextmatch);
    	
    	// Supplies bot_names, looked up by each player's ordinal when naming rows.
    	o = new Opponent(this); //opponent

    	//letrehozzuk a bajnoksagot
    	ch = new Championship(prefs.difficulty, prefs.myPictureID);
    	   
       	//itt jukak be a peldanyosito metodust a listview-hoz ...
    	//ezt csak egyszer szabadjon meghivni!
    	InitializeVariables();
    	
    	//TabSpec colleciont
       	TabHost.TabSpec ts;
    	
       	// When added, the questions tab is index 0 and every later tab shifts by one; the
       	// setCurrentTab call at the end allows for this.
       	if(extras != null)
       	{
       		ts=tabs.newTabSpec("tag0");
           	ts.setContent(R.id.listresultsquestions);
           	ts.setIndicator(getResources().getString(R.string.results_questions), getResources().getDrawable(R.drawable.ic_tab_questions));	
           	tabs.addTab(ts);       		
       	}
       	
       	ts=tabs.newTabSpec("tag1");
       	ts.setContent(R.id.listmatchresults1);
       	ts.setIndicator(getResources().getString(R.string.round1), getResources().getDrawable(R.drawable.ic_tab_round1));	
       	tabs.addTab(ts);

       	ts=tabs.newTabSpec("tag2");
       	ts.setContent(R.id.listmatchresults2);
       	ts.setIndicator(getResources().getString(R.string.round2), getResources().getDrawable(R.drawable.ic_tab_round2));	
       	tabs.addTab(ts);

       	ts=tabs.newTabSpec("tag3");
       	ts.setContent(R.id.listmatchresults3);
       	ts.setIndicator(getResources().getString(R.string.round3), getResources().getDrawable(R.drawable.ic_tab_round3));	
       	tabs.addTab(ts);

       	ts=tabs.newTabSpec("tag4");
       	ts.setContent(R.id.listmatchresults4);
       	ts.setIndicator(getResources().getString(R.string.round4), getResources().getDrawable(R.drawable.ic_tab_round4));	
       	tabs.addTab(ts);

       	ts=tabs.newTabSpec("tag5");
       	ts.setContent(R.id.listchamptable);
       	ts.setIndicator(getResources().getString(R.string.championship_table), getResources().getDrawable(R.drawable.ic_tab_chtable));	
       	tabs.addTab(ts);
        
    	// Must come before createMatchResults and createChampTable, which read the restored
    	// matches, players and round.
    	ch.restore(this); //visszatolti a bajnoksag keretet, ami alapjan csinalja a dolgokat

    	//kiertekeljuk az eredmenyeket (ha volt kerdes)
    	if(extras != null)
    		createResultsQuestions();
    	
    	//feltoltjuk az eredmenyeket a tombben
    	createMatchResults();
    	
    	//feltoltjuk a tabellat
    	createChampTable();

    	//ha vegigertek, akkor megnezzuk hogy 1. volt-e
    	if(ch.round == 3)
    	{ 
       	    //ha vegigertek, akkor update-eljuk a statisztikakat a helyezesrol
    	    if(extras != null)
    	    {
	        	Statistics stat = new Statistics(); 	        	
	        	// Loads the saved statistics so setChampData changes them and saveChamp writes
	        	// them back.
	        	stat.restore(this);
	        	
	        	// ch_positions[0] is the user's place: places 1 to 3 map to 0 to 2 and every lower
	        	// place maps to 3, e.g. place 6 gives 3.
	        	if(ch_positions[0] < 4)
	        		stat.setChampData(ch_positions[0] - 1);  
	        	else //ha 4. vagy tobb
	        		stat.setChampData(3);
	        	
	        	stat.saveChamp(this);  
    	    }
        	
    		// After the last round the same button starts a new championship (see its click
    		// handler).
    		next_match.setText(getResources().getString(R.string.new_championship));    	    
       	
        	if(ch_positions[0] == 1)
        	{
        		if(prefs.sounds)
        		{
	        		// The player releases itself when playback completes, so no reference is kept
	        		// here.
	        		MediaPlayer mp = MediaPlayer.create(this, R.raw.ovation);
	        		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	        			public void onCompletion(MediaPlayer player) {
	        				player.release();
	        			}
	        		});
					mp.start();	    	 	
        		}
       	    
        		Award award = new Award(this);
        		// ct[2] is the top table row, so this passes the first-placed player's
        		// championship points.
        		award.checkChampionship(this, ch.level, ct[2].ch_point);
    			
        		// Runs before the saves below, so its message tests the same level values as the
        		// condition that follows.
        		showWonChampionshipDialog();

    			//ha ez ugyanarra a szintre volt mint amin most valasztva van, es van magasabb szint, akkor azt beletesszuk az available-ba
    			if(prefs.levelAvailable == ch.level && ch.level < 4) 	        			    			
    			{
    				// The highest available level and the selected difficulty both go up by one.
    				prefs.saveInt("levelAvailable", prefs.levelAvailable+1);
    				prefs.saveInt("difficulty", prefs.difficulty+1);
    			}
    		}
    		else //ha ugy erte veget, hogy nem lett 1., akkor dialog
    		{
       	    	//dialog amig latunk az eredmenyt
	    		showDialog(DIALOG_CHAMPIONSHIP_FINISHED);
    		}
    		
    		//ha vegigertek, akkor toroljuk a teljes ch. cuccot az adattarolobol
    		Championship.removeAllChampionshipData(this);
    	}    	
    	
    	
    	// Set even without extras, then with an empty list and a count of 0; the count is the
    	// number of main-question answers.
    	lvQ.setAdapter(new ResultsQuestionsAdapter(this, resultsQuestionsRecords, (answers == null) ? 0 : answers.length));
   		//nem tukrozodjon a jatekosunk neve ebben a listviewban sem
   		lvQ.setSelector(R.color.transparent);
        // Row clicks do nothing; together with the transparent selector the rows show no pressed
        // state. The same pattern repeats for every list below.
        lvQ.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {       	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
        	{
        		return;
        	}   	          
        });

    	
    	// Each round list gets its eight-row array and the user's name.
    	lv1.setAdapter(new MatchResultsAdapter(this, prefs.name, MRRound1));
   		//nem tukrozodjon a jatekosunk neve ebben a listviewban sem
   		lv1.setSelector(R.color.transparent);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {       	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
        	{
        		return;
        	}   	          
        });

    	
    	lv2.setAdapter(new MatchResultsAdapter(this, prefs.name, MRRound2));
   		//nem tukrozodjon a jatekosunk neve ebben a listviewban sem
   		lv2.setSelector(R.color.transparent);
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {       	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
        	{
        		return;
        	}   	          
        });

    	
    	lv3.setAdapter(new MatchResultsAdapter(this, prefs.name, MRRound3));
   		//nem tukrozodjon a jatekosunk neve ebben a listviewban sem
   		lv3.setSelector(R.color.transparent);
        lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {       	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
        	{
        		return;
        	}   	          
        });

    	
    	lv4.setAdapter(new MatchResultsAdapter(this, prefs.name, MRRound4));
   		//nem tukrozodjon a jatekosunk neve ebben a listviewban sem
   		lv4.setSelector(R.color.transparent);
        lv4.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {       	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
        	{
        		return;
        	}   	          
        });
    	
    	lvCh.setAdapter(new ChampTableAdapter(this, prefs.name, ct));
   		//nem tukrozodjon a jatekosunk neve ebben a listviewban sem
    	lvCh.setSelector(R.color.transparent);
        lvCh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View v,
        			int position, long id) {
        		
        		return;
        	}    	          
        });
        
    	next_match.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View view)
    		{
    			// Game reads gameMode to continue the stored championship while round is below 3,
    			// or to start a new one; finish() removes this screen from the back stack.
    			Intent intent = new Intent(getBaseContext(), Game.class);
    	    	//game mode 2 while the championship goes on, 1 after its last round
    			intent.putExtra("gameMode", (ch.round < 3) ? GAMEMODE_CONTINUE_CHAMPIONSHIP : GAMEMODE_START_CHAMPIONSHIP); 
    			startActivity(intent);
    			//a menube vissza fog lepni
    			finish();
    		}
    	});
        
        // Selects the current round's tab: with extras and ch.round 2 the index is 1+2 = 3, which
        // is tag3; without extras the same round gives index 2, also tag3.
        tabs.setCurrentTab((((extras != null) ? 1 : 0)+ch.round)); //lehetoleg ezzel oldjuk meg, hogy a kovetkezo lapot mutassuk ...
    }

    
    /**
     * Looks up the list views and fills each round array with fresh records; another call would
     * append the four arrays to lMRRounds again, after the first four.
     */
    public void InitializeVariables()
    {
    	lvQ = (ListView)findViewById(R.id.listresultsquestions);
    	lv1 = (ListView)findViewById(R.id.listmatchresults1);
    	lv2 = (ListView)findViewById(R.id.listmatchresults2);
    	lv3 = (ListView)findViewById(R.id.listmatchresults3);
    	lv4 = (ListView)findViewById(R.id.listmatchresults4);
    	lvCh = (ListView)findViewById(R.id.listchamptable);
    	
    	for(int i = 0; i < 8; i++)
    	{
    		MRRound1[i] = new MatchResultsRecord();
    		MRRound2[i] = new MatchResultsRecord();
    		MRRound3[i] = new MatchResultsRecord();
    		MRRound4[i] = new MatchResultsRecord();    		
    	}

    	lMRRounds.add(MRRound1);
    	lMRRounds.add(MRRound2);
    	lMRRounds.add(MRRound3);
    	lMRRounds.add(MRRound4);    	
    	
    	sName = prefs.name;
    }
    
    /**
     * Builds the questions tab rows from the full question lists, with the drawn arrays as indexes
     * into them; answers and shootoutPoints must be at least as long as the matching index arrays.
     */
    private void createResultsQuestions()
    {
    	QuestionManager q = new QuestionManager(this);
    	List<QuestionBundle> questions; //egy kerdes objectum
    	
    	questions = q.fillQuestions(this,prefs.private_questions,true);
    	
    	//empty first row
    	ResultsQuestionsRecord rqr = new ResultsQuestionsRecord();
    	
    	resultsQuestionsRecords.add(rqr);
    	
    	for(int i = 0; i < drawnQuestions.length; i++)
    	{
    		rqr = new ResultsQuestionsRecord();
    		
    		rqr.question = questions.get(drawnQuestions[i]).question;
			rqr.answers[0] = questions.get(drawnQuestions[i]).answer[0];
			rqr.answers[1] = questions.get(drawnQuestions[i]).answer[1];
			rqr.answers[2] = questions.get(drawnQuestions[i]).answer[2];
			rqr.answers[3] = questions.get(drawnQuestions[i]).answer[3];
			
			// answers[i] belongs to drawnQuestions[i]; both arrays are read in step.
			rqr.answer = answers[i]; //eltaroljuk
						
			resultsQuestionsRecords.add(rqr);
    	}    	
    	
    	// Empty separator row between the main and shootout questions.
    	rqr = new ResultsQuestionsRecord();
    	
    	resultsQuestionsRecords.add(rqr);

    	questions = q.fillShootoutQuestions(this,prefs.private_questions,true);
    	
    	//penalti kerdesek
    	for(int i = 0; i < drawnShootoutQuestions.length; i++)
    	{
    		rqr = new ResultsQuestionsRecord();
    		
    		rqr.question = questions.get(drawnShootoutQuestions[i]).question;
			rqr.answers[0] = questions.get(drawnShootoutQuestions[i]).answer[0];
			rqr.answers[1] = questions.get(drawnShootoutQuestions[i]).answer[1];
			rqr.answers[2] = questions.get(drawnShootoutQuestions[i]).answer[2];
			rqr.answers[3] = questions.get(drawnShootoutQuestions[i]).answer[3];
			
			// For shootout rows the stored value is that question's points, not a chosen answer.
			rqr.answer = shootoutPoints[i]; //eltaroljuk
			
			
			resultsQuestionsRecords.add(rqr);
    	} 
    }

    /**
     * For each of the 12 matches (three per round) writes each participant's name and score into
     * that round's array, at the slot given by calculateMatchPositions.
     */
    public void createMatchResults()
    {
        //ebben csinaljuk a poziciokat és az eredmenyeket ....
    	int[] match_positions;
    	
    	for(int i = 0; i < 12; i++)
    	{
    		// e.g. match 7 is in round 2 (7/3) and is that round's second match (7%3 = 1), so it
    		// fills row 1*2+2 = 4.
    		int round = i/3; //fordulo szama (0-3)
    		
    		match_positions = ch.calculateMatchPositions(i);
    		
    		for(int j = 0; j < 3; j++) //meccsen belul (0-2)
    		{
    			// The user is pointer 0 of the first match in each round; every other slot is
    			// named from the bot list by the player's ordinal.
    			lMRRounds.get(round)[((i%3)*2+2)].names[match_positions[j]] = (i%3 == 0 && j == 0) ? sName : o.bot_names[ch.players[ch.matches[i].player_pointer[j]].ordinal];
    			
    			// A score shows plain points, or adds the shootout result in brackets when
    			// finalShootoutPoints is not -1, e.g. 5 and 3 give "5(3)".
    			lMRRounds.get(round)[((i%3)*2+2)].points[match_positions[j]] = Integer.toString(ch.matches[i].points[j]) + 
    				(ch.matches[i].finalShootoutPoints[j] == -1 ? "" : "("+Integer.toString(ch.matches[i].finalShootoutPoints[j])+")");     //beirjuk a pontokat a listviewba
    		}
    	}    	
    }
    
    /*ez tolti fel a champ tablat (mindig lefut bajnoksagvegen)*/
    public void createChampTable()
    {
    	// Only matches from rounds up to ch.round count (match i belongs to round i/3), so later
    	// fixtures add nothing.
    	for(int i = 0; i < 12; i++) //mind a 12 meccset vegignezzuk
    	{		
    		for(int pointers = 0; pointers < 3; pointers++) //minden meccsen 3 pointer van
    		{ 
    			/*itt meg kell neznunk, hogy 0. round = 0, 4. round, = 1, 9. round = 2 es 12. round = 3*/
    			//ha az adott round kisebb mint az aktualis round, ugrunk a kovetkezore 
    			if((ch.round >= (i/3)))
    			{
				    // Match points go into the tie-break total whatever the result.
				    ch.players[ch.matches[i].player_pointer[pointers]].cummulatedMatchPoints += ch.matches[i].points[pointers];
		    	
	    			//ez a resz ellenorzi hogy a bajnoksag ranglistan hogy' all (3 pont, 1 pont vagy 0 pont)
				    int numberOfPlayersBetter = 0;
		    	
				    // Each participant is compared with all three in the match, itself included;
				    // the self-comparison never passes either test, so the count is 0 to 2.
				    for(int iPlayerBetter = 0; iPlayerBetter < 3; iPlayerBetter++) //minden meccstarsaval osszehasonlitjuk
				    {				    
			    		if((ch.matches[i].points[pointers] > ch.matches[i].points[iPlayerBetter]) || 
			    		   (ch.matches[i].points[pointers] == ch.matches[i].points[iPlayerBetter] && ch.matches[i].finalShootoutPoints[pointers] > ch.matches[i].finalShootoutPoints[iPlayerBetter]))
			    			numberOfPlayersBetter++;
				    }				
				
				    // Beating both others earns 3 points, one earns 1, none earns 0, e.g. scores
				    // 7, 5, 5 with shootouts -1, 2, 1 give 3, 1 and 0.
				    if(numberOfPlayersBetter == 2)
				    	ch.players[ch.matches[i].player_pointer[pointers]].champPoints += 3;
				    else if(numberOfPlayersBetter == 1)
				    	ch.players[ch.matches[i].player_pointer[pointers]].champPoints += 1;
				    else
				    	ch.players[ch.matches[i].player_pointer[pointers]].champPoints += 0;    			
		    	} 
    		}
	    } 
    	
    	/* ez meg csak atrendezi a jatekosokat, hogy ki mennyit er ...	 */
    	for(int i = 0; i < 9; i++)
    	{
    		// Place is 1 plus the players ranked ahead: more championship points, then more match
    		// points, then a lower index when both tie, so the nine places are distinct and fill
    		// every table row.
    		ch_positions[i] = 1;
    		
    		for(int j = 0; j < 9;j++)
    		{
    			if(ch.players[i].champPoints < ch.players[j].champPoints || 
    					(ch.players[i].champPoints == ch.players[j].champPoints && ch.players[i].cummulatedMatchPoints < ch.players[j].cummulatedMatchPoints) ||
    					(ch.players[i].champPoints == ch.players[j].champPoints && ch.players[i].cummulatedMatchPoints == ch.players[j].cummulatedMatchPoints && i > j))
		        		ch_positions[i]++;
    		}
    	}
    	
		ChampTableRecord ctr;

		//two empty header rows
		ctr = new ChampTableRecord();		
		ct[0] = ctr;

		ctr = new ChampTableRecord();		
		ct[1] = ctr;	
    	
    	for(int i = 0; i < 9;i++)
    	{
    		ctr = new ChampTableRecord();
    		ctr.position = Integer.toString(ch_positions[i])+".";
    		ctr.name = (i == 0 ? sName : o.bot_names[ch.players[i].ordinal]);
    		ctr.m_point = ch.players[i].cummulatedMatchPoints;
    		ctr.ch_point = ch.players[i].champPoints;
    		// Place p lands in row p+1, after the two header rows.
    		ct[ch_positions[i]+1] = ctr;
    	}
    	
    	//ellenorizzuk hogy eztta ket helyezesrol van-e szo
    	for(int i = 3; i < 11; i++)
    	{
    		// A row level with the one above on both points totals gets a blank position, so a
    		// shared place is printed once; row 2 always keeps its place.
    		if((ct[i].ch_point == ct[i-1].ch_point) &&
    		   (ct[i].m_point == ct[i-1].m_point))
    			ct[i].position = "";
    	}    	
    }
    
	@Override
	public void onBackPressed() 
	{
		// Back only closes the screen; no game is started.
		finish();
		
	    return;
	}    
    
    /**
     * Only DIALOG_CHAMPIONSHIP_FINISHED builds a dialog; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) 
    {
    	AlertDialog dialog;

    	switch(id) 
    	{
    	case DIALOG_CHAMPIONSHIP_FINISHED:
    		dialog = new AlertDialog.Builder(this)
    	    .setMessage(getResources().getString(R.string.championship_finished))
    	    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	               public void onClick(DialogInterface dialog, int id) {
    	                    dialog.cancel();
    	               }
    	     }).create();
    		
            return dialog;
    	}

    	return null;
    }	
	    	
    private void showWonChampionshipDialog() 
    {
    	final String title = getResources().getString(R.string.congratulations);
    	// The next-level sentence is appended under the same condition onCreate uses to unlock a
    	// level.
    	final String message = getResources().getString(R.string.won_championship) + 
    			((prefs.levelAvailable == ch.level && ch.level < 4) ? getResources().getString(R.string.congratulations_next_level) : "");
    	
    	WonChampionshipDialog wonChampionshipDialog = new WonChampionshipDialog(this, title, message);
    	// Not cancellable, so Back does not dismiss it.
    	wonChampionshipDialog.setCancelable(false);
    	wonChampionshipDialog.show();
    }    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
      super.onConfigurationChanged(newConfig);
      
      // A fresh Configuration carrying only the locale from preferences is pushed into the base
      // context's resources, so strings resolve in the chosen language after a configuration
      // change.
      Configuration config = new Configuration();
      config.locale = Preferences.getLocaleFromPreferences(this);
      getBaseContext().getResources().updateConfiguration(config,
              getBaseContext().getResources().getDisplayMetrics());

    }    
    
    /**
     * Click handler for a view whose parent RelativeLayout must hold the question at child 0 and
     * its four answers at children 1 to 4; it reports that question by email.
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
 	    // The rfc822 type makes the chooser offer mail apps; the subject carries the installed
 	    // version name from Functions.getPackageInfo.
 	    sendIntent.setType("message/rfc822");

 	    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.choose_an_email_client)));    	    
    }    
    
}
