/*
 * Shows the list of all awards with their won state, name, description and detail text. onCreate
 * restores the main preferences and applies the stored locale, then loads the won flags from
 * SharedPreferencesForAwards. It fills one AwardListItem per award from three resource string
 * arrays. For awards still in progress, it replaces the detail with a progress line built from
 * stored streak data or match statistics. The filled array is handed to AwardListAdapter, and the
 * Back key returns to Main.
 */
package com.lorbevel.quizheads.award;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lorbevel.quizheads.Main;
import com.lorbevel.quizheads.Preferences;
import com.lorbevel.quizheads.R;
import com.lorbevel.quizheads.adapter.AwardListAdapter;
import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.entity.Statistics;
import com.lorbevel.quizheads.util.Functions;

import java.util.Calendar;
import java.util.Date;

public class AwardActivity extends Activity implements QuizheadsConstants {

    /**
     * One entry per award, in the same index order as Award's flags; the adapter reads this array.
     */
    AwardListItem[] awards;
    ListView lAwards;
    String sName;
    Button next_match;
    boolean[] awardWon;
    SharedPreferencesForAwards sharedPreferencesForAwards;
    Preferences prefs;
    SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);
        settings = getSharedPreferences(PREFS_MAIN, 0);
        prefs = new Preferences(settings);
        prefs.restorePreferences(getApplicationContext());

        // Calling onConfigurationChanged before setContentView applies the stored locale, so the
        // layout and string arrays below load in that language.
        Configuration config = new Configuration();
        this.onConfigurationChanged(config);
        setContentView(R.layout.award);

        sharedPreferencesForAwards = new SharedPreferencesForAwards(this);
        awardWon = sharedPreferencesForAwards.getAwardsWon();

        // AWARDS_COUNT must match the length of awardWon and of the three string arrays read in
        // createAwards.
        awards = new AwardListItem[AWARDS_COUNT];
        for (int i = 0; i < AWARDS_COUNT; i++) awards[i] = new AwardListItem();
        // Order matters. createAwards sets every detail first, and createAwardsOngoingInfo then
        // overwrites six of them. createAwardsList assigns lAwards, which stays null until then
        // and is needed by the margin code below.
        createAwards();
        createAwardsOngoingInfo();
        createAwardsList();

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lAwards.getLayoutParams();
        mlp.setMargins(0, 5, 0, 5);
    }

    private void createAwardsList() {
        lAwards = (ListView) findViewById(R.id.listAwards);
        lAwards.setAdapter(new AwardListAdapter(this, awards));
        lAwards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Clicks do nothing; together with the transparent selector, the rows are display
            // only.
            public void onItemClick(AdapterView<?> av, View v, int pos,
                                    long id) {

            }
        });
        lAwards.setSelector(R.color.transparent);
    }

    private void createAwards() {
        String[] awardNames = getResources().getStringArray(
                R.array.award_name);
        String[] awardDescriptions = getResources().getStringArray(
                R.array.award_description);
        String[] awardDetails = getResources().getStringArray(
                R.array.award_details);

        for (int i = 0; i < AWARDS_COUNT; i++) {
            awards[i].awardWon = awardWon[i];
            awards[i].awardName = awardNames[i];
            awards[i].awardDescription = awardDescriptions[i];
            awards[i].awardDetail = awardDetails[i];
        }

    }

    private void createAwardsOngoingInfo() {
        // Indexes must match Award's: 8 Caesar, 10 Centurion, 11 Colonel, 14 Sevenly, 15
        // Greyfriars Bobby, 16 You are good. Each helper returns an empty string for a won award,
        // so won awards show no detail here.
        awards[8].awardDetail = checkCaesar();
        awards[10].awardDetail = checkCenturion();
        awards[11].awardDetail = checkColonel();
        awards[14].awardDetail = checkSevenly();
        awards[15].awardDetail = checkGreyFriarsBobby();
        awards[16].awardDetail = checkYouAreGood();
    }

    /**
     * Shows the stored Caesar streak, which counts only single-match wins.
     */
    private String checkCaesar() {
        String retString = "";
        if (!(awardWon[8]))
            retString = String.format(getResources().getString(R.string.award_ongoing_info_won),
                    Integer.toString(sharedPreferencesForAwards.countWonMatchesForCaesar));

        return retString;
    }

    private String checkCenturion() {
        // Statistics is restored from storage here to get the total match count; checkColonel does
        // the same.
        Statistics stats = new Statistics();
        stats.restore(this);
        String retString = "";
        if (!(awardWon[10])) {
            retString = String.format(getResources().getString(R.string.award_ongoing_info_played),
                    Integer.toString(stats.getMatchCount()));
        }
        return retString;
    }

    private String checkColonel() {
        Statistics stats = new Statistics();
        stats.restore(this);
        String retString = "";

        if (!(awardWon[11])) {
            retString = String.format(getResources().getString(R.string.award_ongoing_info_played),
                    Integer.toString(stats.getMatchCount()));
        }
        return retString;
    }

    private String checkSevenly() {
        String retString = "";
        if (!(awardWon[14])) {
            int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
            int mod7 = weekday;
            boolean weekdaysPlayed[] = sharedPreferencesForAwards.getWeekdaysPlayed();
            int daysPlayed = 0;
            String noteForToday;

            // Steps back to yesterday, wrapping Sunday (0) to Saturday (6).
            if (mod7 == 0) mod7 = 6;
            else mod7 -= 1;

            // count consecutive days played going back from yesterday
            while (weekdaysPlayed[mod7]) {
                daysPlayed++;
                if (mod7 == 0) {
                    mod7 = 6;
                } else {
                    mod7--;
                }
            }

            // Example: today is Wednesday (3); Tuesday, Monday and Sunday are flagged but Saturday
            // is not. The loop counts 3, and the text shows 4 if Wednesday is flagged too.
            if (weekdaysPlayed[weekday]) {
                noteForToday = getResources().getString(R.string.award_ongoing_info_sevenly_including_today);
                daysPlayed++;
            } else {
                noteForToday = getResources().getString(R.string.award_ongoing_info_sevenly_have_not_played_today);
            }

            retString = String.format(getResources().getString(R.string.award_ongoing_info_sevenly_played),
                    Integer.toString(daysPlayed), noteForToday);
        }

        return retString;
    }

    private String checkGreyFriarsBobby() {
        String retString = "";
        if (!(awardWon[15])) {
            long stime = sharedPreferencesForAwards.greyfriarsStartTime;
            long ltime = sharedPreferencesForAwards.greyfriarsLastTime;

            int daysPassedSinceStartTime = Functions.getDaysSince(new Date(stime));
            int daysPassedSinceLastTime = Functions.getDaysSince(new Date(ltime));

            Statistics stats = new Statistics();
            stats.restore(this);

            String noteForToday = getNoteForTodayForGreyFriarsBobby(daysPassedSinceLastTime, stats);
            int daysPlayed = getDaysPlayedForGreyFriarsBobby(daysPassedSinceStartTime, daysPassedSinceLastTime, stats);

            retString = String.format(getResources().getString(R.string.award_ongoing_info_sevenly_played),
                    Integer.toString(daysPlayed), noteForToday);
        }

        return retString;
    }

    /**
     * Today counts as played only when the last counted day is today and at least one match
     * exists.
     */
    private String getNoteForTodayForGreyFriarsBobby(int daysPassedSinceLastTime, Statistics stats) {
        String noteForToday;
        if (daysPassedSinceLastTime < 2) {
            if (daysPassedSinceLastTime == 0 && stats.getMatchCount() > 0) {
                noteForToday = getResources().getString(R.string.award_ongoing_info_sevenly_including_today);
            } else {
                noteForToday = getResources().getString(R.string.award_ongoing_info_sevenly_have_not_played_today);
            }
        } else {
            noteForToday = getResources().getString(R.string.award_ongoing_info_sevenly_have_not_played_today);
        }
        return noteForToday;
    }

    private int getDaysPlayedForGreyFriarsBobby(int daysPassedSinceStartTime, int daysPassedSinceLastTime, Statistics stats) {
        int daysPlayed;
        // Needs at least one match and a last counted day of today or yesterday, and counts the
        // span from start to last day inclusive. Example: a start 5 days ago with the last play
        // today gives 6; with the last play yesterday it gives 5.
        if (!(stats.getMatchCount() == 0) && !(daysPassedSinceLastTime > 1)) {
            daysPlayed = daysPassedSinceStartTime - daysPassedSinceLastTime + 1;
        } else {
            daysPlayed = 0;
        }
        return daysPlayed;
    }

    /**
     * Shows the stored You are good streak, which counts only wins at difficulty 4.
     */
    private String checkYouAreGood() {
        String retString = "";
        if (!(awardWon[16])) {
            retString = String.format(getResources().getString(R.string.award_ongoing_info_won),
                    Integer.toString(sharedPreferencesForAwards.countWonMatchesForYouAreGood));
        }
        return retString;
    }

    @Override
    public void onBackPressed() {
        // Starts Main explicitly and finishes this activity instead of using the default back
        // behaviour.
        Intent intent = new Intent(getBaseContext(), Main.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration config = new Configuration();
        config.locale = Preferences.getLocaleFromPreferences(this);
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

}
