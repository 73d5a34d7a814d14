/*
 * Provides a screen for editing the questions of one private quiz table, one question at a time.
 * On creation it loads every row of that table into the in-memory list `questions`, and
 * `questionPointer` marks the question shown in the form. The navigation buttons write the form
 * back to the list before moving: they append it when the pointer is one past the end, or replace
 * the entry when a field has changed. Only the Save button writes to the database: it clears the
 * table and inserts the whole list again, then returns to QuestionsOpenDatabase. The Back key
 * returns there without writing anything.
 */
package com.lorbevel.quizheads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.database.QuestionDatabase;
import com.lorbevel.quizheads.entity.QuestionBundle;

import java.util.ArrayList;
import java.util.List;

public class QuestionsEdit extends Activity implements QuizheadsConstants
{

	/**
	 * Working copy of the table's questions; the database is only touched when this list is loaded
	 * at creation and rewritten on save.
	 */
	public List<QuestionBundle> questions =	new ArrayList<QuestionBundle>();
	/**
	 * Ranges from 0 to questions.size(). The value questions.size() means the form holds a new
	 * question that is not yet in the list.
	 */
	int questionPointer;
	/**
	 * Database table that is loaded and rewritten. Its ninth character also chooses how the answer
	 * labels are shown.
	 */
	String table_to_edit;
	/**
	 * Display name stored in preferences under the table's key when the table is saved.
	 */
	String table_name_shown;
	Preferences prefs;

	TextView txtQuestion;
	EditText editQuestion;

	TextView txtAnswerA;
	TextView txtAnswerB;
	TextView txtAnswerC;
	TextView txtAnswerD;

	EditText editAnswerA;
	EditText editAnswerB;
	EditText editAnswerC;
	EditText editAnswerD;

	EditText editNote;

	Button btnFirst;
	Button btnBack;
	Button btnSave;
	Button btnNext;
	Button btnLast;

	Spinner spSubject;

	SharedPreferences settings;

	

	@Override

	protected void onStart()
	{
		super.onStart();
		

		// Preferences are built here, so saveDatabase relies on onStart having run before Save is
		// pressed.
		settings = getSharedPreferences( PREFS_MAIN, 0 );
		prefs = new Preferences( settings );
		prefs.restorePreferences( getApplicationContext() );


	}

	@Override

	protected void onStop()
	{
		super.onStop();

		

	}
	
	@Override

	protected void onResume()
	{
		super.onResume();
		
		// An empty Configuration is passed only to trigger onConfigurationChanged, which reapplies
		// the locale saved in preferences.
		Configuration config = new Configuration();

		onConfigurationChanged( config );
		

	}

