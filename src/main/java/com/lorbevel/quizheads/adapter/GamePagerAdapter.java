/*
 * Supplies the three pages of a match screen, one per player. Each page's fragment is built from
 * the current round's data in ch and from a picture looked up in an Opponent created from the
 * context.
 */
package com.lorbevel.quizheads.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorbevel.quizheads.championship.Championship;
import com.lorbevel.quizheads.entity.GameFragment;
import com.lorbevel.quizheads.entity.Opponent;

public class GamePagerAdapter extends FragmentPagerAdapter{

    Championship ch;
    Opponent opponent;

    public GamePagerAdapter(FragmentManager fm, Championship ch, Context ctx) {
        super(fm);
        this.ch = ch;
        opponent = new Opponent(ctx);
    }

    @Override
    public int getCount() {
        // one page per player of the match
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // converted position, the player at index 0 is shown on the middle page
        int p = position == 0 ? 1 : position == 1 ? 0 : 2;
        // The round's first match sits at index round * 3; for example, round 2 reads matches[6].
        // Its pointer selects the entry in ch.players whose ordinal picks the picture from
        // lPictures.
        int iPlayerPointer = ch.matches[ch.round * 3].player_pointer[p];
        int resPicture = opponent.lPictures.get(ch.players[iPlayerPointer].ordinal);
        String name = ch.players[iPlayerPointer].name;

        return GameFragment.newInstance(position, resPicture, name);
    }

}
