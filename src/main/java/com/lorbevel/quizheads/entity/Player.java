package com.lorbevel.quizheads.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A player of the championship; ordinal picks its name and picture.
 */
public class Player {
	public int ordinal;
	public String name;
	// -1 until the player answers the current question
	public int answer = -1;
	public List<Integer> shootoutAnswers = new ArrayList<Integer>();
	public long shootoutTimeNeeded;
	public int penaltyPoints;
	public int earnedPoints;
	public int champPoints;
	public int cummulatedMatchPoints;
}
