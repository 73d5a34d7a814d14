/*
 * Three-slot arrays of points, player pointers and final shootout points.
 */
package com.lorbevel.quizheads.entity;

public class Match {
    public int[] points = new int[3];
	public int[] player_pointer = new int[3];
	public int[] finalShootoutPoints = new int[3];
}
