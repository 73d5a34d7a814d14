/*
 * Keeps award progress in a private SharedPreferences file. The constructor opens the file and
 * loads every stored value into fields with restorePreferences. The getters decode those fields
 * into boolean arrays, and the save methods encode arrays back and write each value at once. Award
 * flags and played weekdays are each packed into one long, with bit i standing for entry i.
 */
package com.lorbevel.quizheads.award;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.util.Functions;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SharedPreferencesForAwards implements QuizheadsConstants {
    Context mContext;
    SharedPreferences mSettings;    
    SharedPreferences.Editor mEditor;

    long lAwardsWon = 0;
    long lWeekdaysPlayed = 0;
    
    int countWonMatchesForCaesar;
    
    long greyfriarsStartTime;
    long greyfriarsLastTime;
    
    int countWonMatchesForYouAreGood;
    
    
    
    /**
     * Reads the stored values right away, so the fields are valid as soon as the object exists.
     * The single editor is kept and reused by every save helper.
     */
    public SharedPreferencesForAwards(Context context){
        mContext = context;    
        mSettings = mContext.getSharedPreferences(AWARDS_PREFS_FILENAME, Context.MODE_PRIVATE);    
        mEditor = mSettings.edit ();
        restorePreferences();
    }
    
    public void restorePreferences (){

        lAwardsWon = mSettings.getLong ("awardswon", 0);
        lWeekdaysPlayed = mSettings.getLong ("weekdaysplayed", 0);
        
        countWonMatchesForCaesar = mSettings.getInt ("countwonmatchesforcaesar", 0);
        
        Calendar cal = GregorianCalendar.getInstance();
        // When the key is absent, both times default to the current moment, so a fresh install
        // counts as having just played.
        greyfriarsStartTime = mSettings.getLong ("greyfriarsstarttime", cal.getTimeInMillis());
        greyfriarsLastTime = mSettings.getLong ("greyfriarslasttime", cal.getTimeInMillis());
        
        countWonMatchesForYouAreGood = mSettings.getInt ("countwonmatchesforyouaregood", 0);
        
        
    }   
    
    /**
     * Decodes the packed long into AWARDS_COUNT flags. For example, a stored 5 (binary 101) gives
     * true at indexes 0 and 2. The double-to-long power of two is exact while i stays below 63.
     */
    public boolean[] getAwardsWon (){
        boolean[] awardsWon = new boolean[AWARDS_COUNT];
        for (int i = 0; i < awardsWon.length; i++){
            awardsWon[i] = (lAwardsWon & (long)Math.pow(2, i)) != 0;
        }
        return awardsWon;
    }
    
    public void saveAwardsWon (boolean[] awardsWon){
        lAwardsWon = 0;
        // awardsWon needs at least AWARDS_COUNT entries. Each power of two is added at most once, so
        // the sum equals a bitwise OR.
        for (int i = 0; i < AWARDS_COUNT; i++){
            lAwardsWon += (awardsWon[i] ? (long)Math.pow(2, i) : 0);
        }
        
        saveLong ("awardswon", lAwardsWon);
    }
    
    /**
     * Always returns seven flags. They are all false when the day gap from greyfriarsLastTime is 2
     * or more.
     */
    public boolean[] getWeekdaysPlayed (){
        boolean[] weekdaysPlayed = new boolean[7];
        // stored days only count if the last play was less than two days ago
        if (Functions.getDaysSince(new Date(greyfriarsLastTime)) < 2){
            for (int i = 0; i < weekdaysPlayed.length; i++){
                weekdaysPlayed[i] = (lWeekdaysPlayed & (long)Math.pow(2, i)) != 0;
            }
        }
        return weekdaysPlayed;
    }
    
    /**
     * dayOfWeek must be 0 to 6, and weekdaysPlayed needs seven entries.
     */
    public void saveWeekdaysPlayed (boolean[] weekdaysPlayed, int dayOfWeek){
        lWeekdaysPlayed = 0;
        // only save the run of played days ending at dayOfWeek, at most one week
        int daycode = dayOfWeek;
        // Walks backwards from dayOfWeek while days are marked played, stopping at an unplayed day
        // or after wrapping back to the start. Example: dayOfWeek 3 with days 3 and 2 played and
        // day 1 not gives bits 3 and 2, stored as 12. If dayOfWeek itself is unplayed, 0 is
        // stored.
        while (weekdaysPlayed[daycode] && !(lWeekdaysPlayed > 0 && daycode == dayOfWeek)){
            lWeekdaysPlayed += (long)Math.pow(2, daycode);
            // Day 0 wraps back to day 6.
            daycode = (daycode == 0 ? 6 : daycode - 1);
        }
        saveLong ("weekdaysplayed", lWeekdaysPlayed);
    }
    
    
    /**
     * Each helper commits immediately and synchronously, so a value is on disk before the call
     * returns.
     */
    public void saveInt (String prefName, int i){
        mEditor.putInt (prefName, i);
        mEditor.commit ();
    }

    public void saveLong (String prefName, long i){
        mEditor.putLong (prefName, i);
        mEditor.commit ();
    }

    public void saveString (String prefName, String s){
        mEditor.putString (prefName, s);
        mEditor.commit ();
    }
    
    public void saveBoolean (String prefName, boolean b){
        mEditor.putBoolean (prefName, b);
        mEditor.commit ();
    }
    
}
