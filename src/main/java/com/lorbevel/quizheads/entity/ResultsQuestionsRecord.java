package com.lorbevel.quizheads.entity;

/**
 * A row of the results' question list: the question, its four answers and the answer given.
 */
public class ResultsQuestionsRecord {
	public String question = "";
	public String[] answers = new String[4];
	public int answer;
}
