/*
 * Decides when the player earns each award, shows a short popup for some of them, and stores the
 * won flags. The game calls checkShootout after a shootout, checkAfterQuestionRound after each
 * question round, checkMatches at match end and checkChampionship at championship end. Each check
 * method returns true only when its award is not yet won and its condition holds. The calling
 * method then sets that index in awardWon, saves the whole array and reloads it. Several checks
 * also keep streak data in SharedPreferencesForAwards between calls, such as win counts, weekdays
 * played and day timestamps. Award indexes used here must match positions in the award_name array
 * that showTimedPopup reads.
 */
package com.lorbevel.quizheads.award;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorbevel.quizheads.Game;
import com.lorbevel.quizheads.Preferences;
import com.lorbevel.quizheads.R;
import com.lorbevel.quizheads.championship.Championship;
import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.util.Functions;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Implements QuizheadsConstants so PREFS_MAIN, the game modes and NUMBER_OF_CHAMPIONSHIP_QUESTIONS
 * can be used unqualified.
 */
public class Award implements QuizheadsConstants {

    /**
     * In-memory won flags indexed by award number. Every check reads this as its guard, so a won
     * award is not granted twice, and every grant writes the full array back.
     */
    boolean[] awardWon;
    /**
     * Display names from the award_name resource array, used only to fill the popup text.
     */
    String[] awardNames;
    SharedPreferencesForAwards sharedPreferencesForAwards;
    Context mContext;
    /**
     * Main settings, read for noofQuestions to tell whether a single match had as many questions
     * as a championship match.
     */
    Preferences mMainPrefs;

