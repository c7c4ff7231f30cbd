/*
 * Fills a list of recent search queries, reusing the recycled row view when one is given and
 * otherwise inflating the layout passed to the constructor, then showing the item's query text in
 * its textViewItem.
 */
package com.welvelix.musicplayer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvelix.musicplayer.R;
import com.welvelix.musicplayer.models.RecentQueryModel;

import java.util.ArrayList;

public class RecentQueryAdapter extends ArrayAdapter<RecentQueryModel> {

    private int layoutResId;

    public RecentQueryAdapter(Activity context, int layoutResId,ArrayList<RecentQueryModel> recentQueries)
    {
        super(context, layoutResId, recentQueries);
        this.layoutResId = layoutResId;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row, so a new one is inflated without attaching it
        // to parent.
        if(convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.textViewItem);

        textView.setText(getItem(position).getQuery());

        return convertView;

    }

}
