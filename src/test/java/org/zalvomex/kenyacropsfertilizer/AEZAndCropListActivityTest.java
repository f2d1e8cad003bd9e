/*
 * Starts the AEZ screen with TestSupport's extras and checks what it draws and where its list rows
 * lead. Each test varies only the second-season and fertilizer JSON extras. It taps a row, reads
 * the Intent that row starts, then builds the next screen from that Intent and reads its
 * expandable list. FERTILIZER holds two entries: MAIZE in season 1 with every field, and TEA in
 * season 6 with only season and crop.
 */
package org.zalvomex.kenyacropsfertilizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AEZAndCropListActivityTest {
    /**
     * The tests expect an "s" of 1 to land under First Rainy Season and 6 under Perennial crops,
     * one entry each.
     */
    private static final String FERTILIZER = "[{\"s\":\"1\",\"c\":\"MAIZE\",\"ay\":\"2 t/ha\","
            + "\"rf\":\"DAP 50 kg/acre at planting\",\"ayf\":\"5 t/ha\",\"aym\":\"4 t/ha\",\"on\":\"Zinc\","
            + "\"n\":\"Top dress at knee height\"},{\"s\":\"6\",\"c\":\"TEA\"}]";

    /**
     * setup runs create, start and resume, so the views are filled before a test reads them.
     */
    private Activity startAez(String secondCrop, String fertilizer) {
        return Robolectric.buildActivity(AEZAndCropListActivity.class, TestSupport.aezIntent(secondCrop, fertilizer))
                .setup().get();
    }

    /** Taps a row of the AEZ list (the header is row 0) and returns the Intent that it starts. */
    private Intent tapRow(Activity aez, int row) {
        ListView list = aez.findViewById(android.R.id.list);
        // The view argument is null and the id is set to the row. getNextStartedActivity returns
        // null when the tap started nothing, which anEmptySeasonShowsItsToastInsteadOfAList relies
        // on.
        list.performItemClick(null, row, row);
        return shadowOf(aez).getNextStartedActivity();
    }

    @Test
    public void showsTheZoneTheSoilAndTheRainfallChartFromTheExtras() {
        Activity aez = startAez("[]", "[]");
        assertTrue(TestSupport.text(aez.getWindow().getDecorView(), R.id.aezDetailsTextIntro).startsWith("Upper Midland 2 (UM2)"));
        assertTrue(TestSupport.text(aez.getWindow().getDecorView(), R.id.aezDetailsTextBody).contains("classified as humic Nitisols"));

        GraphView graph = aez.findViewById(R.id.graph);
        // The twelve values are the trmmRain extra in month order. The maximum Y of 240 sits 10
        // above the largest month, 230.
        assertEquals(Arrays.asList(40.0, 35.0, 110.0, 230.0, 150.0, 30.0, 20.0, 25.0, 30.0, 80.0, 120.0, 60.0), TestSupport.chart(graph));
        assertEquals(240.0, graph.getViewport().getMaxY(false), 0.0);

        ListView list = aez.findViewById(android.R.id.list);
        // Five rows: the header plus four entries, with the fertilizer row at position 4.
        assertEquals(5, list.getCount());
        assertEquals("Fertilizer Recommendation for Selected Crops", TestSupport.text(list.getAdapter().getView(4, null, list), R.id.aez_crops_list_text));
    }

    @Test
    public void firstSeasonRowOpensTheCropListWithGroupsDetailsAndPictures() {
        Intent crops = tapRow(startAez("[]", "[]"), 1);
        assertEquals(CropsListActivity.class.getName(), crops.getComponent().getClassName());

        CropsListActivity screen = Robolectric.buildActivity(CropsListActivity.class, crops).setup().get();
        assertEquals("First Seasonal Crop List", screen.getTitle().toString());
        ExpandableListView list = screen.findViewById(R.id.lvExp);
        // The counts follow the firstCrop extra. MAIZE, BEANS and KALES fall in Grain, Leguminous
        // and Horticulture crops, so those headers show 1 and the rest show 0.
        assertEquals(Arrays.asList("Grain crops (1)", "Leguminous crops (1)", "Oil seed crops (0)", "Roots/Tuber crops (0)",
                "Fibre crops (0)", "Horticulture crops (1)", "Other cash crops and fruits (0)"), TestSupport.headers(list));

        // With no recycled view the adapter builds a fresh row; group 0, child 0 is the only grain
        // crop, MAIZE.
        View maize = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("H614D", TestSupport.text(maize, R.id.crop_variety_text));
        // A range joins the min and max values of the extra with " - ", here mnm 180 and mxm 210.
        assertEquals("180 - 210", TestSupport.text(maize, R.id.maturity_text));
        assertEquals("750 - 1200", TestSupport.text(maize, R.id.rainfall_text));
        ImageView picture = maize.findViewById(R.id.list_image);
        // getCreatedFromResId tells which drawable resource the picture was loaded from.
        assertEquals(R.drawable.maize, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fertilizerRowOpensTheSixSeasonGroupsWithEachRowsFields() {
        Intent fertilizer = tapRow(startAez("[]", FERTILIZER), 4);
        FertilizerListActivity screen = Robolectric.buildActivity(FertilizerListActivity.class, fertilizer).setup().get();

        ExpandableListView list = screen.findViewById(R.id.lvExp);
        assertEquals(Arrays.asList("First Rainy Season (1)", "Second Rainy Season (0)", "Bi-seasonal (or more) (0)",
                "Semi-permanent (0)", "Permanent crops (0)", "Perennial crops (1)"), TestSupport.headers(list));

        View maize = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("First Rainy Season", TestSupport.text(maize, R.id.fertilizer_season_text));
        assertEquals("MAIZE", TestSupport.text(maize, R.id.fertilizer_crop_text));
        assertEquals("DAP 50 kg/acre at planting", TestSupport.text(maize, R.id.recommended_fert_text));
        assertEquals("5 t/ha", TestSupport.text(maize, R.id.avg_yield_with_fertilizer_text));
        assertEquals("Top dress at knee height", TestSupport.text(maize, R.id.notes_text));
    }

    @Test
    public void anEmptySeasonShowsItsToastInsteadOfAList() {
        Activity aez = startAez("[]", FERTILIZER);
        // The second-season extra is "[]", so the tap starts nothing and a toast names the empty
        // season instead.
        assertEquals(null, tapRow(aez, 2));
        assertEquals("There are no suitable crops in the Second Rainy Season", ShadowToast.getTextOfLatestToast());
    }
}
