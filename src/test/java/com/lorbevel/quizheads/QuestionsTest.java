/*
 * Tests the personal-question screens: the table list, the naming dialog, the editor with its
 * First, Back, Next and Last buttons, and the Save, Send and Delete actions. One test walks from
 * Main's menu to the list, names an empty table, types questions and saves. Others open the editor
 * or the list directly on tables filled by FreshQuestionDatabase. The next helper chains screens
 * by taking the intent an activity started and building the target from it, so extras carry over.
 */
package com.lorbevel.quizheads;

import static com.lorbevel.quizheads.GameTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lorbevel.quizheads.database.QuestionDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

	@Rule
	public final FreshQuestionDatabase freshDatabase = new FreshQuestionDatabase();

	@Test
	public void emptyTableAsksItsNameAndTheEditorSavesTheCompleteQuestions() {
		FirstStart.acceptEulaAndLanguage();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.questions);
		QuestionsOpenDatabase list = next(main, QuestionsOpenDatabase.class);
		// An empty table's button shows "Empty table" instead of a name.
		assertEquals("Empty table", text(list, R.id.btnPQDB1));

		list.findViewById(R.id.btnPQDB1).performClick();
		list.findViewById(R.id.btnPQEdit).performClick();
		// The naming dialog's view is a single EditText; the positive button accepts the typed
		// name.
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(ask).getView()).setText("Capitals");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the dialog click, so the editor's intent is queued before next
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
		QuestionsEdit edit = next(list, QuestionsEdit.class);
		// The counter reads position/total with two spaces after "Question"; an empty table opens
		// one blank form, counted as 1/1.
		assertEquals("Question  1/1", text(edit, R.id.txtQuestion));

		type(edit, "Q1");
		edit.findViewById(R.id.btnNext).performClick();
		// Next past the last question opens a blank form that counts in the total.
		assertEquals("Question  2/2", text(edit, R.id.txtQuestion));
		assertEquals("", text(edit, R.id.editQuestion));
		type(edit, "Q2");
		edit.findViewById(R.id.btnBack).performClick();
		assertEquals("Q1", text(edit, R.id.editQuestion));
		edit.findViewById(R.id.btnLast).performClick();
		assertEquals("Question  2/2", text(edit, R.id.txtQuestion));
		assertEquals("Q2", text(edit, R.id.editQuestion));
		edit.findViewById(R.id.btnNext).performClick();
		((EditText) edit.findViewById(R.id.editQuestion)).setText("Q3 without answers");
		// The third form has no answers, and after First the total is still 2, so an incomplete
		// question is not kept.
		edit.findViewById(R.id.btnFirst).performClick();
		assertEquals("Question  1/2", text(edit, R.id.txtQuestion));

		edit.findViewById(R.id.btnSave).performClick();
		list = next(edit, QuestionsOpenDatabase.class);
		// After saving, the list shows the typed name and counts only the two complete questions.
		assertEquals("Capitals", text(list, R.id.btnPQDB1));
		assertEquals("Questions: 2", text(list, R.id.txtPQDB1));
	}

	@Test
	public void editorPointerRulesForUpdateAndDelete() {
		// Four shootout rows, S0 to S3, as the editor's texts below show.
		FreshQuestionDatabase.fill("private_shootout_1", "S", 4);
		Intent intent = new Intent().putExtra("table_to_edit", "private_shootout_1").putExtra("table_name_shown", "Order");
		QuestionsEdit edit = Robolectric.buildActivity(QuestionsEdit.class, intent).setup().get();
		// In a shootout table the field for answer A is labelled "First answer".
		assertEquals("First answer", text(edit, R.id.txtAnswerA));
		// On the first question, Back is disabled.
		assertFalse(edit.findViewById(R.id.btnBack).isEnabled());

		// a changed question is updated in place when the user moves on
		((EditText) edit.findViewById(R.id.editAnswerB)).setText("changed");
		edit.findViewById(R.id.btnNext).performClick();
		// Moving on stored the edit in questions[0].answer[1], the B field.
		assertEquals("changed", edit.questions.get(0).answer[1]);
		assertEquals("S1", text(edit, R.id.editQuestion));

		// deleting the last question steps back to the one before it
		edit.findViewById(R.id.btnLast).performClick();
		shadowOf(edit).clickMenuItem(R.id.questions_delete);
		// From 4/4, deleting S3 leaves three questions and shows S2 at 3/3.
		assertEquals("Question  3/3", text(edit, R.id.txtQuestion));
		assertEquals("S2", text(edit, R.id.editQuestion));
		// on the new, empty form delete removes nothing
		edit.findViewById(R.id.btnNext).performClick();
		shadowOf(edit).clickMenuItem(R.id.questions_delete);
		// Deleting on the blank form after the last question leaves the list at three.
		assertEquals(3, edit.questions.size());
		// deleting the first shows the next
		edit.findViewById(R.id.btnFirst).performClick();
		shadowOf(edit).clickMenuItem(R.id.questions_delete);
		// The list is now S1, S2, and the first position shows S1.
		assertEquals("S1", text(edit, R.id.editQuestion));
		// a delete that steps back to the first turns First and Back off
		edit.findViewById(R.id.btnNext).performClick();
		shadowOf(edit).clickMenuItem(R.id.questions_delete);
		// Deleting S2, the second of two, steps back to S1 at the first position.
		assertEquals("S1", text(edit, R.id.editQuestion));
		assertFalse(edit.findViewById(R.id.btnFirst).isEnabled() || edit.findViewById(R.id.btnBack).isEnabled());
		// deleting the only one leaves an empty form
		shadowOf(edit).clickMenuItem(R.id.questions_delete);
		// With no questions left, the editor falls back to the blank form counted as 1/1.
		assertEquals("Question  1/1", text(edit, R.id.txtQuestion));
		assertEquals("", text(edit, R.id.editQuestion));
		assertEquals(0, edit.questions.size());
	}

	@Test
	public void sendMailsTheTableTabSeparatedAndDeleteEmptiesIt() {
		FreshQuestionDatabase.fill("private_normal_2", "N", 2);
		QuestionsOpenDatabase list = Robolectric.buildActivity(QuestionsOpenDatabase.class).setup().get();
		assertEquals("Questions: 2", text(list, R.id.txtPQDB2));
		// Clicking the table's button selects table 2 for the Send and Delete buttons below.
		list.findViewById(R.id.btnPQDB2).performClick();

		list.findViewById(R.id.btnPQSend).performClick();
		// Send starts a chooser whose EXTRA_INTENT holds the mail itself.
		Intent chooser = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Each question is one line: the text, four answers and the note, separated by tabs and
		// ending in a newline.
		assertEquals("N0\ta\tb\tc\td\tnote0\nN1\ta\tb\tc\td\tnote1\n", mail.getStringExtra(Intent.EXTRA_TEXT));

		list.findViewById(R.id.btnPQDelete).performClick();
		// Delete clears the rows, updates the counter and label, and leaves the database table
		// with zero records.
		assertEquals("Questions: 0", text(list, R.id.txtPQDB2));
		assertEquals("Empty table", text(list, R.id.btnPQDB2));
		assertEquals(0, QuestionDatabase.getInstance(RuntimeEnvironment.getApplication()).getRecordCount("private_normal_2"));
		list.findViewById(R.id.btnPQSend).performClick();
		// Send on an empty table starts no activity.
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void backFromTheEditorAndTheTableListLeadsToMain() {
		// An empty shown name is accepted when opening the editor.
		Intent intent = new Intent().putExtra("table_to_edit", "private_normal_1").putExtra("table_name_shown", "");
		QuestionsEdit edit = Robolectric.buildActivity(QuestionsEdit.class, intent).setup().get();
		// Back finishes the editor and starts the table list; Back there finishes it and starts
		// Main.
		edit.onBackPressed();
		assertTrue(edit.isFinishing());
		QuestionsOpenDatabase list = next(edit, QuestionsOpenDatabase.class);
		list.onBackPressed();
		assertTrue(list.isFinishing());
		assertEquals(Main.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Each call takes one queued intent, so calls must follow the order in which screens were
	 * started; the target is built from that intent so its extras reach it.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Fills the question and all four answers, making it complete; for "Q1" the answers are Q1a to
	 * Q1d.
	 */
	private static void type(Activity edit, String question) {
		((EditText) edit.findViewById(R.id.editQuestion)).setText(question);
		((EditText) edit.findViewById(R.id.editAnswerA)).setText(question + "a");
		((EditText) edit.findViewById(R.id.editAnswerB)).setText(question + "b");
		((EditText) edit.findViewById(R.id.editAnswerC)).setText(question + "c");
		((EditText) edit.findViewById(R.id.editAnswerD)).setText(question + "d");
	}
}
