/*
 * Shows each question record as a row with its text and four answers. The first answer is coloured
 * green, and when the record's chosen answer is 1, 2 or 3, that answer is coloured red. Rows map
 * straight onto list positions, and each call inflates a new row. The four answer views are also
 * stored in lTv, which is reset on every call.
 */
package com.lorbevel.quizheads.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorbevel.quizheads.R;
import com.lorbevel.quizheads.entity.ResultsQuestionsRecord;

import java.util.ArrayList;
import java.util.List;

public class QuestionsDatabaseAdapter extends ArrayAdapter<ResultsQuestionsRecord>{

    /**
     * Rebuilt on each getView call, ending with four entries: answers 1 to 4 in order.
     */
    private List<TextView> lTv;

    private final Context                         mContext;
    private final List<ResultsQuestionsRecord>   mValues;

    public QuestionsDatabaseAdapter(Context context, List<ResultsQuestionsRecord> values) {
        super(context, R.layout.questions_databases, values);
        this.lTv = new ArrayList<TextView>();
        this.mContext = context;
        this.mValues = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater   inflater      = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View             rowView       = inflater.inflate(R.layout.questions_databases, parent, false);
        TextView         tvQuestions   = (TextView) rowView.findViewById(R.id.txtQuestion);
        TextView         tvAnswer1     = (TextView) rowView.findViewById(R.id.txtAnswer1);
        TextView         tvAnswer2     = (TextView) rowView.findViewById(R.id.txtAnswer2);
        TextView         tvAnswer3     = (TextView) rowView.findViewById(R.id.txtAnswer3);
        TextView         tvAnswer4     = (TextView) rowView.findViewById(R.id.txtAnswer4);

        // lTv holds the answer views of the row drawn last only
        lTv.clear();
        lTv.add(tvAnswer1);
        lTv.add(tvAnswer2);
        lTv.add(tvAnswer3);
        lTv.add(tvAnswer4);

        tvQuestions.setText(mValues.get(position).question);
        // answers must have at least four entries, indexes 0 to 3.
        tvAnswer1.setText(mValues.get(position).answers[0]);
        tvAnswer2.setText(mValues.get(position).answers[1]);
        tvAnswer3.setText(mValues.get(position).answers[2]);
        tvAnswer4.setText(mValues.get(position).answers[3]);
        // default background color for correct answer
        tvAnswer1.setBackgroundColor(0xFF008800);

        // answer is a zero-based index into answers. A value of 0 leaves only the green answer, 1
        // to 3 also turns that answer opaque red (0xFF880000, full alpha), and any other value
        // adds no red.
        if (mValues.get(position).answer == 1)
            tvAnswer2.setBackgroundColor(0xFF880000);
        else if (mValues.get(position).answer == 2)
            tvAnswer3.setBackgroundColor(0xFF880000);
        else if (mValues.get(position).answer == 3)
            tvAnswer4.setBackgroundColor(0xFF880000);

        return rowView;
    }

}
