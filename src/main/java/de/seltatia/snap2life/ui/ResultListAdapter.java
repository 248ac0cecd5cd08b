/*
 * An adapter that shows a list of Feature matches as rows carrying each feature's name. It keeps
 * the caller's list, so count, items and ids read it on each call.
 */
package de.seltatia.snap2life.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.seltatia.snap2life.serializer.objdef.Feature;

import java.util.ArrayList;

import tr.com.dortevik.vooh.R;

public class ResultListAdapter extends BaseAdapter {
    private ArrayList<Feature> matches = null;
    private Context context;

    public ResultListAdapter(Context context, ArrayList<Feature> matches) {
        super();
        this.matches = matches;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return matches.size();
    }

    @Override
    public Object getItem(int position) {
        return matches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the feature's own id as the row id, rather than the position.
        return matches.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Feature mr = matches.get(position);

        // attachToRoot is false, so the row takes its layout params from parent, while the list
        // view adds the row itself.
        RelativeLayout resultListLl = (RelativeLayout)LayoutInflater.from(context)
                .inflate(
                        R.layout.result_list_row,
                        parent,
                        false
                );

        TextView titleTv = (TextView)resultListLl.findViewById(R.id.result_title_tv);
        titleTv.setText(mr.getName());

        return resultListLl;
    }
}