	public void onCreate(	Bundle savedInstanceState	)
	{
		setVolumeControlStream( AudioManager.STREAM_MUSIC );

		super.onCreate( savedInstanceState );
		
		// The locale is applied before setContentView, so the layout's strings are loaded in the
		// chosen language.
		Configuration config = new Configuration();

		onConfigurationChanged( config );

		Intent intent = getIntent();
		Bundle b = intent.getExtras();

		// Both extras must be present, and table_to_edit must be at least nine characters long for
		// the subSequence check below.
		table_to_edit = b.getString( "table_to_edit" );
		table_name_shown = b.getString( "table_name_shown" );

		setContentView( R.layout.questions_edit );

		txtQuestion = (TextView) this.findViewById( R.id.txtQuestion );

		txtAnswerA = (TextView) this.findViewById( R.id.txtAnswerA );
		txtAnswerB = (TextView) this.findViewById( R.id.txtAnswerB );
		txtAnswerC = (TextView) this.findViewById( R.id.txtAnswerC );
		txtAnswerD = (TextView) this.findViewById( R.id.txtAnswerD );

		editQuestion = (EditText) this.findViewById( R.id.editQuestion );

		editAnswerA = (EditText) this.findViewById( R.id.editAnswerA );
		editAnswerB = (EditText) this.findViewById( R.id.editAnswerB );
		editAnswerC = (EditText) this.findViewById( R.id.editAnswerC );
		editAnswerD = (EditText) this.findViewById( R.id.editAnswerD );

		editNote = (EditText) this.findViewById( R.id.editNote );

		btnFirst = (Button) this.findViewById( R.id.btnFirst );
		btnBack = (Button) this.findViewById( R.id.btnBack );
		btnSave = (Button) this.findViewById( R.id.btnSave );
		btnNext = (Button) this.findViewById( R.id.btnNext );
		btnLast = (Button) this.findViewById( R.id.btnLast );

		// When the character at index 8 is "n", only answer A is labelled as the right one and
		// shown on a green background. Otherwise all four answers are labelled by their position.
		if( table_to_edit.subSequence( 8, 9 ).toString().equals( "n" ) )
		{
			txtAnswerA.setText( R.string.questions_answerA_is_right );

			editAnswerA.setBackgroundDrawable( getResources().getDrawable( R.drawable.edit_text_green ) );

		}

		else
		{
			txtAnswerA.setText( R.string.questions_answerA_is_first );
			txtAnswerB.setText( R.string.questions_answerB_is_second );
			txtAnswerC.setText( R.string.questions_answerC_is_third );
			txtAnswerD.setText( R.string.questions_answerD_is_fourth );

		}

		btnFirst.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(	View v	)
			{

				// The form is stored only when all five required fields are filled. Otherwise the
				// unsaved edits are dropped when the next question is loaded.
				if( areRequiredFieldsFilled() )
				{

					// первым делом проверяем, что вопрос не добавлен:
					if( questionPointer == questions.size() )
						// если не добавлен - добавляем его в конец и...
						addQuestion();
					else
					if( checkChange( questionPointer ) )
						// обновляем старый, если он изменился
						updateQuestion( questionPointer );
				}

				// First does not check whether any question exists before loading index 0.
				questionPointer = 0;

				getQuestion( questionPointer );

				showQuestionOrdinal();

				// просто оживляем кнопки Даже если этого не нужно
				btnLast.setEnabled( true );

				btnFirst.setEnabled( false );
				btnBack.setEnabled( false );

			}
		} );

		btnBack.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(	View v	)
			{

				if( areRequiredFieldsFilled() )
				{

					if( questionPointer == questions.size() )
						addQuestion();
					else
					if( checkChange( questionPointer ) )
						updateQuestion( questionPointer );

				}

				// Back can move from the blank new-question slot to the last stored question. For
				// example, with 3 questions the pointer goes from 3 to 2.
				questionPointer--;

				getQuestion( questionPointer );

				showQuestionOrdinal();

				btnLast.setEnabled( true );

				if( questionPointer == 0 )
				{
					btnFirst.setEnabled( false );
					btnBack.setEnabled( false );

				}

			}
		} );

		btnSave.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(	View v	)
			{

				if( areRequiredFieldsFilled() )
				{
					// первым делом проверяем, что вопрос не добавлен
					// если не добавлен - добавляем его в конец и...
					if( questionPointer == questions.size() )
						addQuestion();
					else
					if( checkChange( questionPointer ) )
						// обновляем старый, если он изменился
						updateQuestion( questionPointer );

				}

				// The form is stored above only if it is complete. An incomplete new question is
				// not saved.
				saveDatabase();

				Intent intent = new Intent( getBaseContext(), QuestionsOpenDatabase.class );
				startActivity( intent );

				finish();
			}
		} );

		btnNext.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(	View v	)
			{

				// Unlike First and Back, Next does not move at all while a required field is
				// empty.
				if( areRequiredFieldsFilled() )
				{

					if( questionPointer == questions.size() )
						addQuestion();
					else
					if( checkChange( questionPointer ) )
						updateQuestion( questionPointer );

					questionPointer++;

					// Stepping past the last stored question opens a blank form. For example, with
					// 2 questions the pointer moves from 1 to 2, the form is cleared, and Last is
					// disabled because the pointer already sits at the end.
					if( questionPointer != questions.size() )
						getQuestion( questionPointer );
					else
						setEmptyQuestion();

					showQuestionOrdinal();

					btnFirst.setEnabled( true );
					btnBack.setEnabled( true );

					if( questionPointer == questions.size() )
						btnLast.setEnabled( false );

				}

			}
		} );

		btnLast.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(	View v	)
			{

				if( areRequiredFieldsFilled() )
				{

					if( questionPointer == questions.size() )
						addQuestion();
					else
					if( checkChange( questionPointer ) )
						updateQuestion( questionPointer );

					// Last goes to the final stored question, not to the blank slot after it. If
					// the form was just appended, that is the question that was just added.
					questionPointer = questions.size() - 1;

					getQuestion( questionPointer );

					showQuestionOrdinal();

					btnFirst.setEnabled( true );
					btnBack.setEnabled( true );

					btnLast.setEnabled( false );

				}
			}
		} );

		spSubject = (Spinner) findViewById( R.id.spSubject );

		ArrayAdapter<CharSequence> subjectAdapter =
		ArrayAdapter
		.createFromResource( this, R.array.questions_subject_array, android.R.layout.simple_spinner_item );

		subjectAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );

		spSubject.setAdapter( subjectAdapter );

		// Only the first question is loaded, so the form starts blank for an empty table, with the
		// pointer at 0 and the counter showing 1/1.
		fillQuestions( getBaseContext() );

		questionPointer = 0;

		if( questions.size() > 0 )
			getQuestion( questionPointer );

		showQuestionOrdinal();

		btnFirst.setEnabled( false );
		btnBack.setEnabled( false );

	}

	public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged( newConfig );

		Configuration config = new Configuration();

		// Only the locale is set, so updateConfiguration replaces the base resources'
		// configuration with one that carries just the saved locale.
		config.locale = Preferences.getLocaleFromPreferences( this );

		getBaseContext()
		.getResources()
		.updateConfiguration( config, getBaseContext().getResources().getDisplayMetrics() );

	}
	
	boolean areRequiredFieldsFilled()
	{

		boolean ok = false;

		// The note is optional, and the subject always has a spinner selection, so only these five
		// fields are checked.
		if( editQuestion.length() > 0 && editAnswerA.length() > 0 && editAnswerB.length() > 0 &&
		    editAnswerC.length() > 0 && editAnswerD.length() > 0 )
			ok = true;

		return ok;

	}

	void getQuestion( int position )
	{

		QuestionBundle qbp = questions.get( position );

		editQuestion.setText( qbp.question );

		editAnswerA.setText( qbp.answer[0] );
		editAnswerB.setText( qbp.answer[1] );
		editAnswerC.setText( qbp.answer[2] );
		editAnswerD.setText( qbp.answer[3] );

		editNote.setText( qbp.note );
		// The subject is stored as the spinner's item index, so it must be within the bounds of
		// the subject array resource.
		spSubject.setSelection( qbp.subject );

	}

	void setEmptyQuestion()
	{
		editQuestion.setText( "" );

		editAnswerA.setText( "" );
		editAnswerB.setText( "" );
		editAnswerC.setText( "" );
		editAnswerD.setText( "" );

		editNote.setText( "" );
		spSubject.setSelection( 0 );
	}

	void addQuestion()
	{

		// New entries get 0 for the first and last constructor arguments, and the row values built
		// in saveDatabase do not include the first one.
		QuestionBundle qbp =
		new QuestionBundle( 0, spSubject.getSelectedItemPosition(), editQuestion.getText().toString(), new String[] {
		                    editAnswerA.getText().toString(), editAnswerB.getText().toString(),
		                    editAnswerC.getText().toString(), editAnswerD.getText().toString(), }, editNote.getText().toString(), 0 );

		questions.add( qbp );

	}

	void updateQuestion( int position )
	{

		// The entry is rebuilt from the form rather than edited, so its last constructor argument
		// becomes 0 here too, even if the loaded row had another value.
		QuestionBundle qbp =
		new QuestionBundle( 0, spSubject.getSelectedItemPosition(), editQuestion.getText().toString(), new String[] {
		                    editAnswerA.getText().toString(), editAnswerB.getText().toString(),
		                    editAnswerC.getText().toString(), editAnswerD.getText().toString(), }, editNote.getText().toString(), 0 );

		questions.set( position, qbp );

	}

	void deleteQuestion( int position )
	{

		// The guard tests the current pointer, so nothing happens while the blank new-question
		// slot is shown.
		if( questionPointer < questions.size() )
		{

			questions.remove( position );

			// Removing the last entry moves the pointer back one. For example, with 3 questions
			// and the pointer at 2, the list shrinks to 2 and the pointer moves to 1. With one
			// question the pointer stays 0 and equals the new size, so a blank form is shown.
			if( questionPointer == questions.size() && questionPointer > 0 )
				questionPointer--;

			// после удаления последнего вопроса показываем пустой
			if( questionPointer < questions.size() )
				getQuestion( questionPointer );
			else
				setEmptyQuestion();

			showQuestionOrdinal();

			// Last is left as it is, because the pointer never moves past the end here.
			btnFirst.setEnabled( questionPointer > 0 );
			btnBack.setEnabled( questionPointer > 0 );

		}

	}

	boolean checkChange( int position )
	{
		// The check assumes a change and clears the flag only when the question, all four answers,
		// the note and the subject index all equal the stored entry.
		boolean changed = true;

		if( questions.get( position ).question.equals( editQuestion.getText().toString() ) )
		{
			if( questions.get( position ).answer[0].equals( editAnswerA.getText().toString() ) )
			{

				if( questions.get( position ).answer[1].equals( editAnswerB.getText().toString() ) )
				{

					if( questions
					.get( position ).answer[2].equals( editAnswerC.getText().toString() ) )
					{

						if( questions.get( position ).answer[3].equals( editAnswerD.getText().toString() ) )
						{

							if( questions
							.get( position ).note.equals( editNote.getText().toString() ) )
							{

								if( questions
								.get( position ).subject == spSubject.getSelectedItemPosition() )
								{

									changed = false;

								}
							}
						}
					}
				}
			}
		}

		return changed;
	}

	void commitTable()
	{
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {


		// The locale is reapplied before inflating the menu so its titles use the saved language.
		Configuration config = new Configuration();

		onConfigurationChanged( config );


		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.questions_edit, menu);

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case R.id.questions_delete:
			// Deleting changes only the in-memory list; the table is rewritten only when Save is
			// pressed.
			deleteQuestion( questionPointer );
			break;
			
			
			
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	void showQuestionOrdinal()
	{
		// The total counts the blank slot when the pointer is on it. With 3 questions, pointer 1
		// shows "2/3" and pointer 3 shows "4/4".
		txtQuestion
		.setText( getResources().getString( R.string.questions_question ) + "  " + Integer.toString( questionPointer + 1 ) +
		          "/" + Integer.toString( questions.size() + ( ( questionPointer == questions.size() ) ? 1 : 0 ) ) );

	}
	
	@Override

	public void onPause()
	{
		super.onPause();

	}

	void saveDatabase()
	{

		// Saving replaces the whole table: it is emptied first and every list entry is inserted
		// again in list order. An empty list leaves the table with no rows.
		QuestionDatabase.getInstance( this ).deleteTable( table_to_edit );

		for( int i = 0; i < questions.size(); i++ )
		{

			// The order of these values must match DATABASE_FIELDS.
			String values[] = new String[] {
			Integer.toString( questions.get( i ).subject ),
			questions.get( i ).question,
			questions.get( i ).answer[0],
			questions.get( i ).answer[1],
			questions.get( i ).answer[2],
			questions.get( i ).answer[3],
			questions.get( i ).note,
			Integer.toString( questions.get( i ).difficulty ), };

			QuestionDatabase.getInstance( this ).insertPrivateQuestion( table_to_edit, DATABASE_FIELDS, values );

			// This runs once per question with the same key and value, so with an empty list the
			// name is not stored.
			prefs.saveString( table_to_edit, table_name_shown );

		}
	}

	public void fillQuestions( Context context )
	{

		// The columns are read by position: 0 is the first constructor value, 1 is the subject, 2
		// is the question, 3 to 6 are the answers, 7 is the note, and 8 is the last value. Columns
		// 0, 1 and 8 must hold integer text, or parseInt throws.
		Cursor c = QuestionDatabase.getInstance( context )
		.getPrivateQuestions( table_to_edit, QuizheadsConstants.DATABASE_FIELDS );

		c.moveToFirst();
		while( c.isAfterLast() == false )
		{

			questions
			.add( new QuestionBundle( Integer.parseInt( c.getString( 0 ) ), Integer.parseInt( c.getString( 1 ) ), c.getString( 2 ),
			      new String[] {
			      c.getString( 3 ),
			      c.getString( 4 ),
			      c.getString( 5 ),
			      c.getString( 6 ), }, c.getString( 7 ), Integer.parseInt( c.getString( 8 ) ) ) );

			c.moveToNext();

		}

		c.close();

	}

	@Override
	public void onBackPressed()
	{

		// This leaves without calling saveDatabase, so any changes made in this screen are lost.
		Intent intent3 = new Intent( getBaseContext(), QuestionsOpenDatabase.class );
		intent3.putExtra( "question_type", "normal" );

		startActivity( intent3 );

		finish();

	}

}
