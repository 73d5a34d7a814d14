/*
 * Three names and point strings, each initialized to empty so none is null.
 */
package com.lorbevel.quizheads.entity;

public class MatchResultsRecord {
	public String names[] = new String[3];
	public String points[] = new String[3];
	
	public MatchResultsRecord() {
		for (int i = 0; i < 3; i++) {
			names[i] = "";
			points[i] = "";
		}
	}
}