    /**
     * Restores both the award flags and the main preferences here, so check methods can be called
     * right after construction.
     */
    public Award(Context context) {
        this.mContext = context;
        sharedPreferencesForAwards = new SharedPreferencesForAwards(mContext);
        awardWon = sharedPreferencesForAwards.getAwardsWon();
        awardNames = mContext.getResources().getStringArray(R.array.award_name);
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_MAIN, 0);
        mMainPrefs = new Preferences(settings);
        mMainPrefs.restorePreferences(mContext);
    }

    /**
     * When both shootout awards qualify, Marksman (0) is shown first. Jesse James (1) is shown
     * 2000 ms later, the same time showTimedPopup keeps a popup up.
     */
    public void checkShootout(final Game game) {

        // Stays 0 when only Jesse James qualifies, so its popup is posted at once.
        long jesseJamesDelay = 0;
        if (checkJesseJames(game)) {
            // Marksman is checked inside this branch so that, once its flag is set here, the later
            // checkMarksman at the end returns false and the award is not shown twice.
            if (checkMarksman(game)) {
                showTimedPopup(game, 0); //mutassunk egy felugro ablakot a képernyőn, hogy lám azonnal, új trofeát nyertél
                awardWon[0] = true;
                sharedPreferencesForAwards.saveAwardsWon(awardWon);
                sharedPreferencesForAwards.restorePreferences();
                jesseJamesDelay = 2000;
            }
            // The popup goes through a Handler so the delay can hold it back until the Marksman
            // popup closes; the flag below is saved at once, before the popup appears.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showTimedPopup(game, 1);
                }
            }, jesseJamesDelay);
            awardWon[1] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }
        // Covers the case where only Marksman qualifies; if it was granted above, awardWon[0] is
        // already true and this is skipped.
        if (checkMarksman(game)) {
            showTimedPopup(game, 0);
            awardWon[0] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }
    }

    /**
     * Requires the first player's answer to equal answerOrder[0], no penalty points, and exactly 3
     * or 4 earned points.
     */
    public boolean checkMarksman(Game game) {
        boolean marksman = false;
        if (!awardWon[0] && game.ch.players[0].answer == game.answerOrder[0] && game.ch.players[0].penaltyPoints == 0 && (game.ch.players[0].earnedPoints == 4 || game.ch.players[0].earnedPoints == 3)) {
            marksman = true;
        }
        return marksman;
    }

    public boolean checkJesseJames(Game game) {
        boolean jessejames = false;
        // shootoutTimeNeeded must be strictly below 7000: a value of 6999 qualifies, 7000 does
        // not.
        if (!awardWon[1] && game.ch.players[0].answer == game.answerOrder[0] && game.ch.players[0].penaltyPoints == 0 && game.ch.players[0].shootoutTimeNeeded < 7000) {
            jessejames = true;
        }
        return jessejames;
    }

    /**
     * Runs after every question round. Every award granted here opens its popup immediately, with
     * no delay between them when several qualify in the same round.
     */
    public void checkAfterQuestionRound(Game game, int game_mode) {
        if (checkPitbull(game.ch)) {
            showTimedPopup(game, 2);
            awardWon[2] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkCoolGuy(game.ch, game_mode)) {
            showTimedPopup(game, 3);
            awardWon[3] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkAce(game.ch, game_mode)) {
            showTimedPopup(game, 4);
            awardWon[4] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkKing(game.ch, game_mode)) {
            showTimedPopup(game, 5);
            awardWon[5] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkSleepingLion(game, game_mode)) {
            showTimedPopup(game, 6);
            awardWon[6] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();

        }

    }

    /**
     * Fires only when the championship's pitbullCount is exactly 10, and resets that counter to 0
     * as a side effect of granting.
     */
    public boolean checkPitbull(Championship ch) {
        boolean pitbull = false;
        if (!awardWon[2] && ch.pitbullCount == 10) {
            ch.pitbullCount = 0;
            pitbull = true;
        }
        return pitbull;
    }

    /**
     * The player's match sits at index round * 3, and points[0] is the player's total there.
     * Thresholds are 30, 35 and 40 for Cool Guy, Ace and King, so a total of 36 in one round can
     * grant Cool Guy and Ace together. A single match only counts when it had the championship
     * number of questions.
     */
    public boolean checkCoolGuy(Championship ch, int game_mode) {
        boolean coolguy = false;
        if (!awardWon[3] && ch.matches[ch.round * 3].points[0] >= 30 && (game_mode != GAMEMODE_SINGLE_MATCH || mMainPrefs.noofQuestions == NUMBER_OF_CHAMPIONSHIP_QUESTIONS)) {
            coolguy = true;
        }
        return coolguy;
    }

    public boolean checkAce(Championship ch, int game_mode) {
        boolean ace = false;
        // Same rule as checkCoolGuy with a threshold of 35.
        if (!awardWon[4] && ch.matches[ch.round * 3].points[0] >= 35 && (game_mode != GAMEMODE_SINGLE_MATCH || mMainPrefs.noofQuestions == NUMBER_OF_CHAMPIONSHIP_QUESTIONS)) {
            ace = true;
        }
        return ace;
    }

    public boolean checkKing(Championship ch, int game_mode) {
        boolean king = false;
        // Same rule as checkCoolGuy with a threshold of 40.
        if (!awardWon[5] && ch.matches[ch.round * 3].points[0] >= 40 && (game_mode != GAMEMODE_SINGLE_MATCH || mMainPrefs.noofQuestions == NUMBER_OF_CHAMPIONSHIP_QUESTIONS)) {
            king = true;
        }
        return king;
    }

    /**
     * Grants the award when the player was behind at least one opponent before the last question
     * round and ends that round strictly ahead of both.
     */
    public boolean checkSleepingLion(Game game, int game_mode) {
        boolean leader = false;
        int stp = game.ch.matches[game.ch.round * 3].points[0]; //my total
        int stpe = game.ch.players[0].earnedPoints;
        int s1p = game.ch.matches[game.ch.round * 3].points[1]; //AI 1 total
        int s2p = game.ch.matches[game.ch.round * 3].points[2]; //AI 2 total
        // Slot 0 is read from players[0] directly, while slots 1 and 2 are looked up through
        // player_pointer to find the matching entry in ch.players.
        int s1pe = game.ch.players[game.ch.matches[game.ch.round * 3].player_pointer[1]].earnedPoints; //AI 1 round pts
        int s2pe = game.ch.players[game.ch.matches[game.ch.round * 3].player_pointer[2]].earnedPoints; //AI 2 round pts

        if (!awardWon[6] && (game.questionRound + 1 == (game_mode == GAMEMODE_SINGLE_MATCH ? mMainPrefs.noofQuestions : NUMBER_OF_CHAMPIONSHIP_QUESTIONS)) && ((stp - stpe) < (s1p - s1pe)
                || (stp - stpe) < (s2p - s2pe)) && stp > s1p && stp > s2p) {
            leader = true;
        }
        return leader;
    }

    /**
     * Runs once per finished match; diff is the difficulty passed to checkYouaregood. Only Winner
     * shows a popup, and the return value is true only when Winner was granted. Caesar, Sevenly,
     * Greyfriars Bobby and You are good may also update stored progress on each call, so repeated
     * calls for one match would count it twice.
     */
    public boolean checkMatches(Game game, int game_mode, int diff) {
        boolean matchawards = false;

        if (checkWinner(game)) {
            matchawards = true;
            showTimedPopup(game, 7);
            awardWon[7] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkCaesar(game, game_mode)) {
            awardWon[8] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkHeadhunter(game)) {
            awardWon[9] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkCenturion(game)) {
            awardWon[10] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkColonel(game)) {
            awardWon[11] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkNightowl(game)) {
            awardWon[12] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkPartywinner(game)) {
            awardWon[13] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkSevenly(game)) {
            awardWon[14] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkGreyfriarsBobby(game)) {
            awardWon[15] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkYouaregood(game, diff)) {
            awardWon[16] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        return matchawards;
    }

    public boolean checkWinner(Game game) {
        boolean winner = false;
        // Index 0 of each stats array is summed, so a nonzero first entry in either array grants
        // the award.
        int[] qm = game.stats.getmQuickMatchPos();
        int[] cm = game.stats.getmChampMatchPos();

        if (!awardWon[7] && (qm[0] + cm[0]) > 0) {
            winner = true;
        }

        return winner;
    }

    public boolean checkCaesar(Game game, int game_mode) {
        boolean caesar = false;
        // match_positions[0] is the player's placing in the current match; 0 is treated as a win
        // here.
        int[] match_positions = game.ch.calculateMatchPositions(game.ch.round * 3);

        // The stored count holds the wins so far in the streak. After four wins it is 4, and the
        // next single-match win grants the award instead of incrementing.
        if (!awardWon[8] && sharedPreferencesForAwards.countWonMatchesForCaesar == 4 && game_mode == GAMEMODE_SINGLE_MATCH && match_positions[0] == 0)//match won 5 times in a row
        {
            caesar = true;
        } else if (!awardWon[8] && game_mode == GAMEMODE_SINGLE_MATCH && match_positions[0] == 0) {
            sharedPreferencesForAwards.saveInt("countwonmatchesforcaesar", sharedPreferencesForAwards.countWonMatchesForCaesar + 1);
        } else if (!awardWon[8] && game_mode == GAMEMODE_SINGLE_MATCH) {//quick
            sharedPreferencesForAwards.saveInt("countwonmatchesforcaesar", 0);
        }

        return caesar;
    }

    public boolean checkHeadhunter(Game game) {

        // ordinal is read for the two other participants. The award needs one of them with ordinal
        // 40 and a total strictly below the player's.
        int s1trophyno = game.ch.players[game.ch.matches[game.ch.round * 3].player_pointer[1]].ordinal;
        int s2trophyno = game.ch.players[game.ch.matches[game.ch.round * 3].player_pointer[2]].ordinal;

        int stp = game.ch.matches[game.ch.round * 3].points[0]; //my total
        int s1p = game.ch.matches[game.ch.round * 3].points[1]; //player1 total
        int s2p = game.ch.matches[game.ch.round * 3].points[2]; //player2 total

        boolean headhunter = false;

        if (!awardWon[9] && ((s1trophyno == 40 && stp > s1p) || (s2trophyno == 40 && stp > s2p))) {//i beat a legend
            headhunter = true;
        }

        return headhunter;
    }

    public boolean checkCenturion(Game game) {
        boolean centurion = false;

        // The match count must exceed 99, so the 100th match grants it; Colonel below needs 1000.
        if (!awardWon[10] && game.stats.getMatchCount() > 99) {
            centurion = true;
        }

        return centurion;
    }

    public boolean checkColonel(Game game) {
        boolean colonel = false;

        // Needs more than 999 matches, so the 1000th match grants it.
        if (!awardWon[11] && game.stats.getMatchCount() > 999) {
            colonel = true;
        }

        return colonel;
    }

    public boolean checkNightowl(Game game) {
        boolean nightowl = false;
        Calendar cal = Calendar.getInstance();
        // HOUR_OF_DAY is 0 to 23 in local time, so the condition matches 01:00 to 02:59; the hour
        // starting at midnight does not count.
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        if (!awardWon[12] && hour > 0 && hour < 3) {
            nightowl = true;
        }

        return nightowl;
    }

    public boolean checkPartywinner(Game game) {
        boolean partywinner = false;
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_WEEK);

        // Values are Calendar.DAY_OF_WEEK constants: 1 is Sunday and 7 is Saturday.
        if (!awardWon[13] && (day == Calendar.SUNDAY || day == Calendar.SATURDAY)) {
            partywinner = true;
        }

        return partywinner;
    }

    public boolean checkSevenly(Game game) {
        boolean sevenly = true;
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives array
        // indexes 0 to 6.
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        boolean allDayPlayed = true;
        boolean weekdaysPlayed[] = sharedPreferencesForAwards.getWeekdaysPlayed();

        // Today is marked before the loop, so the match played on the seventh distinct weekday
        // grants the award in that same call.
        weekdaysPlayed[weekday] = true;

        for (int i = 0; i < 7; i++) {
            if (!weekdaysPlayed[i]) {
                allDayPlayed = false;
                break;
            }
        }

        // The updated weekdays are saved only on this branch; when the award is granted, the array
        // is not written back.
        if (awardWon[14] || !allDayPlayed) {
            sevenly = false;
            sharedPreferencesForAwards.saveWeekdaysPlayed(weekdaysPlayed, weekday);
        }

        return sevenly;
    }

    /**
     * A win counts only when diff is 4. The stored count works like Caesar's, so the fifth win in
     * a row at diff 4 grants the award.
     */
    public boolean checkYouaregood(Game game, int diff) {
        boolean youaregood = false;
        int[] match_positions = game.ch.calculateMatchPositions(game.ch.round * 3);

        if (!awardWon[16] && diff == 4 && sharedPreferencesForAwards.countWonMatchesForYouAreGood == 4 && match_positions[0] == 0)//4 brains championship
        {
            youaregood = true;
        } else if (!awardWon[16] && diff == 4 && match_positions[0] == 0) {
            sharedPreferencesForAwards.saveInt("countwonmatchesforyouaregood", sharedPreferencesForAwards.countWonMatchesForYouAreGood + 1);
        } else {
            sharedPreferencesForAwards.saveInt("countwonmatchesforyouaregood", 0);
        }

        return youaregood;
    }

    public boolean checkGreyfriarsBobby(Game game) {
        boolean greyfriarsbobby = false;
        // Millisecond timestamps of the first and the most recent counted play day of the current
        // streak.
        long stime = sharedPreferencesForAwards.greyfriarsStartTime;
        long ltime = sharedPreferencesForAwards.greyfriarsLastTime;

        Calendar cal = new GregorianCalendar();
        long ctime = cal.getTimeInMillis();

        int daysPassedSinceStartTime = Functions.getDaysSince(new Date(stime));
        int daysPassedSinceLastTime = Functions.getDaysSince(new Date(ltime));

        if (!awardWon[15]) {
            // A gap under 2 days keeps the streak. A gap of 1 means the last counted day was
            // yesterday; 0 means today was already counted or the streak starts today.
            if (daysPassedSinceLastTime < 2) {
                if (daysPassedSinceLastTime == 1) {
                    // Day 29 after the start is the 30th consecutive day. For example, a player
                    // who starts on day 0 and plays daily reaches start 29 and last 1 on day 29,
                    // which grants the award.
                    if (daysPassedSinceStartTime == 29) {
                        greyfriarsbobby = true;
                    } else {
                        greyfriarsbobby = false;
                        // Otherwise today becomes the new last day, which extends the streak by
                        // one.
                        sharedPreferencesForAwards.saveLong("greyfriarslasttime", ctime);
                    }
                } else if (daysPassedSinceStartTime == 0) {
                    sharedPreferencesForAwards.saveLong("greyfriarsstarttime", ctime);
                    sharedPreferencesForAwards.saveLong("greyfriarslasttime", ctime);
                    greyfriarsbobby = false;
                }
            } else {
                // A gap of 2 or more days restarts the streak, with today as both the start and
                // the last day.
                sharedPreferencesForAwards.saveLong("greyfriarsstarttime", ctime);
                sharedPreferencesForAwards.saveLong("greyfriarslasttime", ctime);
                greyfriarsbobby = false;
            }
        } else {
            greyfriarsbobby = false;
        }

        return greyfriarsbobby;
    }

    /**
     * Runs at championship end with the final level and point total; none of these awards shows a
     * popup.
     */
    public void checkChampionship(Activity act, int level, int ch_points) {

        if (checkUndisputable(ch_points)) {
            awardWon[17] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkAlsoRun(level)) {
            awardWon[18] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkNitwits(level)) {
            awardWon[19] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkSmarties(level)) {
            awardWon[20] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkEggheads(level)) {
            awardWon[21] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }

        if (checkQuizheads(level)) {
            awardWon[22] = true;
            sharedPreferencesForAwards.saveAwardsWon(awardWon);
            sharedPreferencesForAwards.restorePreferences();
        }
    }

    public boolean checkUndisputable(int ch_points) {
        boolean ch_undisputable = false;

        // ch_points must be exactly 12.
        if (!awardWon[17] && ch_points == 12) ch_undisputable = true;

        return ch_undisputable;
    }

    public boolean checkAlsoRun(int level) {
        boolean ch_alsorun = false;

        // Levels 0 to 4 each map to one award here and in the four checks below, so finishing at a
        // level grants only that level's award.
        if (!awardWon[18] && level == 0) ch_alsorun = true;

        return ch_alsorun;
    }

    public boolean checkNitwits(int level) {
        boolean ch_nitwits = false;

        if (!awardWon[19] && level == 1) ch_nitwits = true;

        return ch_nitwits;
    }

    public boolean checkSmarties(int level) {
        boolean ch_smarties = false;

        if (!awardWon[20] && level == 2) ch_smarties = true;

        return ch_smarties;
    }

    public boolean checkEggheads(int level) {
        boolean ch_eggheads = false;

        if (!awardWon[21] && level == 3) ch_eggheads = true;

        return ch_eggheads;
    }

    public boolean checkQuizheads(int level) {
        boolean ch_quizheads = false;

        if (!awardWon[22] && level == 4) ch_quizheads = true;

        return ch_quizheads;
    }

    /**
     * Receives the Game as the Activity the popup attaches to. The popup is 300 by 60 pixels and
     * focusable, shown at the bottom of the window 20 pixels up, with the award name filled into
     * the award_won format string.
     */
    private void showTimedPopup(Activity act, int award) {
        LayoutInflater layoutInflater = act.getLayoutInflater();
        View popUpView = layoutInflater.inflate(R.layout.timed_popup, null);
        final PopupWindow mPopup = new PopupWindow(popUpView, 300, 60, true);
        mPopup.setAnimationStyle(R.style.Animation_Popup);
        mPopup.showAtLocation(popUpView, Gravity.BOTTOM, 0, 20);

        TextView txtP = (TextView) popUpView.findViewById(R.id.txtP);

        String s = String.format(act.getResources().getString(R.string.award_won), awardNames[award]);
        txtP.setText(s);

        // new Handler() binds to the calling thread's looper, so the dismiss runs there after 2000
        // ms, the same interval checkShootout uses to space its two popups.
        Handler handler = new Handler(); //main UI thread handler
        Runnable runOnUiThread = new Runnable() {
            public void run() {
                if (mPopup != null) mPopup.dismiss(); //close the popup after the delay
            }
        };
        handler.postDelayed(runOnUiThread, 2000);

    }

}
