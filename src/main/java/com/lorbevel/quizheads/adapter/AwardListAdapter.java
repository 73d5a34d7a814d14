/*
 * Turns an array of award items into list rows. getView picks a won or not-won row layout for each
 * item and fills in its name, description and detail texts. The same array goes to ArrayAdapter,
 * which sets the row count, and is kept in mAwards for lookups by position.
 */
package com.lorbevel.quizheads.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorbevel.quizheads.R;
import com.lorbevel.quizheads.award.AwardListItem;

/**
 * Adapter class for awards list.
 */
public class AwardListAdapter extends ArrayAdapter<AwardListItem>{

    private final Context   mContext;
    private final AwardListItem[] mAwards;

    public AwardListAdapter(Context context, AwardListItem[] awards) {
        super(context, R.layout.award, awards);
        mContext = context;
        mAwards = awards;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater   inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View             rowView;

            // Each call inflates a new row and never reuses convertView. The won flag alone
            // chooses between the two layouts, so both layouts must contain the three text ids
            // read below.
            if (mAwards[position].awardWon)
                rowView = inflater.inflate(R.layout.award_listitem_won, parent, false);
            else
                rowView = inflater.inflate(R.layout.award_listitem, parent, false);
            
            TextView tvName = (TextView) rowView.findViewById(R.id.award_name);
            TextView tvDescription = (TextView) rowView.findViewById(R.id.award_decription);
            TextView tvDetail = (TextView) rowView.findViewById(R.id.award_detail);
 
            tvName.setText(mAwards[position].awardName);
            tvDescription.setText(mAwards[position].awardDescription);
            // A detail equal to the text "null" is shown as an empty string; any other value is
            // shown unchanged.
            tvDetail.setText(mAwards[position].awardDetail.equals("null") ? "" : mAwards[position].awardDetail);

        return rowView;
    }

}
