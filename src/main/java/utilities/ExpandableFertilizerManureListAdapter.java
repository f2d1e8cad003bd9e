package utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.zalvomex.kenyacropsfertilizer.R;

/**
 * Adapter for a two-level list in which each header title is a season group and each child row
 * shows one fertilizer and manure recommendation. Header order comes from the header list.
 */
public class ExpandableFertilizerManureListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data per header title: one field map per recommendation
    private HashMap<String, ArrayList<LinkedHashMap<String, String>>> _listDataChild;

    public ExpandableFertilizerManureListAdapter(Context context, List<String> listDataHeader,
                                                 HashMap<String, ArrayList<LinkedHashMap<String, String>>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final LinkedHashMap<String, String> fertilizerManure = (LinkedHashMap<String, String>) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fertilizer_manure_list, null);
        }

        ((TextView) convertView.findViewById(R.id.fertilizer_season_text)).setText(fertilizerManure.get("season"));
        ((TextView) convertView.findViewById(R.id.fertilizer_crop_text)).setText(fertilizerManure.get("crop"));
        ((TextView) convertView.findViewById(R.id.average_yield_text)).setText(fertilizerManure.get("average_yield"));
        ((TextView) convertView.findViewById(R.id.recommended_fert_text)).setText(fertilizerManure.get("recommended_fert"));
        ((TextView) convertView.findViewById(R.id.avg_yield_with_fertilizer_text)).setText(fertilizerManure.get("avg_yield_with_fertilizer"));
        ((TextView) convertView.findViewById(R.id.avg_yield_with_manure_text)).setText(fertilizerManure.get("avg_yield_with_manure"));
        ((TextView) convertView.findViewById(R.id.other_nutrients_text)).setText(fertilizerManure.get("other_nutrients"));
        ((TextView) convertView.findViewById(R.id.notes_text)).setText(fertilizerManure.get("notes"));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.crops_groups_list, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.crops_group_list_view_header);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
