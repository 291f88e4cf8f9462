/*
 * Shows the trains calling at a station. Each TrainItemVO.Train fills one train_at_station_item
 * row: name and number, then the scheduled, actual and delay values for arrival, followed by the
 * same three for departure. A new row is inflated on every call.
 */
package com.briritec.railwayticketenquiry.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briritec.railwayticketenquiry.R;
import com.briritec.railwayticketenquiry.model.TrainItemVO;

import java.util.List;

/**
 * Adapter for Trains @ Stations
 */

public class TrainAtStationAdapter extends ArrayAdapter<TrainItemVO.Train> {

    LayoutInflater inflater;

    public TrainAtStationAdapter(Context context, int resource, List<TrainItemVO.Train> objects) {
        super(context, resource, objects);
        this.inflater=LayoutInflater.from(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so rows are never reused.
        View view=inflater.inflate(R.layout.train_at_station_item,null);

        // Logs each train name at debug level every time a row is bound.
        Log.d(getClass().getName(),"name========= "+getItem(position).getName());
        TextView nameTxt=(TextView) view.findViewById(R.id.nameTxt);
        TextView numberTxt=(TextView) view.findViewById(R.id.numberTxt);
        TextView scharrtxt=(TextView) view.findViewById(R.id.schArrTxt);
        TextView actarrTxt=(TextView) view.findViewById(R.id.actArrTxt);
        TextView delarrTxt=(TextView) view.findViewById(R.id.delArrTxt);

        TextView schdepTxt=(TextView) view.findViewById(R.id.schdepTxt);
        TextView actdepTxt=(TextView) view.findViewById(R.id.actdepTxt);
        TextView deldepTxt=(TextView) view.findViewById(R.id.deldepTxt);

        nameTxt.setText(getItem(position).getName());
        numberTxt.setText(getItem(position).getNumber());
        // Arrival group: actual, scheduled and delay values go to the arrival columns.
        actarrTxt.setText(getItem(position).getActarr());
        scharrtxt.setText(getItem(position).getScharr());
        delarrTxt.setText(getItem(position).getDelayarr());

        // Departure group: the same three values fill the departure columns.
        actdepTxt.setText(getItem(position).getActdep());
        schdepTxt.setText(getItem(position).getSchdep());
        deldepTxt.setText(getItem(position).getDelaydep());







        return view;
    }
}
