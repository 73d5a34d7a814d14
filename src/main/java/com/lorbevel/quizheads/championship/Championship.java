/*
 * Holds the state of one championship of nine players and twelve three-player matches, plus the
 * current round and level. The constructor builds the players and matches through
 * InitializeChampionship. restore and save move that state to and from a private SharedPreferences
 * file as ';'-joined integer strings. restore overwrites fields of objects already created, so it
 * must follow the constructor. calculateMatchPositions ranks the seats of one match from the
 * stored points.
 */
package com.lorbevel.quizheads.championship;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.entity.Match;
import com.lorbevel.quizheads.entity.Player;
import com.lorbevel.quizheads.util.Functions;

public class Championship implements QuizheadsConstants {
    /**
     * Both arrays are replaced by the constructor, so these initial empty arrays are never used.
     */
    public Match[] matches = new Match[12];
    public Player[] players = new Player[9];

    /**
     * A zero-based round index. Match m belongs to round m/3.
     */
    public int round = 0;
    public int level = 0;
    public int pitbullCount = 0;
    
    
    public Championship (int difficulty, int RPOrdinal){
        this.level = difficulty;
        this.players = InitializeChampionship.initPlayers (level, RPOrdinal);
        this.matches = InitializeChampionship.initMatches ();
    }
    
    
    /**
     * Returns false and changes nothing when no saved game exists. The presence of "round" alone
     * is taken to mean that all other keys were written with it by save. A missing or empty string
     * would split to one empty token, which Integer.parseInt rejects with a NumberFormatException.
     */
    public boolean restore (Context context){
        SharedPreferences ch = context.getSharedPreferences (CHAMP_PREFS_FILENAME, Context.MODE_PRIVATE);
        //Load last Game if it exists
        if (ch.contains ("round")){
            round = ch.getInt ("round", 0);
            level = ch.getInt ("level", 0);

            String[] ch_points = ch.getString ("ch_points", "").split (";");
            String[] player_match_points = ch.getString ("player_match_points", "").split (";");
            String[] ordinal = ch.getString ("ordinal", "").split (";");

            String[] match_points1 = ch.getString ("match_points1", "").split (";");
            String[] match_points2 = ch.getString ("match_points2", "").split (";");
            String[] match_points3 = ch.getString ("match_points3", "").split (";");

            String[] final_so_points1 = ch.getString ("final_so_points1", "").split (";");
            String[] final_so_points2 = ch.getString ("final_so_points2", "").split (";");
            String[] final_so_points3 = ch.getString ("final_so_points3", "").split (";");

            // Each loop runs over the stored token count, so more than 9 player tokens, or more
            // than 12 match tokens, would go past the end of the arrays.
            for (int i = 0; i < ch_points.length; i++){
                players[i].champPoints = Integer.parseInt (ch_points[i]);
            }
            for (int i = 0; i < player_match_points.length; i++){
                players[i].cummulatedMatchPoints = Integer.parseInt (player_match_points[i]);
            }
            for (int i = 0; i < ordinal.length; i++){
                players[i].ordinal = Integer.parseInt (ordinal[i]);
            }

            // All six match strings are read with the length of match_points1, so the other five
            // must hold at least as many tokens.
            for (int i = 0; i < match_points1.length; i++){
                matches[i].points[0] = Integer.parseInt (match_points1[i]);
                matches[i].points[1] = Integer.parseInt (match_points2[i]);
                matches[i].points[2] = Integer.parseInt (match_points3[i]);

                matches[i].finalShootoutPoints[0] = Integer.parseInt (final_so_points1[i]);
                matches[i].finalShootoutPoints[1] = Integer.parseInt (final_so_points2[i]);
                matches[i].finalShootoutPoints[2] = Integer.parseInt (final_so_points3[i]);
            }
            return true;
        } else {
            return false;
        }
    }    
    
