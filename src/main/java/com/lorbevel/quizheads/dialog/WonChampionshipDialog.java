/*
 * Shows a championship-won popup with a title, a congratulation message and an OK button that only
 * closes it. In onCreate the window width is chosen from the screen size class: large and
 * extra-large screens size to their content, while the rest span the display width minus 20
 * pixels.
 */
package com.lorbevel.quizheads.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorbevel.quizheads.R;

public class WonChampionshipDialog extends Dialog {

	TextView tv;
	Button okButton;

	String title;
	String message;

    Context mContext;


	/**
	 * Only stores the texts and the context. The message is put into the layout when onCreate
	 * runs, and the context is used there for the window service and configuration.
	 */
	public WonChampionshipDialog(Context context, String title, String message){
		super(context);
		this.title = title;
		this.message = message;
        mContext = context;

        this.setTitle(title);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.popup_won_championship);

        WindowManager.LayoutParams params = getWindow().getAttributes();

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();


        // screenLayout packs several fields together, so the size bits are masked before
        // comparing.
        Configuration myConfig = mContext.getResources().getConfiguration();
        // Large and extra-large screens wrap the content instead of filling the display width
        if ((myConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                || (myConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
             params.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        }
        else
        {
            // Every other size class, such as small or normal, takes the display width less 20
            // pixels; for example, a 480-pixel display gives 460.
            params.width = display.getWidth()-20 ;
        }
        
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);

		TextView txtMessage = (TextView) findViewById(R.id.txtCongratulations);
		txtMessage.setText(message);
        
		Button buttonOK = (Button) findViewById(R.id.btnOk);
        buttonOK.setOnClickListener(new OKListener());
	}

	private class OKListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Unlike the two start dialogs there is no listener, so pressing OK only closes the
			// dialog and reports nothing to the caller.
			WonChampionshipDialog.this.dismiss();
		}
	}
}
