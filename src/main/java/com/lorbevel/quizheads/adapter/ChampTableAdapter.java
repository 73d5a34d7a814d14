/*
 * Draws the championship standings as a list. The first two positions are a fixed title and a
 * column header, and each later position is one player record showing its position, name and two
 * point totals. The row whose name equals the name given to the constructor is drawn in the marker
 * colour. Rows index straight into the values array, so values must still have entries at indexes
 * 0 and 1, but their contents are never read. Every row reports as disabled, so the table cannot
 * be clicked.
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
import com.lorbevel.quizheads.entity.ChampTableRecord;

public class ChampTableAdapter extends ArrayAdapter<ChampTableRecord>{

    private final Context           context;
    private final ChampTableRecord[] values;
    /**
     * The current player's name, compared with each record's name to pick the row to highlight.
     */
    private final String            name;

    public ChampTableAdapter(Context context, String name, ChampTableRecord[] values) {
        super(context, R.layout.results_champtable, values);
        this.context = context;
        this.values = values;
        this.name = name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater   inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View             rowView;

        // first position of championship table is a title
        if (position == 0)
        {
            rowView = inflater.inflate(R.layout.results_title, parent, false);
            TextView tv = (TextView) rowView.findViewById(R.id.txtTitle);
            tv.setText(R.string.championship_table);
            rowView.setEnabled(false);
            // remove background resource
            tv.setBackgroundDrawable(null);
        }
        else if (position == 1)
        {
            rowView = inflater.inflate(R.layout.results_champtable_header, parent, false);
            rowView.setEnabled(false);
        }
        else
        {
            // Positions from 2 on map one-to-one onto values; for example, position 4 shows
            // values[4].
            rowView = inflater.inflate(R.layout.results_champtable, parent, false);
            rowView.setEnabled(false);

            TextView tvPos = (TextView) rowView.findViewById(R.id.CTPos);
            TextView tvName = (TextView) rowView.findViewById(R.id.CTName);
            TextView tvMPoints = (TextView) rowView.findViewById(R.id.CTMPoints);
            TextView tvChPoints = (TextView) rowView.findViewById(R.id.CTCPoints);

            tvPos.setText(values[position].position);
            tvName.setText(values[position].name);
            tvMPoints.setText(Integer.toString(values[position].m_point));
            tvChPoints.setText(Integer.toString(values[position].ch_point));

            // current player position marker
            if (values[position].name.equals(name))
            {
                // The marker colour resource is read as a string and parsed, so its text must be
                // in a form Color.parseColor accepts, such as #RRGGBB.
                tvPos.setTextColor(Color.parseColor(context.getResources().getString(R.color.results_marker)));
                tvName.setTextColor(Color.parseColor(context.getResources().getString(R.color.results_marker)));
                tvMPoints.setTextColor(Color.parseColor(context.getResources().getString(R.color.results_marker)));
                tvChPoints.setTextColor(Color.parseColor(context.getResources().getString(R.color.results_marker)));
            }
        }
        return rowView;
    }

    /**
     * Returns false for every position, so no row of the table can be selected or clicked.
     */
    @Override
    public boolean isEnabled(int position) {
         return false;
     }
}
