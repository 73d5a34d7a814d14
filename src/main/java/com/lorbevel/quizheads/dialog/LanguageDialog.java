/*
 * Shows a dialog with one spinner that lists the first three entries of the force_locale_array
 * resource. The first two entries are greyed out and cannot be chosen, so only the third can be
 * picked. onCreate builds the adapter, preselects position 2 and sizes the window, and the OK
 * button then passes the selected position to the ReadyListener and closes the dialog. The caller
 * receives a position index, not a locale string, and must map it back itself.
 */
package com.lorbevel.quizheads.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lorbevel.quizheads.R;
import com.lorbevel.quizheads.util.PatchedSpinner;

import java.util.ArrayList;
import java.util.List;

public class LanguageDialog extends Dialog{


    PatchedSpinner spForce;
    /**
     * Receives the zero-based spinner position that is selected when OK is pressed.
     */
    public interface ReadyListener { void ready(int langage); }



    int[] mPictures = new int[3] ;
    String[] mNames  = new String[3];

    //TextView
    TextView tv;
    String message;
    Button okButton;
    Context context;

    private ReadyListener readyListener;
    public LanguageDialog(Context context, ReadyListener readyListener) {
        super(context);
        this.readyListener = readyListener;
        this.context = context;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_language);

        spForce =  (PatchedSpinner)findViewById(R.id.spForce);

        final List<String> glist = new ArrayList<String>();

        // Copies exactly three entries, so the array resource needs at least three items or this
        // throws ArrayIndexOutOfBoundsException.
        for(int i=0;i<3;i++) glist.add(context.getResources().getStringArray(R.array.force_locale_array)[i]);

        ArrayAdapter<String> forceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, glist) {
            @Override
            public boolean isEnabled(int position){
                // Positions 0 and 1 are reported as disabled, so the dropdown will not let the
                // user pick them; position 2 and beyond stay selectable.
                if(position<2) return false;
                else
                    return true;
            }

            @Override
            public boolean areAllItemsEnabled()
            {
                // Returning false tells the list that some rows are disabled, so it asks isEnabled
                // about each row.
                return false;
            }

            @Override
            public View getDropDownView(int position, View convertView,  ViewGroup parent) {
                // Reuses a recycled row when one is given. That is why both branches below reset
                // the background, text colour and typeface; otherwise an enabled row could keep
                // the grey styling of a disabled one.
                View mView = convertView;
                if (mView == null) {
                    LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    mView = layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item, null);
                }

                CheckedTextView tv = (CheckedTextView) mView.findViewById(android.R.id.text1);
                tv.setText(glist.get(position));

                //Ezzel kiszürkítem....
                if ( position<2 ) {
                    tv.setBackgroundColor(0xFF666666);
                    tv.setTextColor(0xFFBBBBBB);
                    tv.setTypeface(null, Typeface.ITALIC);

                }
                else {

                    tv.setTypeface(null, Typeface.NORMAL);
                    tv.setBackgroundColor(Color.WHITE);
                    tv.setTextColor(0xFF222222);
                }


                return mView;
            }

        };
        forceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spForce.setAdapter(forceAdapter);

        // Starts on the only enabled entry, so pressing OK without touching the spinner reports
        // position 2.
        spForce.setSelection(2);


        WindowManager.LayoutParams params = getWindow().getAttributes();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // The width is the display width in pixels minus 20, so a 1080 pixel display gives 1060.
        // The height wraps the content.
        params.width = display.getWidth()-20;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);

        TextView txtLanguageTitle = (TextView)findViewById(R.id.txtLanguageTitle);
        txtLanguageTitle.setText(context.getResources().getString(R.string.initial_language));

        Button buttonOK = (Button) findViewById(R.id.btnOk);
        buttonOK.setOnClickListener(new OKListener());
    }


    private class OKListener implements android.view.View.OnClickListener {
        public void onClick(View v) {

            final int pos= spForce.getSelectedItemPosition();

            // The listener runs before dismiss, so it is called while the dialog is still showing.
            readyListener.ready(pos);

            dismiss();
        }
    }
}
