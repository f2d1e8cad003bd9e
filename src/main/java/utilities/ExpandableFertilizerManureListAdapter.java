/*
 * Shows fertilizer and manure recommendations grouped under headers. The parent adapter supplies
 * the headers and the child lookup, and only the child rows are overridden here. Each child is a
 * string map whose eight values are copied into eight text fields of the fertilizer_manure_list
 * layout.
 */
package utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.zalvomex.kenyacropsfertilizer.R;

/**
 * The same two-level list as ExpandableCropsListAdapter, with season groups for headers; each
 * child row shows one fertilizer and manure recommendation.
 */
public class ExpandableFertilizerManureListAdapter extends ExpandableCropsListAdapter {

    public ExpandableFertilizerManureListAdapter(Context context, List<String> listDataHeader,
                                                 HashMap<String, ArrayList<LinkedHashMap<String, String>>> listChildData) {
        super(context, listDataHeader, listChildData);
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // getChild comes from the parent, and the cast expects it to return one of the
        // LinkedHashMap children given to the constructor. A key absent from the map yields null,
        // which shows as empty text.
        final LinkedHashMap<String, String> fertilizerManure = (LinkedHashMap<String, String>) getChild(groupPosition, childPosition);

        // Rows are recycled, so every field is set on every call.
        if (convertView == null) {
            // Inflating with no parent means the root's layout parameters from the layout file are
            // not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fertilizer_manure_list, null);
        }

        ((TextView) convertView.findViewById(R.id.fertilizer_season_text)).setText(fertilizerManure.get("season"));
        ((TextView) convertView.findViewById(R.id.fertilizer_crop_text)).setText(fertilizerManure.get("crop"));
        ((TextView) convertView.findViewById(R.id.average_yield_text)).setText(fertilizerManure.get("average_yield"));
        ((TextView) convertView.findViewById(R.id.recommended_fert_text)).setText(fertilizerManure.get("recommended_fert"));
        ((TextView) convertView.findViewById(R.id.avg_yield_with_fertilizer_text)).setText(fertilizerManure.get("avg_yield_with_fertilizer"));
        ((TextView) convertView.findViewById(R.id.avg_yield_with_manure_text)).setText(fertilizerManure.get("avg_yield_with_manure"));
        ((TextView) convertView.findViewById(R.id.other_nutrients_text)).setText(fertilizerManure.get("other_nutrients"));
        ((TextView) convertView.findViewById(R.id.notes_text)).setText(fertilizerManure.get("notes"));

        // The returned row may be the recycled one, now holding this child's values.
        return convertView;
    }
}
