/*
 * Grid adapter that pairs labels[i] with the drawable resource images[i]. The count comes from
 * labels, so images needs at least as many entries, or getView throws for the extra positions.
 * Items are not exposed through getItem or getItemId, so clicks have to be handled by position.
 */
package com.briritec.railwayticketenquiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritec.railwayticketenquiry.R;

/**
 * Grid adapter showing a label with an image
 */

public class ImageTextAdapter extends BaseAdapter {

    private final int[] images;

    private Context context;
    private final String [] labels;

    public ImageTextAdapter(Context context, String [] labels, int [] images) {
        this.context = context;
        this.images = images;
        this.labels = labels;
    }

    public int getCount() {
        return labels.length;
    }

    public Object getItem(int position) {
        // Always null: grid callers cannot read a label back through the adapter.
        return null;
    }

    public long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    // inflate a grid item for each label referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on every call, but it is used only when a new cell is built.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            // Inflated with no parent, so the grid_item root's layout attributes are not applied
            // against the grid.
            convertView = inflater.inflate(R.layout.grid_item, null);
        }
        // A recycled cell is filled again, so it shows this position's label and image.
        TextView textView = (TextView) convertView.findViewById(R.id.grid_text);
        ImageView imageView = (ImageView)convertView.findViewById(R.id.logo);
        textView.setText(labels[position]);
        imageView.setImageResource(images[position]);
        return convertView;
    }
}
