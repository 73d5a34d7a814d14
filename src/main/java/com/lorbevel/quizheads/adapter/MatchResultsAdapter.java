/*
 * Draws the results of a round's three matches as a list. Position 0 is a title, each match has a
 * header on an odd position followed by a data row on the next even one, and position 7 is a hint.
 * A data row shows three names and point values taken from the record at the same position, and
 * any column whose name equals the constructor's name is drawn in the marker colour. Only even
 * positions read mValues, so the entries at the title, header and hint positions are never read.
 * No row is clickable.
 */
package com.lorbevel.quizheads.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorbevel.quizheads.R;
import com.lorbevel.quizheads.entity.MatchResultsRecord;

public class MatchResultsAdapter extends ArrayAdapter<MatchResultsRecord>{

    private final Context mContext;
    private final MatchResultsRecord[] mValues;
    /**
     * The current player's name, compared with each of the three names in a data row.
     */
    private final String    mName;

    public MatchResultsAdapter(Context context, String name, MatchResultsRecord[] values) {
        super(context, R.layout.results_matchresults, values);
        mContext = context;
        mValues = values;
        mName = name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater   inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View             rowView;

        // first position of match table is a title
        if (position == 0)
        {
            rowView = inflater.inflate(R.layout.results_title, parent, false);
            TextView tv = (TextView) rowView.findViewById(R.id.txtTitle);
            tv.setText(R.string.match_results);
            rowView.setEnabled(false);
            // remove background resource
            tv.setBackgroundDrawable(null);
        } else if (position % 2 == 0) // even rows are data rows
        {
            // This test runs before the position 7 test; 7 is odd, so it never reaches this
            // branch. Positions 2, 4 and 6 become the data rows for matches 1 to 3.
            rowView = inflater.inflate(R.layout.results_matchresults, parent, false);
            // get text views
            TextView tvPos1 = (TextView) rowView.findViewById(R.id.MRPos1);
            // The position views get no text here; they are only recoloured below.
            TextView tvPos2 = (TextView) rowView.findViewById(R.id.MRPos2);
            TextView tvPos3 = (TextView) rowView.findViewById(R.id.MRPos3);

            TextView tvName1 = (TextView) rowView.findViewById(R.id.MRname1);
            TextView tvName2 = (TextView) rowView.findViewById(R.id.MRname2);
            TextView tvName3 = (TextView) rowView.findViewById(R.id.MRname3);

            TextView tvPoints1 = (TextView) rowView.findViewById(R.id.MRpoints1);
            TextView tvPoints2 = (TextView) rowView.findViewById(R.id.MRpoints2);
            TextView tvPoints3 = (TextView) rowView.findViewById(R.id.MRpoints3);

            // populate row dynamic content
            tvName1.setText(mValues[position].names[0]);
            tvName2.setText(mValues[position].names[1]);
            tvName3.setText(mValues[position].names[2]);
            tvPoints1.setText(mValues[position].points[0]);
            tvPoints2.setText(mValues[position].points[1]);
            tvPoints3.setText(mValues[position].points[2]);

            // current player markers
            if (mName.equals(mValues[position].names[0]))
            {
                // Each of the three columns is checked on its own, so more than one column can be
                // marked.
                tvPos1.setTextColor(Color.parseColor(mContext.getResources().getString(R.color.results_marker)));
                tvName1.setTextColor(Color.parseColor(mContext.getResources().getString(R.color.results_marker)));
                tvPoints1.setTextColor(Color.parseColor(mContext.getResources().getString(R.color.results_marker)));
            }
            if (mName.equals(mValues[position].names[1]))
            {
                tvPos2.setTextColor(Color.parseColor(mContext.getResources().getString(R.color.results_marker)));
                tvName2.setTextColor(Color.parseColor(mContext.getResources().getString(R.color.results_marker)));
                tvPoints2.setTextColor(Color.parseColor(mContext.getResources().getString(R.color.results_marker)));
            }
            if (mName.equals(mValues[position].names[2]))
            {
                tvPos3.setTextColor(Color.parseColor(mContext.getResources().getString(R.color.results_marker)));
                tvName3.setTextColor(Color.parseColor(mContext.getResources().getString(R.color.results_marker)));
                tvPoints3.setTextColor(Color.parseColor(mContext.getResources().getString(R.color.results_marker)));
            }
        } else if (position == 7) // 7-th position of match table is a hint
        {
            // Position 7 comes right after the third data row at 6, so a three-match list ends
            // with this hint.
            rowView = inflater.inflate(R.layout.results_matchresults_hint, parent, false);
            rowView.setEnabled(false);
        } else // header row (odd rows numbers)
        {
            // Unlike the other rows, this view is not disabled, but isEnabled still returns false
            // for it.
            rowView = inflater.inflate(R.layout.results_matchresults_header, parent, false);
            TextView textView = (TextView) rowView.findViewById(R.id.label);
            // Integer division numbers the remaining odd positions: 1 + 1/2 = 1, 1 + 3/2 = 2 and 1
            // + 5/2 = 3.
            textView.setText(String.format(mContext.getResources().getString(R.string.match_nr), Integer.toString(1 + position / 2)));
        }

        return rowView;
    }

    /**
     * Returns false for every position, so no row of the results can be selected.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
