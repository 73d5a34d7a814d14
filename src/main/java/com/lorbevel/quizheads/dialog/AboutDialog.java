package com.lorbevel.quizheads.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorbevel.quizheads.R;
import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.util.Functions;

/**
 * Shows the legal text, the app version and a contact button that opens an email app chooser.
 */
public class AboutDialog extends Dialog implements QuizheadsConstants{

    /**
     * The context this dialog was constructed with.
     */
    private Context mContext = null;

    public AboutDialog(Context context) {
        super(context);
        mContext = context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {



        setContentView(R.layout.popup_about);
        TextView tv = (TextView) findViewById(R.id.about_legal_text);
        tv.setText(
                mContext.getResources().getString(R.string.about_legal, getContext())
        );
        TextView tv1 = (TextView) findViewById(R.id.about_version);
        PackageInfo packageInfo=Functions.getPackageInfo(mContext);
        // The two literals join to "Version  v", so a versionName of "1.2" shows as "Version
        // v1.2".
        tv1.setText("Version " + " v"+packageInfo.versionName);
        tv1.setLinkTextColor(Color.WHITE);

        setTitle(mContext.getResources().getString(R.string.main_about_title));



        // Linkify.ALL makes any web address, email, phone number or map address in the version
        // text clickable, coloured white by the line above.
        Linkify.addLinks(
                tv1,
                Linkify.ALL);

        final Button btnContact = (Button) findViewById(R.id.btn_about_contact);

        btnContact.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        myClickHandler(btnContact);
                    }
                }
        );
    }

    /**
     * Opens an email client chooser with the contact address and subject filled in.
     * @param v this is the View that is clicked to send the email
     */
    //This method lauches the email client with the mail in the "to" field
    public void myClickHandler(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        String[] mailto = { "support@quizapp.example" }; //this array could contain more than one receiver in case of more letiers.
        sendIntent.putExtra(Intent.EXTRA_EMAIL, mailto);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getContext().getResources()
                .getString(R.string.main_about_contact_subject));
        // This MIME type narrows the chooser to apps that handle email messages.
        sendIntent.setType("message/rfc822");


        // createChooser shows the picker every time, even when the user has set a default email
        // app.
        getContext().startActivity(
                Intent.createChooser(sendIntent,
                        getContext().getResources().getString(R.string.choose_an_email_client)));
    }
}
