package com.lorbevel.quizheads.entity;

/**
 * One question with its four answers. In a normal question answer[0] is the right answer; in a
 * shootout question the answers stand in their right order.
 */
public class QuestionBundle {
	public int id;
	public int subject;
	public String question;
	public String[] answer;
	public String note;
	public int difficulty;

	public QuestionBundle(int id, int subject, String question, String[] answer, String note, int difficulty) {
		this.id = id;
		this.subject = subject;
		this.question = question;
		this.answer = answer;
		this.note = note;
		this.difficulty = difficulty;
	}
}
