/*
 * Shows a match-start popup with three players' pictures, names and skill labels plus a message,
 * and reports back through ReadyListener when the user confirms. The constructor only stores the
 * data and sets the title. The views are filled in onCreate once the layout is inflated. The OK
 * button's listener calls ready() and then dismisses the dialog. The three arrays are read at
 * indices 0 to 2, so each must hold at least three entries.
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

public class StartMatchDialog extends Dialog {

	TextView tv;
	Button okButton;
	/**
	 * The constructor overwrites these default arrays with the caller's array references, so the
	 * dialog reads the caller's arrays, not copies.
	 */
	int[] mPictures = new int[3];
	String[] mNames = new String[3];
	String[] mSkills = new String[3];
	String message;
    Context context;


	private ReadyListener readyListener;

	/**
	 * pictures holds drawable resource ids, and pictures, names and skills are read in parallel,
	 * so entry i of each array describes the same player.
	 */
	public StartMatchDialog(Context context, int[] pictures, String[] names,
			String[] skills, String title, String message,
			ReadyListener readyListener) {
		super(context);

		this.readyListener = readyListener;
		this.message = message;
        this.context = context;
		mPictures = pictures;
		mNames = names;
		mSkills = skills;
		this.setTitle(title);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_match_start);

        WindowManager.LayoutParams params = getWindow().getAttributes();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // The window width is the default display's width less 20 pixels; for example, a
        // 720-pixel-wide display gives 700. The height follows the content.
        params.width = display.getWidth()-20 ;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);

        

		ImageView imgPopupPlayer1 = (ImageView) findViewById(R.id.imgPopupPlayer1);
		ImageView imgPopupPlayer2 = (ImageView) findViewById(R.id.imgPopupPlayer2);
		ImageView imgPopupPlayer3 = (ImageView) findViewById(R.id.imgPopupPlayer3);

		TextView txtPopupPlayerName1 = (TextView) findViewById(R.id.txtPopupPlayerName1);
		TextView txtPopupPlayerName2 = (TextView) findViewById(R.id.txtPopupPlayerName2);
		TextView txtPopupPlayerName3 = (TextView) findViewById(R.id.txtPopupPlayerName3);

        TextView txtPopupSkill1 = (TextView) findViewById(R.id.txtPopupSkill1);
		TextView txtPopupSkill2 = (TextView) findViewById(R.id.txtPopupSkill2);
		TextView txtPopupSkill3 = (TextView) findViewById(R.id.txtPopupSkill3);
		
        TextView txtParticipants = (TextView) findViewById(R.id.txtParticipants);
		
		// Entry 1 fills the first picture, name and skill views, entry 0 fills the second and
		// entry 2 the third. The views therefore show the arrays in the order 1, 0, 2.
		imgPopupPlayer1.setImageDrawable(context.getResources().getDrawable(mPictures[1]));
		imgPopupPlayer2.setImageDrawable(context.getResources().getDrawable(mPictures[0]));
		imgPopupPlayer3.setImageDrawable(context.getResources().getDrawable(mPictures[2]));

		txtPopupPlayerName1.setText(mNames[1]);
		txtPopupPlayerName2.setText(mNames[0]);
		txtPopupPlayerName3.setText(mNames[2]);

        txtPopupSkill1.setText(mSkills[1]);
		txtPopupSkill2.setText(mSkills[0]);
		txtPopupSkill3.setText(mSkills[2]);
		
        txtParticipants.setText(message);

        Button buttonOK = (Button) findViewById(R.id.btnOk);
        buttonOK.setOnClickListener(new OKListener());
	}

	private class OKListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// ready() runs before dismiss(), so the caller's reaction starts while the dialog is
			// still showing. readyListener must be non-null or the click throws.
			readyListener.ready();
			StartMatchDialog.this.dismiss();
		}
	}

	public interface ReadyListener {
		public void ready();
	}
}
