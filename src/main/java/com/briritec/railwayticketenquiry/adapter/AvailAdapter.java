/*
 * Array adapter that shows each Avail as a two-text row, putting its date in the class column and
 * its status in the fare column of the fare_item layout.
 */
package com.briritec.railwayticketenquiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briritec.railwayticketenquiry.R;
import com.briritec.railwayticketenquiry.model.Avail;

import java.util.List;

public class AvailAdapter extends ArrayAdapter<Avail> {

    LayoutInflater inflater;

    List<Avail> avails;

    public AvailAdapter(Context context, int resource, List<Avail> objects) {
        super(context, resource, objects);
        this.avails=objects;
        inflater= LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a new row is inflated on every call, so rows are never
        // reused.
        View view=inflater.inflate(R.layout.fare_item, null);

        TextView  classTxt= (TextView) view.findViewById(R.id.class_txt);
        TextView fareTxt= (TextView) view.findViewById(R.id.fare_txt);

        classTxt.setText(getItem(position).getDate());
        fareTxt.setText(getItem(position).getStatus());
        return view;
    }
}
