/*
 * Shows one stop of a train's route per row: distance, scheduled arrival and departure, station
 * name, day and halt from each Route. The state label and value are hidden on every bind even
 * though the state text is still filled in, so showing them again needs only a change of
 * visibility. Rows are recycled through convertView.
 */
package com.briritec.railwayticketenquiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briritec.railwayticketenquiry.R;
import com.briritec.railwayticketenquiry.model.Route;

import java.util.List;

/**
 * Adapter for routes of trains
 */

public class RouteAdapter extends ArrayAdapter<Route> {

    LayoutInflater inflater;

    public RouteAdapter(Context context, int resource, List<Route> objects) {
        super(context, resource, objects);
    this.inflater=LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view=convertView;

        // The route_list_item layout is inflated only when there is no row to reuse.
        if (convertView==null){

            view =inflater.inflate(R.layout.route_list_item,null);

        }

        TextView disTxt=(TextView) view.findViewById(R.id.distanceTxt);

        TextView labelState=(TextView) view.findViewById(R.id.labelState);
        // Visibility is set to GONE on every bind, so a reused row never shows the state fields.
        labelState.setVisibility(View.GONE);

        TextView stateTxt=(TextView) view.findViewById(R.id.stateTxt);
        stateTxt.setVisibility(View.GONE);

        TextView departtxt=(TextView) view.findViewById(R.id.depart_time_txt);

        TextView arrivalTxt=(TextView) view.findViewById(R.id.arrival_time_txt);

        TextView stnTxt=(TextView) view.findViewById(R.id.fullNameTxt);

        TextView dayTxt=(TextView) view.findViewById(R.id.day_txt);
        TextView haltTxt=(TextView) view.findViewById(R.id.halt_txt);

        disTxt.setText(getItem(position).getDistance());
        // Set even though hidden, so the value is ready if the visibility changes.
        stateTxt.setText(getItem(position).getState());
        departtxt.setText(getItem(position).getSchdep());
       arrivalTxt.setText(getItem(position).getScharr());
        // Route holds a Station object, and only its name is shown; a null station throws here.
        stnTxt.setText(getItem(position).getStation().getName());
        dayTxt.setText(getItem(position).getDay());

        // Halt is shown exactly as the Route returns it.
        haltTxt.setText(getItem(position).getHalt());




        return view;
    }
}
