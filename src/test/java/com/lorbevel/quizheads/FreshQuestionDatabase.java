package com.lorbevel.quizheads;

import com.lorbevel.quizheads.database.QuestionDatabase;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper, a rule: QuestionDatabase keeps its singleton in a static, which outlives the file
 * system Robolectric makes afresh for each test, so a later test would read an earlier test's
 * rows. Before and after each test this closes and drops it; the next getInstance copies the
 * asset again.
 */
public class FreshQuestionDatabase extends ExternalResource {

	@Override
	protected void before() {
		after();
	}

	@Override
	protected void after() {
		QuestionDatabase old = ReflectionHelpers.getStaticField(QuestionDatabase.class, "instance");
		if (old != null) {
			old.close();
		}
		ReflectionHelpers.setStaticField(QuestionDatabase.class, "instance", null);
	}

	/** Adds n questions "prefix0".."prefix(n-1)" to a table, as QuestionsEdit's Save writes them. */
	public static void fill(String table, String prefix, int n) {
		for (int i = 0; i < n; i++) {
			QuestionDatabase.getInstance(RuntimeEnvironment.getApplication())
					.insertPrivateQuestion(table, QuestionDatabase.DATABASE_FIELDS,
							new String[] { "0", prefix + i, "a", "b", "c", "d", "note" + i, "0" });
		}
	}
}
