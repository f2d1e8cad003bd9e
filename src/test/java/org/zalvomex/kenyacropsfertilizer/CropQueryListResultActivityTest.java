package org.zalvomex.kenyacropsfertilizer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CropQueryListResultActivityTest {
    private CropQueryListResultActivity activity;
    private ExpandableListView list;

    /** Searches every group on the query screen and opens the result screen with its Intent. */
    @Before
    public void openResultsOfSearchingEverything() throws Exception {
        TestSupport.forgetDatabase();
        CropQueryListActivity query = Robolectric.buildActivity(CropQueryListActivity.class).setup().get();
        Spinner periods = query.findViewById(R.id.growing_period_spinner);
        TestSupport.waitUntil(() -> periods.getCount() == 4);
        ((ViewGroup) periods.getParent()).getChildAt(3).performClick();
        TestSupport.waitUntil(() -> shadowOf(query).peekNextStartedActivity() != null);
        Intent results = shadowOf(query).getNextStartedActivity();

        activity = Robolectric.buildActivity(CropQueryListResultActivity.class, results).setup().get();
        list = activity.findViewById(R.id.lvExp);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSevenGroupsWithCountsAndEachVarietysRanges() {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> headers = new ArrayList<>();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            headers.add(text(adapter.getGroupView(group, false, null, list), R.id.crops_group_list_view_header));
        }
        assertEquals(Arrays.asList("Grain crops (4)", "Leguminous crops (3)", "Oil seed crops (2)",
                "Roots/Tuber crops (3)", "Fibre crops (2)", "Horticulture crops (3)",
                "Other cash crops and fruits (3)"), headers);

        View pigeonPeas = adapter.getChildView(1, 0, false, null, list);
        assertEquals("PIGEON PEAS", text(pigeonPeas, R.id.crop_name));
        assertEquals("KAT 60/8", text(pigeonPeas, R.id.crop_variety_text));
        assertEquals("150 - 180", text(pigeonPeas, R.id.maturity_text));
        assertEquals("180 - 200", text(pigeonPeas, R.id.harvest_text));
        assertEquals("0 - 1800", text(pigeonPeas, R.id.altitude_text));
        assertEquals("500 - 900", text(pigeonPeas, R.id.rainfall_text));
    }

    @Test
    public void tappingAVarietyOffersAWebSearchAndOpensIt() {
        list.expandGroup(1);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(null, position, 0);

        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Search for PIGEON PEAS (KAT 60/8) on:", dialog.getTitle().toString());
        dialog.clickOnItem(0);

        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("http://www.google.com/search?q=PIGEON%20PEAS+KAT%2060%2F8+Kenya", search.getDataString());
    }
}
