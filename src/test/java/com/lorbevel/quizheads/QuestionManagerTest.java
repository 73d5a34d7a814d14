/*
 * Tests how QuestionManager gathers questions for the personal-question setting. Setting 0 yields
 * only public questions, 1 only personal ones, and 2 both. Each test starts from the
 * FreshQuestionDatabase rule and fills personal tables. It then builds a manager and compares the
 * results against the public count read before the test. Personal questions are the ones whose
 * note begins with "note", which the personal helper checks.
 */
package com.lorbevel.quizheads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorbevel.quizheads.database.QuestionDatabase;
import com.lorbevel.quizheads.database.QuestionManager;
import com.lorbevel.quizheads.entity.QuestionBundle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestionManagerTest {

	@Rule
	public final FreshQuestionDatabase freshDatabase = new FreshQuestionDatabase();
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Row count of questions_normal, read anew before each test, so the expected totals do not
	 * depend on the size of the public table.
	 */
	private long publicNormal;

	@Before
	public void countPublicQuestions() {
		publicNormal = QuestionDatabase.getInstance(context).getRecordCount("questions_normal");
	}

	@Test
	public void fillTakesPublicOnlyPersonalOrBothByTheSetting() {
		// Two rows in table 1 and one in table 3 make the 3 personal normal questions expected
		// below; table 2 stays empty and adds none.
		FreshQuestionDatabase.fill("private_normal_1", "N", 2);
		FreshQuestionDatabase.fill("private_normal_3", "N", 1);
		FreshQuestionDatabase.fill("private_shootout_1", "S", 1);
		FreshQuestionDatabase.fill("private_shootout_2", "S", 1);
		// a closed database is opened again by the next getInstance
		QuestionDatabase.getInstance(context).close();
		QuestionManager manager = new QuestionManager(context, 5);

		assertEquals(publicNormal, personal(manager.fillQuestions(context, 0, false), false));
		// Setting 1 must give exactly the three filled rows, each with a personal note.
		assertEquals(3, personal(manager.fillQuestions(context, 1, false), true));
		List<QuestionBundle> mixed = manager.fillQuestions(context, 2, false);
		assertEquals(publicNormal + 3, mixed.size());
		// Results look each question up by its ID in this list, personal tables one after another.
		List<QuestionBundle> shootout = manager.fillShootoutQuestions(context, 2, false);
		// In both lists each question's id equals its index, so public questions come first and
		// the personal tables follow without gaps.
		for (List<QuestionBundle> all : Arrays.asList(mixed, shootout))
			for (int i = 0; i < all.size(); i++)
				assertEquals(i, all.get(i).id);
	}

	@Test
	public void onlyPersonalDrawsTenQuestionsAllPersonal() {
		FreshQuestionDatabase.fill("private_normal_1", "N", 6);
		FreshQuestionDatabase.fill("private_normal_2", "N", 4);
		FreshQuestionDatabase.fill("private_shootout_2", "S", 10);
		QuestionManager manager = new QuestionManager(context, 10);

		List<QuestionBundle> normal = manager.fillQuestions(context, 1, false);
		List<QuestionBundle> shootout = manager.fillShootoutQuestions(context, 1, false);
		assertEquals(10, personal(normal, true));
		assertEquals(10, personal(shootout, true));
		// The draw returns indices into the list; ten distinct values out of ten questions means
		// no question was drawn twice.
		assertEquals(10, new HashSet<Integer>(manager.drawNormalQuestions(normal, 10, 0)).size());
		assertEquals(10, new HashSet<Integer>(manager.drawShootoutQuestions(shootout, 10, 0)).size());
	}

	/** Asserts that every question is personal (or none is) and returns their count. */
	static int personal(List<QuestionBundle> questions, boolean personal) {
		// The question text is the assertion message, so a failure names the question; an empty
		// list passes and returns 0.
		for (QuestionBundle q : questions) {
			assertEquals(q.question, personal, q.note.startsWith("note"));
		}
		return questions.size();
	}
}
