/*
 * Lets the user pick one of six private question tables and then edit, empty or email it. onCreate
 * reads each table's display name from preferences and its record count from QuestionDatabase. It
 * labels six selectable buttons and their count texts, then wires Edit, Delete and Send to act on
 * table_chosen, the index last tapped. The recordCount array caches the counts so the handlers
 * decide without querying again, and Delete keeps it in step by zeroing its entry. Edit on an
 * empty table first asks for a name through showDialog, and Send loads rows through fillQuestions
 * into the shared questions list before building the mail body.
 */
package com.lorbevel.quizheads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.database.QuestionDatabase;
import com.lorbevel.quizheads.entity.QuestionBundle;

import java.util.ArrayList;
import java.util.List;

public class QuestionsOpenDatabase extends Activity implements QuizheadsConstants
  {
  
  Button btnPQDB1, btnPQDB2, btnPQDB3, btnPQDB4, btnPQDB5, btnPQDB6, btnEdit, btnDelete, btnSend, btnShare;
  TextView txtPQDB1, txtPQDB2, txtPQDB3, txtPQDB4, txtPQDB5, txtPQDB6;
  /**
   * The six table buttons in table order, so index i lines up with PRIVATE_TABLE_NAMES[i],
   * table_name_shown[i], recordCount[i] and the count text at ltxtPQDB[i].
   */
  List<Button> lbtnPQDB = new ArrayList<Button>();
  List<TextView> ltxtPQDB = new ArrayList<TextView>();
  String [] table_name_shown = new String [6];
  long [] recordCount = new long[6];
  /**
   * Index of the selected table; it starts at 0, so Edit, Delete and Send act on the first table
   * until another button is tapped.
   */
  int table_chosen;
  String question_type;
  
  // Settings
  Preferences prefs;
  SharedPreferences settings;
      
  @Override
    protected void onStart()
      {
      super.onStart();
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
    }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
    {
    // Makes the hardware volume keys adjust the music stream while this screen is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC); 
    super.onCreate(savedInstanceState);             
    settings = getSharedPreferences(PREFS_MAIN, 0);
    prefs = new Preferences(settings);
    prefs.restorePreferences(getApplicationContext());

    // set language - must be done before you call setContentView
    Configuration config = new Configuration();
    // The passed Configuration is empty and only triggers onConfigurationChanged, which builds its
    // own with the locale stored in preferences.
    onConfigurationChanged(config);
    setContentView(R.layout.questions_databases);
    
    // buttons
    btnPQDB1 = (Button)findViewById(R.id.btnPQDB1);
    btnPQDB2 = (Button)findViewById(R.id.btnPQDB2);
    btnPQDB3 = (Button)findViewById(R.id.btnPQDB3);
    btnPQDB4 = (Button)findViewById(R.id.btnPQDB4);
    btnPQDB5 = (Button)findViewById(R.id.btnPQDB5);
    btnPQDB6 = (Button)findViewById(R.id.btnPQDB6);
    
    lbtnPQDB.add(btnPQDB1);
    lbtnPQDB.add(btnPQDB2);
    lbtnPQDB.add(btnPQDB3);
    lbtnPQDB.add(btnPQDB4);
    lbtnPQDB.add(btnPQDB5);
    lbtnPQDB.add(btnPQDB6);
    
    txtPQDB1 = (TextView)findViewById(R.id.txtPQDB1);
    txtPQDB2 = (TextView)findViewById(R.id.txtPQDB2);
    txtPQDB3 = (TextView)findViewById(R.id.txtPQDB3);
    txtPQDB4 = (TextView)findViewById(R.id.txtPQDB4);
    txtPQDB5 = (TextView)findViewById(R.id.txtPQDB5);
    txtPQDB6 = (TextView)findViewById(R.id.txtPQDB6);
    
    ltxtPQDB.add(txtPQDB1);
    ltxtPQDB.add(txtPQDB2);
    ltxtPQDB.add(txtPQDB3);
    ltxtPQDB.add(txtPQDB4);
    ltxtPQDB.add(txtPQDB5);
    ltxtPQDB.add(txtPQDB6);
      
    btnEdit = (Button)findViewById(R.id.btnPQEdit);
    btnDelete = (Button)findViewById(R.id.btnPQDelete);
    btnSend = (Button)findViewById(R.id.btnPQSend);
    
    //fill each tables prefs + texts
    for (int tableIndex = 0; tableIndex < 6; tableIndex++) {
        //table text - get preference
        switch (tableIndex) {
            // Indexes 0 to 2 take the names in private_normal_1 to private_normal_3, and indexes 3
            // to 5 take private_shootout_1 to private_shootout_3.
            case 0:
                table_name_shown[tableIndex] = prefs.private_normal_1;
                break;
            case 1:
                table_name_shown[tableIndex] = prefs.private_normal_2;
                break;
            case 2:
                table_name_shown[tableIndex] = prefs.private_normal_3;
                break;
            case 3:
                table_name_shown[tableIndex] = prefs.private_shootout_1;
                break;
            case 4:
                table_name_shown[tableIndex] = prefs.private_shootout_2;
                break;
            case 5:
                table_name_shown[tableIndex] = prefs.private_shootout_3;
                break;
        }
        
        //recordcount of each table
        recordCount[tableIndex] = QuestionDatabase.getInstance(getBaseContext())
                .getRecordCount(PRIVATE_TABLE_NAMES[tableIndex]);
    
        //set text
        lbtnPQDB.get(tableIndex).setText(recordCount[tableIndex] == 0 ?
                getResources().getString(R.string.questions_databases_empty) :
                table_name_shown[tableIndex]);

        // The anonymous listener needs a final value, and the loop variable changes on each pass,
        // so the index is copied here.
        final int tableIndex_temp = tableIndex;
        lbtnPQDB.get(tableIndex).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Records the choice, then resets all six backgrounds and highlights only the
                // tapped button, so exactly one button looks selected.
                table_chosen = tableIndex_temp;
                for (int i = 0; i < 6; i++)
                {
                lbtnPQDB.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.answ_panel));
                }
                lbtnPQDB.get(tableIndex_temp).setBackgroundDrawable(getResources().getDrawable(R.drawable.answ_corr_panel));
            }
        });
        //Set recordCount text
        ltxtPQDB.get(tableIndex).setText(String.format(
                                        getResources().getString(R.string.questions_recordcount),
                                        recordCount[tableIndex]));
    }   
    
      btnEdit.setOnClickListener(new View.OnClickListener() 
      {
      @Override
      public void onClick(View v) 
        {
        // An empty table has no stored name to carry over, so the user is asked for one first;
        // otherwise the stored name and the table key go straight to QuestionsEdit.
        if (recordCount[table_chosen]==0)
            showDialog();
        else
            {
            Intent intent = new Intent(getBaseContext(), QuestionsEdit.class);
            intent.putExtra("table_to_edit", PRIVATE_TABLE_NAMES[table_chosen]);
            intent.putExtra("table_name_shown", table_name_shown[table_chosen]);
            intent.putExtra("question_type", question_type);
            startActivity(intent);
            // Finishing removes this screen from the back stack once the editor is opened.
            finish();
            }
        }
      });
    
    btnDelete.setOnClickListener(new View.OnClickListener() 
      {
      @Override
      public void onClick(View v) 
        {
        // Nothing is deleted when the cached count is already 0.
        if (recordCount[table_chosen]>0)
          {
          QuestionDatabase.getInstance(getBaseContext()).deleteTable(PRIVATE_TABLE_NAMES[table_chosen]);
          // Updates the cache and both labels in place instead of querying again, so the button
          // shows the empty text and the count text shows 0.
          recordCount[table_chosen]=0;
          lbtnPQDB.get(table_chosen).setText(getResources().getString(R.string.questions_databases_empty));
          ltxtPQDB.get(table_chosen).setText(String.format(
                                            getResources().getString(R.string.questions_recordcount), 0));
          }
        }
      });
  
  btnSend.setOnClickListener(new View.OnClickListener() 
      {
    @Override
    public void onClick(View v) 
      {
      // Only a table that has rows is sent.
      if (recordCount[table_chosen]>0)
        {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        String[] mailto = { "feedback@mail.example" };
                sendIntent.putExtra(Intent.EXTRA_EMAIL, mailto);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Send Questions - "+table_name_shown[table_chosen]);
        // Refills the questions list from table_chosen; the loop below writes each row as
        // question, four answers and note separated by tabs, one row per line, so two rows give
        // two newline-terminated lines.
        fillQuestions(getApplicationContext());
        String msg = "";
        for(int i=0; i<questions.size(); i++)
            {
            msg += questions.get(i).question 
                    + "\t" + questions.get(i).answer[0]
                    + "\t" + questions.get(i).answer[1] 
                    + "\t" + questions.get(i).answer[2]
                    + "\t" + questions.get(i).answer[3] 
                    + "\t" + questions.get(i).note + "\n"; 
            }
        
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        // The message/rfc822 type limits the chooser to mail-capable apps.
        sendIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.choose_an_email_client)));
        }
      }
    });
  }
    
  @Override  
  public void onConfigurationChanged(Configuration newConfig) 
      {
      super.onConfigurationChanged(newConfig);          
      // check for the language
      Configuration config = new Configuration();
      // Builds a fresh Configuration that holds only the preferred locale and pushes it into the
      // base context's resources, so strings looked up afterwards use that language.
      config.locale = Preferences.getLocaleFromPreferences(this);        
      getBaseContext().getResources().updateConfiguration( config, 
                                 getBaseContext().getResources().getDisplayMetrics());
      }
  
  @Override
  public void onPause()
      {
      super.onPause();
      }
  
  /**
   * Asks for a display name for an empty table. Ok opens QuestionsEdit with the typed text, which
   * may be empty, as table_name_shown and closes this screen; Cancel only dismisses the dialog.
   */
  public void showDialog() {
      AlertDialog.Builder alert = new AlertDialog.Builder(this); 

      alert.setMessage(getResources().getString(R.string.questions_dialog_name)); 

      // Set an EditText view to get user input 
      final EditText input = new EditText(this); 
      alert.setView(input); 

      alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
      public void onClick(DialogInterface dialog, int whichButton) { 
      String value = input.getText().toString();        
          Intent intent = new Intent(getBaseContext(), QuestionsEdit.class);           
          intent.putExtra("table_to_edit", PRIVATE_TABLE_NAMES[table_chosen]);
          intent.putExtra("table_name_shown",value);
          intent.putExtra("question_type", question_type);
          startActivity(intent);
          finish();
        }
      });

      alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
        // Canceled.
        }
      });

      alert.show();
      }
  
  public List<QuestionBundle> questions = new ArrayList<QuestionBundle>();
  
  public boolean isDatabaseTableEmpty(String table) {
        return true;
    }
  
  public void fillQuestions(Context context) {
      
      // start from an empty list so earlier sends or other tables are not repeated
      questions.clear();
      // Columns are read by position: 0 and 1 are parsed as integers, so non-numeric text throws
      // NumberFormatException; 2 is the question, 3 to 6 are the four answers and 7 is the note.
      Cursor c = QuestionDatabase.getInstance(context).getPrivateQuestions(PRIVATE_TABLE_NAMES[table_chosen], DATABASE_FIELDS);
       
      // On an empty cursor moveToFirst leaves it after the last row, so the loop adds nothing and
      // questions stays empty.
      c.moveToFirst();
        while (!c.isAfterLast()) {
              questions.add(new QuestionBundle(Integer.parseInt(c.getString(0)),
                                       Integer.parseInt(c.getString(1)),
                                       c.getString(2),
                                       new String[]{c.getString(3), c.getString(4), c.getString(5), c.getString(6)},
                                       c.getString(7),
                                       0));
              c.moveToNext();
              }
        c.close();
  }

    @Override  
      public void onBackPressed() {
          // Back opens Main explicitly and finishes this screen instead of returning through the
          // back stack.
          Intent intent = new Intent(getBaseContext(), Main.class);
          startActivity(intent);
          finish();  
      }
  }
