/*
 * Adapts a list of string maps to rows of the aez_crops_list_row layout, each row showing its
 * map's keyDisplay value. The adapter keeps a reference to the given list and does not copy it.
 */
package utilities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.zalvomex.kenyacropsfertilizer.R;

/**
 * Shows one row per map, with the label that the map holds under "keyDisplay".
 */
public class AEZCropsCustomArrayAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater;

    public AEZCropsCustomArrayAdapter(Activity a, ArrayList<HashMap<String, String>> mData) {
        data = mData;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id matches the same map only while the list
        // keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is, with only its label reset. A map without keyDisplay
        // gives null, which a TextView shows as empty text.
        if (convertView == null)
            view = inflater.inflate(R.layout.aez_crops_list_row, null);

        TextView label = view.findViewById(R.id.aez_crops_list_text);
        label.setText(data.get(position).get("keyDisplay"));
        return view;
    }
}
