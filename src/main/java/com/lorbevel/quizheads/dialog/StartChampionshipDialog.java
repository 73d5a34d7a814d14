/*
 * Shows the lineup before a championship starts: nine players with a picture, name and skill each,
 * a difficulty rating and an OK button. The constructor stores three parallel nine-player arrays
 * and the level. onCreate fills nine fixed rows, swapping entries 0 and 1 between the first two
 * rows, and sets the rating to one more than the level. OK calls the ReadyListener and then closes
 * the dialog.
 */
package com.lorbevel.quizheads.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorbevel.quizheads.R;

public class StartChampionshipDialog extends Dialog {


    public interface ReadyListener { void ready(); }

    /**
     * These default arrays are replaced in the constructor by the caller's arrays.
     */
    int[] mPictures = new int[9] ;
    String[] mNames  = new String[9];
    String[] mSkills  = new String[9];
    /**
     * Zero-based difficulty level; it is shown as mLevel + 1 on the rating bar.
     */
    int mLevel;


    //TextView
    TextView tv;
    String mMessage;
    Button okButton;
    Context mContext;

    private ReadyListener mReadyListener;
    /**
     * The parameter names match the field names, so each assignment needs this. to reach the
     * field. Arrays are stored as passed; each needs at least nine entries, and the entries of
     * mPictures are drawable resource ids.
     */
    public StartChampionshipDialog(Context mContext,int[] mPictures, int mLevel,String[] mNames, String[] mSkills,String title,String mMessage, ReadyListener readyListener) {
        super(mContext);
        this.mReadyListener = readyListener;
        this.mMessage = mMessage;
        this.mContext = mContext;
        this.mLevel = mLevel;
        this.mPictures = mPictures;
        this.mNames = mNames;
        this.mSkills = mSkills;


        // The title is set at construction, so it is already in place when the dialog is first
        // shown.
        setTitle(title);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_championship_start);


