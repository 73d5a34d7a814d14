/*
 * Shows the end-of-game summary for three players, giving each a picture, name, placing and
 * points, plus a message line and an OK button. The caller passes parallel arrays indexed by
 * player, and onCreate writes them into three fixed rows. Entry 1 goes in the first row, entry 0
 * in the second and entry 2 in the third. The title is set in the constructor, and OK calls the
 * ReadyListener and then closes the dialog.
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
import android.widget.TextView;

import com.lorbevel.quizheads.R;

public class QuickGameFinishedDialog extends Dialog {



    /**
     * Called when OK is pressed, just before the dialog closes.
     */
    public interface ReadyListener { void ready(); }

    int[] mPictures = new int[3] ;
    String[] mNames  = new String[3];
    int[] mPositions  = new int[3];
    String[] mPoints = new String[3];


    //TextView
    TextView tv;
    String message;
    Button okButton;
    Context context;

    private ReadyListener readyListener;
    /**
     * The arrays are stored as passed, not copied. pictures holds drawable resource ids.
     */
    public QuickGameFinishedDialog(Context context,int[] pictures,String[] names,String[] points,int[] positions, String title,String message, ReadyListener readyListener) {
        super(context);
        this.message = message;
        this.context = context;
        this.readyListener = readyListener;
        mPictures = pictures;
        mNames = names;
        mPositions = positions;
        mPoints = points;


        // The title is set at construction, so it is already in place when the dialog is first
        // shown.
        setTitle(title);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_quick_game_finished);


        WindowManager.LayoutParams params = getWindow().getAttributes();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // The window is the display width in pixels minus 20, and only as tall as its content.
        params.width = display.getWidth()-20;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);


        ImageView imgPopupPlayer1 = (ImageView)findViewById(R.id.imgPopupPlayer1);
        ImageView imgPopupPlayer2 = (ImageView)findViewById(R.id.imgPopupPlayer2);
        ImageView imgPopupPlayer3 = (ImageView)findViewById(R.id.imgPopupPlayer3);

        TextView txtPopupPlayerName1 = (TextView)findViewById(R.id.txtPopupPlayerName1);
        TextView txtPopupPlayerName2 = (TextView)findViewById(R.id.txtPopupPlayerName2);
        TextView txtPopupPlayerName3 = (TextView)findViewById(R.id.txtPopupPlayerName3);

        TextView txtPopupPositions1 = (TextView)findViewById(R.id.txtPopupPosition1);
        TextView txtPopupPositions2 = (TextView)findViewById(R.id.txtPopupPosition2);
        TextView txtPopupPositions3 = (TextView)findViewById(R.id.txtPopupPosition3);

        TextView txtPopupPoints1 = (TextView)findViewById(R.id.txtPopupPoints1);
        TextView txtPopupPoints2 = (TextView)findViewById(R.id.txtPopupPoints2);
        TextView txtPopupPoints3 = (TextView)findViewById(R.id.txtPopupPoints3);


        // Row 1 shows entry 1 and row 2 shows entry 0. Names, positions and points below use the
        // same swap, so each row stays one player. Every array needs at least three entries.
        imgPopupPlayer1.setImageDrawable(context.getResources().getDrawable(mPictures[1]));
        imgPopupPlayer2.setImageDrawable(context.getResources().getDrawable(mPictures[0]));
        imgPopupPlayer3.setImageDrawable(context.getResources().getDrawable(mPictures[2]));


        txtPopupPlayerName1.setText(mNames[1]);
        txtPopupPlayerName2.setText(mNames[0]);
        txtPopupPlayerName3.setText(mNames[2]);


        // Each placing is shown with a trailing dot, so a position of 2 becomes "2.".
        txtPopupPositions1.setText(new StringBuilder(Integer.toString(mPositions[1])).append(".").toString());
        txtPopupPositions2.setText(new StringBuilder(Integer.toString(mPositions[0])).append(".").toString());
        txtPopupPositions3.setText(new StringBuilder(Integer.toString(mPositions[2])).append(".").toString());

        txtPopupPoints1.setText(mPoints[1]);
        txtPopupPoints2.setText(mPoints[0]);
        txtPopupPoints3.setText(mPoints[2]);

        TextView txtParticipants = (TextView)findViewById(R.id.txtParticipants);
        // The caller's message is shown as-is in the participants text view.
        txtParticipants.setText(message);


        Button buttonOK = (Button) findViewById(R.id.btnOk);
        buttonOK.setOnClickListener(new OKListener());
    }


    private class OKListener implements android.view.View.OnClickListener {
        public void onClick(View v) {

            // The listener runs first and the dialog closes afterwards.
            readyListener.ready();
            dismiss();
        }
    }
}
