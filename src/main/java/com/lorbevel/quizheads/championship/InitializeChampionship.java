/*
 * Builds the starting state of a championship. initPlayers gives the real player seat 0 and fills
 * the other eight seats with a shuffled block of opponent ordinals. initMatches lays out a fixed
 * schedule of twelve three-seat matches. Match.player_pointer entries are seat indexes into the
 * player array.
 */
package com.lorbevel.quizheads.championship;

import com.lorbevel.quizheads.entity.Match;
import com.lorbevel.quizheads.entity.Player;
import com.lorbevel.quizheads.util.Functions;

public class InitializeChampionship {
    /**
     * Creates the 9 players of the championship. The real player comes first,
     * the other 8 get shuffled ordinals from the block of the given difficulty,
     * shifted past the real player's ordinal.
     * @param difficulty  the level of the championship
     * @param RPOrdinal  the ordinal of the real player
     * @return the 9 players
     */
    public static Player[] initPlayers (int difficulty, int RPOrdinal){
        Player[] players = new Player[9];

        for (int i = 0; i < 9; i++){
            Player p = new Player();
            players[i] = p;
        }

        players[0].ordinal = RPOrdinal;
        int[] ordinals = new int[8];
        for (int i = 0; i < 8; i++){
            // Takes ordinals difficulty*8 to difficulty*8+7, and from the real player's ordinal
            // onward shifts each one up by one to skip it. Example: difficulty 1 and RPOrdinal 10
            // give 8, 9, 11, 12, 13, 14, 15, 16. With an ordinal below the block, every value
            // shifts and the result is 9 to 16.
            ordinals[i] = difficulty*8 + i + (players[0].ordinal <= (difficulty*8 +i) ? 1 : 0);
        }
        ordinals = Functions.Shuffle(ordinals, true, false);
        for (int i = 1; i < 9; i++){
            players[i].ordinal = ordinals[i-1];
        }

        return players;
    }

    /**
     * Initialise the matches of the tournament
     * @return the 12 matches of the tournament
     */
    public static Match[] initMatches () {
        Match[] matches = new Match[12];
        
        for (int i = 0; i < 12; i++){
            Match m = new Match();
            m.points[0] = 0; m.points[1] = 0; m.points[2] = 0;
            // All shootout points start equal at -1, so until they are set, equal match points
            // leave the tiebreak undecided.
            m.finalShootoutPoints[0] = -1; m.finalShootoutPoints[1] = -1; m.finalShootoutPoints[2] = -1;
            // Seats 0 to 8 form a 3×3 grid. Matches 0 to 2 are the rows, 3 to 5 the columns, and 6
            // to 8 and 9 to 11 the two diagonal families. Each group of three matches uses every
            // seat once, and each pair of seats meets in exactly one match.
            switch (i){
            case 0:
                m.player_pointer[0] = 0; m.player_pointer[1] = 1; m.player_pointer[2] = 2;
                break;
            case 1:
                m.player_pointer[0] = 3; m.player_pointer[1] = 4; m.player_pointer[2] = 5;
                break;
            case 2:
                m.player_pointer[0] = 6; m.player_pointer[1] = 7; m.player_pointer[2] = 8;
                break;
            case 3:
                m.player_pointer[0] = 0; m.player_pointer[1] = 3; m.player_pointer[2] = 6;
                break;
            case 4:
                m.player_pointer[0] = 1; m.player_pointer[1] = 4; m.player_pointer[2] = 7;
                break;
            case 5:
                m.player_pointer[0] = 2; m.player_pointer[1] = 5; m.player_pointer[2] = 8;
                break;
            case 6:
                m.player_pointer[0] = 0; m.player_pointer[1] = 4; m.player_pointer[2] = 8;
                break;
            case 7:
                m.player_pointer[0] = 1; m.player_pointer[1] = 5; m.player_pointer[2] = 6;
                break;
            case 8:
                m.player_pointer[0] = 2; m.player_pointer[1] = 3; m.player_pointer[2] = 7;
                break;
            case 9:
                m.player_pointer[0] = 0; m.player_pointer[1] = 5; m.player_pointer[2] = 7;
                break;
            case 10:
                m.player_pointer[0] = 1; m.player_pointer[1] = 3; m.player_pointer[2] = 8;
                break;
            case 11:
                m.player_pointer[0] = 2; m.player_pointer[1] = 4; m.player_pointer[2] = 6;
                break;
            }
            matches[i] = m;
        }

        return matches;
    }    
}
