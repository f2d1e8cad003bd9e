/*
 * Drives the crop query screen's three spinners against the bundled database and checks the search
 * it starts. The spinners fill from background work, so each step waits with TestSupport.waitUntil
 * for the expected entry count before going on. A search clicks a view beside the spinners and
 * decodes the cropListJson extra of the result screen's Intent.
 */
package org.zalvomex.kenyacropsfertilizer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CropQueryListActivityTest {
    private CropQueryListActivity activity;
    private Spinner groups;
    private Spinner crops;
    private Spinner periods;

    @Before
    public void startScreen() throws Exception {
        // Clearing the shared database object lets the database open in this test's own app
        // folder.
        TestSupport.forgetDatabase();
        activity = Robolectric.buildActivity(CropQueryListActivity.class).setup().get();
        groups = activity.findViewById(R.id.crop_group_spinner);
        crops = activity.findViewById(R.id.crop_spinner);
        periods = activity.findViewById(R.id.growing_period_spinner);
        // The growing period spinner reaching four entries marks the end of the first load, before
        // any selection is made.
        TestSupport.waitUntil(() -> periods.getCount() == 4);
    }

    private JSONArray search() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ((ViewGroup) groups.getParent()).getChildAt(3).performClick();
        // The fourth child of the group spinner's parent layout is the view clicked to search.
        // peek waits without taking the Intent and get then takes it, so a second search waits for
        // a new one.
        TestSupport.waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(CropQueryListResultActivity.class.getName(), next.getComponent().getClassName());
        return new JSONArray(next.getStringExtra("cropListJson"));
    }

    @Test
    public void pickingGroupAndCropFillsSpinnersAndSearchOpensTheRows() throws Exception {
        assertEquals(Arrays.asList("All", "Grain crops", "Leguminous crops", "Oil seed crops", "Roots and Tuber crops",
                "Fibre crops", "Horticulture crops", "Other cash crops and fruits"), TestSupport.entries(groups));

        groups.setSelection(2);
        // Choosing Leguminous crops at index 2 refills the crop spinner with All plus that group's
        // three crops.
        TestSupport.waitUntil(() -> crops.getCount() == 4);
        assertEquals(Arrays.asList("All", "BEANS", "COWPEAS", "PIGEON PEAS"), TestSupport.entries(crops));

        crops.setSelection(1);
        // Choosing BEANS narrows the periods to All plus the one period that crop has.
        TestSupport.waitUntil(() -> periods.getCount() == 2);
        assertEquals(Arrays.asList("All", "Short rains"), TestSupport.entries(periods));

        JSONArray rows = search();
        assertEquals(1, rows.length());
        assertEquals("KAT B1", rows.getJSONObject(0).getString("v"));
        assertEquals("65", rows.getJSONObject(0).getString("minm"));
    }

    @Test
    public void twoSearchesInARowEachOpenTheResultScreen() throws Exception {
        // With every spinner left at All, each search yields 20 rows.
        assertEquals(20, search().length());
        assertEquals(20, search().length());
    }

    @Test
    public void aboutMenuItemOpensTheAboutPageWithTheVersion() {
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutPage.class.getName(), next.getComponent().getClassName());
        AboutPage about = Robolectric.buildActivity(AboutPage.class, next).setup().get();
        assertEquals("Version 2.0.3", TestSupport.text(about.getWindow().getDecorView(), R.id.about_version));
    }
}
