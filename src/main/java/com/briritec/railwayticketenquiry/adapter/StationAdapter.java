/*
 * List adapter for nearby stations: each Station fills the name, code, state, latitude and
 * longitude text views of nearby_station_list_item. Rows are recycled, and every field is
 * rewritten on each bind.
 */
package com.briritec.railwayticketenquiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briritec.railwayticketenquiry.R;
import com.briritec.railwayticketenquiry.model.Station;

import java.util.List;

/**
 * Adapter for  nearby stations
 */

public class StationAdapter extends ArrayAdapter<Station>{

    Context context;

    List<Station> stations;

    LayoutInflater inflater;

    public StationAdapter(Context context, int resource, List<Station> objects) {
        super(context, resource, objects);
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.stations=objects;
    }

    @Override
    public int getCount() {
        // Counts the list passed to the constructor directly instead of relying on the
        // ArrayAdapter count.
        return stations.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when no recycled view is offered.
        if (convertView==null){

            convertView = inflater.inflate(R.layout.nearby_station_list_item ,null);
        }

        // The views are looked up on every bind because no holder is cached on the row.
        TextView stationTxt=(TextView) convertView.findViewById(R.id.stationTxt);
        TextView codeTxt=(TextView) convertView.findViewById(R.id.codeTxt);
        TextView stateTxt=(TextView) convertView.findViewById(R.id.stateTxt);
        TextView lat_txt=(TextView) convertView.findViewById(R.id.lat_txt);
        TextView lng_txt=(TextView) convertView.findViewById(R.id.lng_txt);

        // All five fields are set on every bind, so a reused row never keeps text from a previous
        // station.
        stationTxt.setText(getItem(position).getName());
        codeTxt.setText(getItem(position).getCode());
        stateTxt.setText(getItem(position).getState());
        lat_txt.setText(getItem(position).getLat());
        // Latitude and longitude are shown exactly as the Station returns them, with no
        // formatting.
        lng_txt.setText(getItem(position).getLng());


        return convertView;
    }
}
