/*
 * Lays out a results list of normal and shootout questions from one list whose indexes equal list
 * positions. Position 0 is the normal title, positions 1 to mNormalQSize are normal questions, and
 * position mNormalQSize + 1 is the shootout title. Later positions are shootout questions, drawn
 * with the empty layout when their answer is -1. Normal questions colour the first answer green
 * and a wrongly chosen one red, while shootout questions get no colours. The list entries at the
 * two title positions are never read.
 */
package com.lorbevel.quizheads.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorbevel.quizheads.R;
import com.lorbevel.quizheads.constants.QuizheadsConstants;
import com.lorbevel.quizheads.entity.ResultsQuestionsRecord;

import java.util.ArrayList;
import java.util.List;

public class ResultsQuestionsAdapter extends ArrayAdapter<ResultsQuestionsRecord>{

    private final Context                         mContext;
    private final List<ResultsQuestionsRecord>   mQuestions;
    /**
     * The number of normal questions, N; it fixes where the shootout title and the shootout
     * numbering begin.
     */
    private int                                     mNormalQSize;

    public ResultsQuestionsAdapter(Context context, List<ResultsQuestionsRecord> questions, int normalQSize) {
        super(context, R.layout.results_questions, questions);
        mContext = context;
        mQuestions = questions;
        mNormalQSize = normalQSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater   inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View             rowView;

        // first position is title
        if (position == 0)
        {
            rowView = inflater.inflate(R.layout.results_title, parent, false);
            TextView tvTitle = (TextView) rowView.findViewById(R.id.txtTitle);
            TextView tvNote = (TextView) rowView.findViewById(R.id.txtNote);
            tvTitle.setText(R.string.results_questions_normal);
            tvNote.setText(R.string.results_questions_normal_note);
            rowView.setEnabled(false);
            // remove background resource
            tvTitle.setBackgroundDrawable(null);
            tvNote.setBackgroundDrawable(null);
        } else if (position < mNormalQSize + 1) // next N positions are normal question records
        {
            // With N = 5, positions 1 to 5 land here and are numbered by their position; for
            // example, position 3 reads "3. ".
            rowView = inflater.inflate(R.layout.results_questions, parent, false);
            List<TextView> lTv = new ArrayList<TextView>();
            TextView tvQuestion = (TextView) rowView.findViewById(R.id.txtQuestion);
            TextView tvAnswer1 = (TextView) rowView.findViewById(R.id.txtAnswer1);
            TextView tvAnswer2 = (TextView) rowView.findViewById(R.id.txtAnswer2);
            TextView tvAnswer3 = (TextView) rowView.findViewById(R.id.txtAnswer3);
            TextView tvAnswer4 = (TextView) rowView.findViewById(R.id.txtAnswer4);

            lTv.add(tvAnswer1);
            lTv.add(tvAnswer2);
            lTv.add(tvAnswer3);
            lTv.add(tvAnswer4);

            tvQuestion.setText(Integer.toString(position) + ". " + mQuestions.get(position).question);

            // Each answer also gets 8 dp of padding on the left and right, converted to pixels,
            // and 0 on the top and bottom; at a density of 2.0 that is 16 px.
            for (int i = 0; i < 4; i++)
            {
                // Labels come from ORDINALBUTTONS_NORMAL, so that array needs at least four
                // entries.
                lTv.get(i).setText(QuizheadsConstants.ORDINALBUTTONS_NORMAL[i] + ": "
                                        + mQuestions.get(position).answers[i]);
                // Answer 0 is always green, and a chosen answer of 1 to 3 is red, so choosing 0
                // shows only green. The other answers keep the inflated view's background.
                if (mQuestions.get(position).answer == i && i > 0)
                    lTv.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.results_bg_red));
                else if (i == 0)
                    lTv.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.results_bg_green));

                // set padding
                lTv.get(i).setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        mContext.getResources().getDisplayMetrics()), 0,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                                mContext.getResources().getDisplayMetrics()), 0);
            }

        } else if (position == mNormalQSize + 1) // next position is title where shootout question records start
        {
            // With N = 5, this is position 6.
            rowView = inflater.inflate(R.layout.results_title, parent, false);
            TextView tvTitle = (TextView) rowView.findViewById(R.id.txtTitle);
            TextView tvNote = (TextView) rowView.findViewById(R.id.txtNote);
            tvTitle.setText(R.string.results_questions_shootout);
            tvNote.setText(R.string.results_questions_shootout_note);
            rowView.setEnabled(false);
            // remove background resource
            tvTitle.setBackgroundDrawable(null);
            tvNote.setBackgroundDrawable(null);
        } else  if (mQuestions.get(position).answer != -1) // answered shootout questions only
        {
            rowView = inflater.inflate(R.layout.results_questions, parent, false);
            List<TextView> lTv = new ArrayList<TextView>();
            TextView tvQuestion = (TextView) rowView.findViewById(R.id.txtQuestion);
            TextView tvAnswer1 = (TextView) rowView.findViewById(R.id.txtAnswer1);
            TextView tvAnswer2 = (TextView) rowView.findViewById(R.id.txtAnswer2);
            TextView tvAnswer3 = (TextView) rowView.findViewById(R.id.txtAnswer3);
            TextView tvAnswer4 = (TextView) rowView.findViewById(R.id.txtAnswer4);

            lTv.add(tvAnswer1);
            lTv.add(tvAnswer2);
            lTv.add(tvAnswer3);
            lTv.add(tvAnswer4);
            // Positions N + 2 to 2N + 1 are numbered from 1, and later ones take the final
            // shootout prefix. With N = 5, position 7 reads "1. ", position 11 reads "5. ", and
            // position 12 gets the final shootout label.
            tvQuestion.setText((position > mNormalQSize * 2 + 1 ?
                    mContext.getResources().getString(R.string.final_shootout) + ": " : Integer.toString(position - mNormalQSize - 1) + ". ") + mQuestions.get(position).question);

            for (int i = 0; i < 4; i++)
            {
                // Shootout answers are labelled 1 to 4 and get no green or red background.
                lTv.get(i).setText(Integer.toString(i + 1) + ": " + mQuestions.get(position).answers[i]);

                // set padding
                lTv.get(i).setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        mContext.getResources().getDisplayMetrics()), 0,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                                mContext.getResources().getDisplayMetrics()), 0);
            }
        }
        else
        {
            // Shootout entries whose answer is -1 end up here, so they keep their list position
            // but are drawn with the empty layout instead of question text.
            rowView = inflater.inflate(R.layout.empty, parent, false);
        }
        return rowView;
    }

}
