/*
 * Builds the flat row list for a results screen from the question positions and answers passed in
 * a Bundle. Four int arrays are read from the extras into fields, and both question sets are
 * loaded through QuestionManager. The list is a blank row, then one row per drawn normal question
 * with its four answer texts and the player's answer, then another blank row, then one row per
 * drawn shootout question carrying its shootout points.
 */
package com.lorbevel.quizheads;

import android.content.Context;
import android.os.Bundle;

import com.lorbevel.quizheads.database.QuestionManager;
import com.lorbevel.quizheads.entity.QuestionBundle;
import com.lorbevel.quizheads.entity.ResultsQuestionsRecord;

import java.util.ArrayList;
import java.util.List;

public class ResultsQuestionsHelper {

	/**
	 * These arrays hold the values from the last extras read; each one is used by position,
	 * parallel to its drawn-question array.
	 */
	Context mContext;
	int[] drawnQuestions;
	int[] drawnShootoutQuestions;
	int[] shootoutPoints;
	int[] answers;

	public ResultsQuestionsHelper(Context context) {
		mContext = context;
	}

	public List<ResultsQuestionsRecord> createResultsQuestions(Bundle extras, int private_questions) {
		List<ResultsQuestionsRecord> resultsQuestionsRecords = new ArrayList<ResultsQuestionsRecord>();
		
		// With null extras the fields keep their earlier values, and the loops below read
		// drawnQuestions and drawnShootoutQuestions, so those must already be set.
		if (extras != null) {
			drawnQuestions = extras.getIntArray("drawnquestions");
			drawnShootoutQuestions = extras.getIntArray("drawnshootoutquestions");
			shootoutPoints = extras.getIntArray("shootoutpoints");
			answers = extras.getIntArray("answers");
		}

		ResultsQuestionsRecord r; //current record
		
		QuestionManager q = new QuestionManager(mContext);
		List<QuestionBundle> questions;
		
		int iQuestion;
		// one cell for an empty row
		r = new ResultsQuestionsRecord(); 
		resultsQuestionsRecords.add(r);
		// Each value in drawnQuestions is used as a position in this list.
		questions = q.fillQuestions(mContext, private_questions, true);

		for (iQuestion = 0; iQuestion < drawnQuestions.length; iQuestion++) {
			r = new ResultsQuestionsRecord();
			r.question = questions.get(drawnQuestions[iQuestion]).question;
			r.answers[0] = questions.get(drawnQuestions[iQuestion]).answer[0];
			r.answers[1] = questions.get(drawnQuestions[iQuestion]).answer[1];
			r.answers[2] = questions.get(drawnQuestions[iQuestion]).answer[2];
			r.answers[3] = questions.get(drawnQuestions[iQuestion]).answer[3];
			// The answers array is indexed like drawnQuestions, so it must be at least as long.
			r.answer = answers[iQuestion];
			resultsQuestionsRecords.add(r);
		}

		// one cell for an empty row
		r = new ResultsQuestionsRecord(); 
		resultsQuestionsRecords.add(r);

		List<QuestionBundle> shootoutQuestions = q.fillShootoutQuestions(mContext, private_questions, true);
		
		for (iQuestion = 0; iQuestion < drawnShootoutQuestions.length; iQuestion++) {
			r = new ResultsQuestionsRecord();
			r.question = shootoutQuestions.get(drawnShootoutQuestions[iQuestion]).question;
			r.answers[0] = shootoutQuestions.get(drawnShootoutQuestions[iQuestion]).answer[0];
			r.answers[1] = shootoutQuestions.get(drawnShootoutQuestions[iQuestion]).answer[1];
			r.answers[2] = shootoutQuestions.get(drawnShootoutQuestions[iQuestion]).answer[2];
			r.answers[3] = shootoutQuestions.get(drawnShootoutQuestions[iQuestion]).answer[3];
			// Shootout rows store the shootout points in the answer field instead of a chosen
			// answer.
			r.answer = shootoutPoints[iQuestion];

			resultsQuestionsRecords.add(r);
		}
		
		return resultsQuestionsRecords;
	}
}
