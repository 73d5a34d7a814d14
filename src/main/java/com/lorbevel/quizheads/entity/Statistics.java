package com.lorbevel.quizheads.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevel.quizheads.constants.QuizheadsConstants;

/**
 * The player's statistics, kept in the STATS_PREFS_FILENAME preferences file: the answers of each
 * STAT_* category in five difficulty classes, the places of quick and championship matches, and
 * the places of whole championships (1st, 2nd, 3rd, and 4th or lower).
 */
public class Statistics implements QuizheadsConstants {

	private int[][] mData = new int[6][5];
	private int[] mQuickMatchPos = new int[3];
	private int[] mChampMatchPos = new int[3];
	private int[] mChampPos = new int[4];

	public void restore(Context context) {
		SharedPreferences sp = context.getSharedPreferences(STATS_PREFS_FILENAME, Context.MODE_PRIVATE);
		for (int category = 0; category < 6; category++) {
			for (int difficultyClass = 0; difficultyClass < 5; difficultyClass++) {
				mData[category][difficultyClass] = sp.getInt("data" + category + "_" + difficultyClass, 0);
			}
		}
		for (int i = 0; i < 3; i++) {
			mQuickMatchPos[i] = sp.getInt("quickMatchPos" + i, 0);
			mChampMatchPos[i] = sp.getInt("champMatchPos" + i, 0);
		}
		for (int i = 0; i < 4; i++) {
			mChampPos[i] = sp.getInt("champPos" + i, 0);
		}
	}

	/** Writes everything but the championship places. */
	public void save(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(STATS_PREFS_FILENAME, Context.MODE_PRIVATE).edit();
		for (int category = 0; category < 6; category++) {
			for (int difficultyClass = 0; difficultyClass < 5; difficultyClass++) {
				editor.putInt("data" + category + "_" + difficultyClass, mData[category][difficultyClass]);
			}
		}
		for (int i = 0; i < 3; i++) {
			editor.putInt("quickMatchPos" + i, mQuickMatchPos[i]);
			editor.putInt("champMatchPos" + i, mChampMatchPos[i]);
		}
		editor.commit();
	}

	/** Writes the championship places. */
	public void saveChamp(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(STATS_PREFS_FILENAME, Context.MODE_PRIVATE).edit();
		for (int i = 0; i < 4; i++) {
			editor.putInt("champPos" + i, mChampPos[i]);
		}
		editor.commit();
	}

	/** Counts one answer of a STAT_* category in a difficulty class 0-4. */
	public void setData(int category, int difficultyClass) {
		mData[category][difficultyClass]++;
	}

	/** Counts a match place 0-2, as a quick match in game mode 0, else as a championship match. */
	public void setMatchData(int place, int gameMode) {
		if (gameMode == GAMEMODE_SINGLE_MATCH) {
			mQuickMatchPos[place]++;
		} else {
			mChampMatchPos[place]++;
		}
	}

	/** Counts a championship place 0-3, where 3 stands for 4th or lower. */
	public void setChampData(int place) {
		mChampPos[place]++;
	}

	public int[] getNormalRight() {
		return mData[STAT_NORMAL_RIGHT];
	}

	public int[] getNormalWrong() {
		return mData[STAT_NORMAL_WRONG];
	}

	public int[] getNormalTimeout() {
		return mData[STAT_NORMAL_TIMEOUT];
	}

	public int[] getShootoutRight() {
		return mData[STAT_SHOOTOUT_RIGHT];
	}

	public int[] getShootoutWrong() {
		return mData[STAT_SHOOTOUT_WRONG];
	}

	public int[] getShootoutTimeout() {
		return mData[STAT_SHOOTOUT_TIMEOUT];
	}

	public int[] getmQuickMatchPos() {
		return mQuickMatchPos;
	}

	public int[] getmChampMatchPos() {
		return mChampMatchPos;
	}

	public int[] getmChampPos() {
		return mChampPos;
	}

	/** All matches played, quick and championship. */
	public int getMatchCount() {
		int count = 0;
		for (int i = 0; i < 3; i++) {
			count += mQuickMatchPos[i] + mChampMatchPos[i];
		}
		return count;
	}
}
