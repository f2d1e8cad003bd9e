/*
 * Opens the crop query result screen from the Intent that a real search with every spinner at All
 * starts. It then checks the grouped list and the web search that a tapped variety offers. The
 * seven group headers carry counts summing to 20, the row count the query screen test gets for the
 * same search.
 */
package org.zalvomex.kenyacropsfertilizer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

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
        // Waits for the spinners to finish loading, then clicks child 3 of their parent layout,
        // the view that starts the search.
        TestSupport.waitUntil(() -> periods.getCount() == 4);
        ((ViewGroup) periods.getParent()).getChildAt(3).performClick();
        TestSupport.waitUntil(() -> shadowOf(query).peekNextStartedActivity() != null);
        Intent results = shadowOf(query).getNextStartedActivity();

        activity = Robolectric.buildActivity(CropQueryListResultActivity.class, results).setup().get();
        list = activity.findViewById(R.id.lvExp);
    }

    @Test
    public void showsSevenGroupsWithCountsAndEachVarietysRanges() {
        assertEquals(Arrays.asList("Grain crops (4)", "Leguminous crops (3)", "Oil seed crops (2)",
                "Roots/Tuber crops (3)", "Fibre crops (2)", "Horticulture crops (3)",
                "Other cash crops and fruits (3)"), TestSupport.headers(list));

        // Group 1, child 0 is the first of the three Leguminous crops; each range joins a min and
        // a max with " - ".
        View pigeonPeas = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
        assertEquals("PIGEON PEAS", TestSupport.text(pigeonPeas, R.id.crop_name));
        assertEquals("KAT 60/8", TestSupport.text(pigeonPeas, R.id.crop_variety_text));
        assertEquals("150 - 180", TestSupport.text(pigeonPeas, R.id.maturity_text));
        assertEquals("180 - 200", TestSupport.text(pigeonPeas, R.id.harvest_text));
        assertEquals("0 - 1800", TestSupport.text(pigeonPeas, R.id.altitude_text));
        assertEquals("500 - 900", TestSupport.text(pigeonPeas, R.id.rainfall_text));
    }

    @Test
    public void tappingAVarietyOffersAWebSearchAndOpensIt() {
        // Expanding group 1 first gives its children flat positions. getFlatListPosition turns the
        // packed group and child pair into the list row to click.
        list.expandGroup(1);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(null, position, 0);

        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Search for PIGEON PEAS (KAT 60/8) on:", dialog.getTitle().toString());
        // Item 0 is the first site the dialog lists, and the test expects it to start a view
        // Intent for a search URL.
        dialog.clickOnItem(0);

        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // Name and variety are each percent-encoded, with a space as %20 and a slash as %2F, then
        // joined with Kenya by plus signs.
        assertEquals("http://www.google.com/search?q=PIGEON%20PEAS+KAT%2060%2F8+Kenya", search.getDataString());
    }
}