        WindowManager.LayoutParams params = getWindow().getAttributes();

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // The window is the display width in pixels minus 20, so a 720 pixel display gives 700.
        // The height wraps the content.
        params.width = display.getWidth()-20;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);


        ImageView imgPopupPlayer1 = (ImageView)findViewById(R.id.imgPopupPlayer1);
        ImageView imgPopupPlayer2 = (ImageView)findViewById(R.id.imgPopupPlayer2);
        ImageView imgPopupPlayer3 = (ImageView)findViewById(R.id.imgPopupPlayer3);
        ImageView imgPopupPlayer4 = (ImageView)findViewById(R.id.imgPopupPlayer4);
        ImageView imgPopupPlayer5 = (ImageView)findViewById(R.id.imgPopupPlayer5);
        ImageView imgPopupPlayer6 = (ImageView)findViewById(R.id.imgPopupPlayer6);
        ImageView imgPopupPlayer7 = (ImageView)findViewById(R.id.imgPopupPlayer7);
        ImageView imgPopupPlayer8 = (ImageView)findViewById(R.id.imgPopupPlayer8);
        ImageView imgPopupPlayer9 = (ImageView)findViewById(R.id.imgPopupPlayer9);

        TextView txtPopupPlayerName1 = (TextView)findViewById(R.id.txtPopupPlayerName1);
        TextView txtPopupPlayerName2 = (TextView)findViewById(R.id.txtPopupPlayerName2);
        TextView txtPopupPlayerName3 = (TextView)findViewById(R.id.txtPopupPlayerName3);
        TextView txtPopupPlayerName4 = (TextView)findViewById(R.id.txtPopupPlayerName4);
        TextView txtPopupPlayerName5 = (TextView)findViewById(R.id.txtPopupPlayerName5);
        TextView txtPopupPlayerName6 = (TextView)findViewById(R.id.txtPopupPlayerName6);
        TextView txtPopupPlayerName7 = (TextView)findViewById(R.id.txtPopupPlayerName7);
        TextView txtPopupPlayerName8 = (TextView)findViewById(R.id.txtPopupPlayerName8);
        TextView txtPopupPlayerName9 = (TextView)findViewById(R.id.txtPopupPlayerName9);

        TextView txtPopupSkill1 = (TextView)findViewById(R.id.txtPopupSkill1);
        TextView txtPopupSkill2 = (TextView)findViewById(R.id.txtPopupSkill2);
        TextView txtPopupSkill3 = (TextView)findViewById(R.id.txtPopupSkill3);
        TextView txtPopupSkill4 = (TextView)findViewById(R.id.txtPopupSkill4);
        TextView txtPopupSkill5 = (TextView)findViewById(R.id.txtPopupSkill5);
        TextView txtPopupSkill6 = (TextView)findViewById(R.id.txtPopupSkill6);
        TextView txtPopupSkill7 = (TextView)findViewById(R.id.txtPopupSkill7);
        TextView txtPopupSkill8 = (TextView)findViewById(R.id.txtPopupSkill8);
        TextView txtPopupSkill9 = (TextView)findViewById(R.id.txtPopupSkill9);

        // Row 1 shows entry 1, row 2 shows entry 0, and rows 3 to 9 show entries 2 to 8.
        imgPopupPlayer1.setImageDrawable(mContext.getResources().getDrawable(mPictures[1]));
        imgPopupPlayer2.setImageDrawable(mContext.getResources().getDrawable(mPictures[0]));
        imgPopupPlayer3.setImageDrawable(mContext.getResources().getDrawable(mPictures[2]));
        imgPopupPlayer4.setImageDrawable(mContext.getResources().getDrawable(mPictures[3]));
        imgPopupPlayer5.setImageDrawable(mContext.getResources().getDrawable(mPictures[4]));
        imgPopupPlayer6.setImageDrawable(mContext.getResources().getDrawable(mPictures[5]));
        imgPopupPlayer7.setImageDrawable(mContext.getResources().getDrawable(mPictures[6]));
        imgPopupPlayer8.setImageDrawable(mContext.getResources().getDrawable(mPictures[7]));
        imgPopupPlayer9.setImageDrawable(mContext.getResources().getDrawable(mPictures[8]));

        // Names use the same row order as the pictures above, so each row shows one player's
        // picture and name together.
        txtPopupPlayerName1.setText(mNames[1]);
        txtPopupPlayerName2.setText(mNames[0]);
        txtPopupPlayerName3.setText(mNames[2]);
        txtPopupPlayerName4.setText(mNames[3]);
        txtPopupPlayerName5.setText(mNames[4]);
        txtPopupPlayerName6.setText(mNames[5]);
        txtPopupPlayerName7.setText(mNames[6]);
        txtPopupPlayerName8.setText(mNames[7]);
        txtPopupPlayerName9.setText(mNames[8]);

        // Skills use the same row order as well, so a player's skill sits beside their own picture
        // and name.
        txtPopupSkill1.setText(mSkills[1]);
        txtPopupSkill2.setText(mSkills[0]);
        txtPopupSkill3.setText(mSkills[2]);
        txtPopupSkill4.setText(mSkills[3]);
        txtPopupSkill5.setText(mSkills[4]);
        txtPopupSkill6.setText(mSkills[5]);
        txtPopupSkill7.setText(mSkills[6]);
        txtPopupSkill8.setText(mSkills[7]);
        txtPopupSkill9.setText(mSkills[8]);

        TextView txtrating = (TextView)findViewById(R.id.txtRating);
        // Passes a string resource id, so the TextView looks up the text in the current resources
        // itself.
        txtrating.setText(R.string.difficulty);
        RatingBar ratingBar1 = (RatingBar)findViewById(R.id.ratingBar1);
        // The level is shifted by one, so level 0 shows a rating of 1 and level 4 a rating of 5.
        // Values above the bar's star count are capped by the RatingBar.
        ratingBar1.setRating(mLevel + 1);



        Button buttonOK = (Button) findViewById(R.id.btnOk);
        buttonOK.setOnClickListener(new OKListener());
    }


    private class OKListener implements android.view.View.OnClickListener {
        public void onClick(View v) {

            // The listener runs first and the dialog closes afterwards.
            mReadyListener.ready();
            dismiss();
        }
    }
}