    /**
     * Copies fixed counts of 9 players and 12 matches into flat int arrays, one per stored key, so
     * players and matches must be fully populated.
     */
    public void save (Context context){
        int[] iCh_points = new int[9];
        int[] iPlayer_match_points = new int[9];
        int[] iOrdinal = new int[9];

        int[] iMatch_points1 = new int[12];
        int[] iMatch_points2 = new int[12];
        int[] iMatch_points3 = new int[12];

        int[] iFinal_so_points1 = new int[12];
        int[] iFinal_so_points2 = new int[12];
        int[] iFinal_so_points3 = new int[12];

        SharedPreferences ch = context.getSharedPreferences (CHAMP_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ch.edit ();
        editor.putInt ("round", round);
        editor.putInt ("level", level);

        for (int i = 0; i < 9; i++){
            iCh_points[i] = players[i].champPoints;
            iPlayer_match_points[i] = players[i].cummulatedMatchPoints;
            iOrdinal[i] = players[i].ordinal;
        }
        for (int i = 0; i < 12; i++){
            iMatch_points1[i] = matches[i].points[0];
            iMatch_points2[i] = matches[i].points[1];
            iMatch_points3[i] = matches[i].points[2];

            iFinal_so_points1[i] = matches[i].finalShootoutPoints[0];
            iFinal_so_points2[i] = matches[i].finalShootoutPoints[1];
            iFinal_so_points3[i] = matches[i].finalShootoutPoints[2];
        }

        // Functions.join presumably joins the values with ';' to match the split in restore. For
        // example, champion points 3, 0 and 1 would become "3;0;1".
        String ch_points          = Functions.join (';', iCh_points);
        String player_match_points= Functions.join (';', iPlayer_match_points);
        String ordinal            = Functions.join (';', iOrdinal);

        String match_points1      = Functions.join (';', iMatch_points1);
        String match_points2      = Functions.join (';', iMatch_points2);
        String match_points3      = Functions.join (';', iMatch_points3);

        String final_so_points1   = Functions.join (';', iFinal_so_points1);
        String final_so_points2   = Functions.join (';', iFinal_so_points2);
        String final_so_points3   = Functions.join (';', iFinal_so_points3);

        editor.putString ("ch_points", ch_points);
        editor.putString ("player_match_points", player_match_points);
        editor.putString ("ordinal", ordinal);

        editor.putString ("match_points1", match_points1);
        editor.putString ("match_points2", match_points2);
        editor.putString ("match_points3", match_points3);

        editor.putString ("final_so_points1", final_so_points1);
        editor.putString ("final_so_points2", final_so_points2);
        editor.putString ("final_so_points3", final_so_points3);
        
        // Every key goes into one commit, so a reader sees either all the new values or none.
        editor.commit ();
        
    }

    /**
     * Removes exactly the keys written by save. Afterwards, restore finds no "round" and returns
     * false.
     */
    public static void removeAllChampionshipData (Context context){
        SharedPreferences ch = context.getSharedPreferences (CHAMP_PREFS_FILENAME, Context.MODE_PRIVATE);     
        SharedPreferences.Editor editor = ch.edit ();
        editor.remove ("round");
        editor.remove ("level");

        editor.remove ("ch_points");
        editor.remove ("player_match_points");
        editor.remove ("ordinal");

        editor.remove ("match_points1");
        editor.remove ("match_points2");
        editor.remove ("match_points3");

        editor.remove ("final_so_points1");
        editor.remove ("final_so_points2");
        editor.remove ("final_so_points3");

        editor.commit ();
    }
    
    
    
    public int[] calculateMatchPositions(int match) {
        // Ranks the three players of a played match by points, with the final
        // shootout points as tiebreaker; matches of later rounds keep their seating order.
        int[] containedPlayerOrdinals = new int[3];
    
        for (int i = 0; i < 3; i++) {
            // A match counts as played once its round, match/3, is not after the current round.
            // For example, match 7 is in round 2.
            if ((match/3) <= round){
                int bigger = 0;

                for (int j = 0; j < 3; j++) {
                    // A seat beats another on more points, or on equal points and more shootout
                    // points. When both are equal, neither side counts.
                    if (i != j
                            && (matches[match].points[i] > matches[match].points[j] || matches[match].points[i] == matches[match].points[j]
                                    && matches[match].finalShootoutPoints[i] > matches[match].finalShootoutPoints[j])) {
                        bigger++;
                    }
                }
                // The number of seats beaten becomes a position, where 0 is first. Example: points
                // [5,3,5] with shootout [-1,-1,2] give beaten counts [1,0,2] and positions
                // [1,2,0]. A full tie gives equal positions.
                containedPlayerOrdinals[i] = (bigger == 2 ? 0 : (bigger == 1 ? 1 : 2 /* == 0*/ ));
            } else {
                containedPlayerOrdinals[i] = i;
            }
        }

        return containedPlayerOrdinals;
    }    
}
