/*
 * Loads the bot names from the botnames string array and the 41 robot drawable ids into public
 * fields, once, in the constructor. Index i of bot_names and index i of lPictures are read
 * together as one opponent.
 */
package com.lorbevel.quizheads.entity;

import android.content.Context;

import com.lorbevel.quizheads.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The names and pictures of the 41 players, indexed by a player's ordinal.
 */
public class Opponent {

	public String[] bot_names;
	public List<Integer> lPictures = new ArrayList<Integer>();

	public Opponent(Context ctx) {
		bot_names = ctx.getResources().getStringArray(R.array.botnames);
		// The ids are added to lPictures in this order, so robotN sits at index N − 1.
		int[] pictures = { R.drawable.robot1, R.drawable.robot2, R.drawable.robot3, R.drawable.robot4,
				R.drawable.robot5, R.drawable.robot6, R.drawable.robot7, R.drawable.robot8, R.drawable.robot9,
				R.drawable.robot10, R.drawable.robot11, R.drawable.robot12, R.drawable.robot13,
				R.drawable.robot14, R.drawable.robot15, R.drawable.robot16, R.drawable.robot17,
				R.drawable.robot18, R.drawable.robot19, R.drawable.robot20, R.drawable.robot21,
				R.drawable.robot22, R.drawable.robot23, R.drawable.robot24, R.drawable.robot25,
				R.drawable.robot26, R.drawable.robot27, R.drawable.robot28, R.drawable.robot29,
				R.drawable.robot30, R.drawable.robot31, R.drawable.robot32, R.drawable.robot33,
				R.drawable.robot34, R.drawable.robot35, R.drawable.robot36, R.drawable.robot37,
				R.drawable.robot38, R.drawable.robot39, R.drawable.robot40, R.drawable.robot41 };
		// Each int is boxed into an Integer as it goes into the list.
		for (int picture : pictures) {
			lPictures.add(picture);
		}
	}
}
