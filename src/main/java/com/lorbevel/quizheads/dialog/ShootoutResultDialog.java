/*
 * Shows shootout results for two or three players, giving each a picture, name, penalty points,
 * time and points. The receiving player's picture gets a border. The length of names picks the
 * two-player or three-player layout; the first two rows are always filled and the third only when
 * there are three names. Images are collected in a list in player order, so a final loop can match
 * the receiving player's name to an index. OK calls the ReadyListener and then closes the dialog.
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

import java.util.ArrayList;
import java.util.List;

public class ShootoutResultDialog extends Dialog{

    public interface ReadyListener { void ready(); }

    int[] mPictures = new int[3] ;
    String[] mNames  = new String[3];
    String[] mPenaltyPoints = new String[3];
    String[] mTime = new String[3];
    String[] mPoints = new String[3];
    /**
     * Compared with each entry of names to decide which picture gets the border.
     */
    private String mRPName;


    //TextView
    TextView tv;
    String message;
    Button okButton;
    Context mContext;
    /**
     * Holds the row images in the same order as mNames. The border loop relies on this, using the
     * same index for both.
     */
    List<ImageView> lImgPopupPlayers = new ArrayList<ImageView>();

    private ReadyListener readyListener;
    /**
     * Arrays are stored as passed. Each one must have at least as many entries as names, and the
     * entries of pictures are drawable resource ids.
     */
    public ShootoutResultDialog(Context context,int[] pictures,String[] names,String receivingPlayerName,String title,String message,String[] penaltyPoints ,String[] time ,String[] points, ReadyListener readyListener) {
        super(context);
        this.message = message;
        this.mContext = context;
        this.readyListener = readyListener;
        mPictures = pictures;
        mNames = names;
        mPenaltyPoints =  penaltyPoints;
        mTime = time;
        mPoints = points;
        mRPName = receivingPlayerName;
        setTitle(title);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Exactly two names select the two-player layout; any other count uses the three-player
        // layout.
        if(mNames.length==2){
            setContentView(R.layout.popup_shootout_result_two_players);
        }else{
            setContentView(R.layout.popup_shootout_result_three_players);
        }



        WindowManager.LayoutParams params = getWindow().getAttributes();

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        params.width = display.getWidth()-20;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);


        // Both layouts contain rows 1 and 2, so these lookups and assignments run for either
        // player count.
        ImageView imgPopupPlayer1 = (ImageView)findViewById(R.id.imgPopupPlayer1);
        ImageView imgPopupPlayer2 = (ImageView)findViewById(R.id.imgPopupPlayer2);


        TextView txtPopupPlayerName1 = (TextView)findViewById(R.id.txtPopupPlayerName1);
        TextView txtPopupPlayerName2 = (TextView)findViewById(R.id.txtPopupPlayerName2);

        TextView txtPopupPenaltyPoints1 = (TextView)findViewById(R.id.txtPopupPenaltyPoints1);
        TextView txtPopupPenaltyPoints2 = (TextView)findViewById(R.id.txtPopupPenaltyPoints2);

        TextView txtTime1 = (TextView)findViewById(R.id.txtPopupTime1);
        TextView txtTime2 = (TextView)findViewById(R.id.txtPopupTime2);

        TextView txtPopupPoints1 = (TextView)findViewById(R.id.txtPopupPoints1);
        TextView txtPopupPoints2 = (TextView)findViewById(R.id.txtPopupPoints2);



        // Each image is added to the list right after it is set, so its list index equals its
        // player index.
        imgPopupPlayer1.setImageDrawable(mContext.getResources().getDrawable(mPictures[0]));
        lImgPopupPlayers.add(imgPopupPlayer1);
        imgPopupPlayer2.setImageDrawable(mContext.getResources().getDrawable(mPictures[1]));
        lImgPopupPlayers.add(imgPopupPlayer2);

        txtPopupPlayerName1.setText(mNames[0]);
        txtPopupPlayerName2.setText(mNames[1]);


        txtPopupPenaltyPoints1.setText(mPenaltyPoints[0]);
        txtPopupPenaltyPoints2.setText(mPenaltyPoints[1]);

        txtTime1.setText(mTime[0]);
        txtTime2.setText(mTime[1]);


        txtPopupPoints1.setText(mPoints[0]);
        txtPopupPoints2.setText(mPoints[1]);



        // Only the three-player layout has row 3 views, so with two names they are never looked
        // up.
        if(mNames.length==3){



            ImageView imgPopupPlayer3 = (ImageView)findViewById(R.id.imgPopupPlayer3);

            TextView txtPopupPlayerName3 = (TextView)findViewById(R.id.txtPopupPlayerName3);
            TextView txtPopupPenaltyPoints3 = (TextView)findViewById(R.id.txtPopupPenaltyPoints3);
            TextView txtTime3 = (TextView)findViewById(R.id.txtPopupTime3);
            TextView txtPopupPoints3 = (TextView)findViewById(R.id.txtPopupPoints3);

            imgPopupPlayer3.setImageDrawable(mContext.getResources().getDrawable(mPictures[2]));
            lImgPopupPlayers.add(imgPopupPlayer3);

            txtPopupPlayerName3.setText(mNames[2]);
            txtPopupPenaltyPoints3.setText(mPenaltyPoints[2]);
            txtTime3.setText(mTime[2]);
            txtPopupPoints3.setText(mPoints[2]);


        }

        // Highlight the receiving player's picture with a border
        for(int i=0;i<mNames.length;i++) {
            // Names are compared with equals, so every player whose name matches gets the border,
            // and none does if nothing matches. Each name must be non-null. For example, names
            // {"A","B"} with receiving name "B" puts the border on the second image.
            if (mNames[i].equals(mRPName)) {
                lImgPopupPlayers.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.border));

            }
        }



        TextView txtParticipants = (TextView)findViewById(R.id.txtParticipants);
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
