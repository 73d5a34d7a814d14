/*
 * Shows a shootout-start popup for two or three players, each with a picture and a name. The
 * picture of the player whose name matches RPName gets a border behind it, and
 * ReadyListener.ready() is called when the user presses OK. In onCreate the name count picks the
 * layout, then the views are filled in array order. Each picture view is appended to
 * lImgPopupPlayers, so list index i matches name index i for the highlight pass. The constructor
 * only stores the inputs and the title.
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

public class StartShootoutDialog extends Dialog {

	TextView tv;
	Button okButton;
	int[] mPictures = new int[3];
	String[] mNames = new String[3];
	String mRPName;
	/**
	 * Filled in onCreate in the same order as mNames. The highlight loop finds the picture view
	 * for name i by this position.
	 */
	List<ImageView> lImgPopupPlayers = new ArrayList<ImageView>();
	String message;
    Context mContext;
    
	private ReadyListener readyListener;

	public StartShootoutDialog(Context context, int[] pictures, String[] names,String RPName,
			String title, String message, ReadyListener readyListener) {
		super(context);

		this.readyListener = readyListener;
		this.message = message;
        mContext = context;
		mPictures = pictures;
		mNames = names;
		mRPName = RPName;
		this.setTitle(title);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
		// Exactly two names selects the two-player layout. Any other count uses the three-player
		// match-start layout, which also supplies the third picture and name views.
		if (mNames.length == 2){
			this.setContentView(R.layout.popup_shootout_start_two_players);
		}else{
			this.setContentView(R.layout.popup_match_start);
		}


        WindowManager.LayoutParams params = getWindow().getAttributes();

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
         Display display = wm.getDefaultDisplay();

        params.width = display.getWidth()-20 ;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);

		ImageView imgPopupPlayer1 = (ImageView) findViewById(R.id.imgPopupPlayer1);
		ImageView imgPopupPlayer2 = (ImageView) findViewById(R.id.imgPopupPlayer2);

		TextView txtPopupPlayerName1 = (TextView) findViewById(R.id.txtPopupPlayerName1);
		TextView txtPopupPlayerName2 = (TextView) findViewById(R.id.txtPopupPlayerName2);

        TextView txtParticipants = (TextView) findViewById(R.id.txtParticipants);
		
		// Unlike StartMatchDialog, entries appear in array order: entry 0 in the first views and
		// entry 1 in the second.
		imgPopupPlayer1.setImageDrawable(mContext.getResources().getDrawable(mPictures[0]));
		lImgPopupPlayers.add(imgPopupPlayer1);
		imgPopupPlayer2.setImageDrawable(mContext.getResources().getDrawable(mPictures[1]));
		lImgPopupPlayers.add(imgPopupPlayer2);

		
		txtPopupPlayerName1.setText(mNames[0]);
		txtPopupPlayerName2.setText(mNames[1]);
		
		
		// The third views are filled only for exactly three names, and mPictures must then hold at
		// least three entries as well.
		if (mNames.length == 3){
			ImageView imgPopupPlayer3 = (ImageView) findViewById(R.id.imgPopupPlayer3);
			TextView txtPopupPlayerName3 = (TextView) findViewById(R.id.txtPopupPlayerName3);
			
			imgPopupPlayer3.setImageDrawable(mContext.getResources().getDrawable(mPictures[2]));
			lImgPopupPlayers.add(imgPopupPlayer3);
			
			txtPopupPlayerName3.setText(mNames[2]);
		}
		
		// Highlight the current player's picture with a border
		for (int i = 0; i < mNames.length ; i++){
			// Names are compared by content, so every name equal to mRPName gets the border. For
			// example, names {"A","B"} with RPName "B" borders only the second picture, and a null
			// mRPName matches nothing. The loop runs to mNames.length, so it relies on the list
			// holding one view per name, which holds for two or three names.
			if (mNames[i].equals(mRPName)){
				lImgPopupPlayers.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.border));
			}
		}
        txtParticipants.setText(message);

        Button buttonOK = (Button) findViewById(R.id.btnOk);
        buttonOK.setOnClickListener(new OKListener());
	}

	private class OKListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The listener runs before dismiss(), and readyListener must be non-null for the click
			// to complete.
			readyListener.ready();
			StartShootoutDialog.this.dismiss();
		}
	}

	public interface ReadyListener {
		public void ready();
	}
}
