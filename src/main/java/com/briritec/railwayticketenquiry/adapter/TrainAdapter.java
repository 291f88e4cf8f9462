/*
 * Lists the trains that run between two stations, one train_item row each, showing the number and
 * name, source and destination as "Name ( CODE )", and the departure and arrival times. A new row
 * is inflated for every position.
 */
package com.briritec.railwayticketenquiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briritec.railwayticketenquiry.R;
import com.briritec.railwayticketenquiry.model.Train;

import java.util.List;

/**
 * Adapter for trains from station to station
 */

public class TrainAdapter extends ArrayAdapter<Train> {

    LayoutInflater inflater;

    List<Train> trains;

    public TrainAdapter(Context context, int resource, List<Train> objects) {
        super(context, resource, objects);
        this.trains=objects;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Counts the list passed to the constructor, the same list that getItem reads.
        return trains.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so each call builds a fresh row.
        View view=inflater.inflate(R.layout.train_item,null);

        TextView number=(TextView) view.findViewById(R.id.trainNumber);
        TextView nameTxt=(TextView) view.findViewById(R.id.trainName);
        TextView fromSt=(TextView) view.findViewById(R.id.start_station);
        TextView fromTime=(TextView) view.findViewById(R.id.depart_time);
        TextView toSt=(TextView) view.findViewById(R.id.end_station);
        TextView toTime=(TextView) view.findViewById(R.id.arrival_time);


        nameTxt.setText(trains.get(position).getName());
        number.setText(trains.get(position).getNumber());
        // For example, a station with name Central and code CTL is shown as "Central ( CTL )";
        // both stations use this format.
        fromSt.setText(trains.get(position).getFrom_station().getName() + " ( " +trains.get(position).getFrom_station().getCode() + " )");
        // The times are read through getItem while the names come from trains; both point at the
        // same list passed to the constructor.
        fromTime.setText(getItem(position).getSrc_departure_time());
        toSt.setText(trains.get(position).getTo_station().getName() + " ( " +trains.get(position).getTo_station().getCode() + " )");
        toTime.setText(getItem(position).getDest_arrival_time());

        return view;
    }
}
