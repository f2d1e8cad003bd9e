/*
 * Shared helpers for the Robolectric tests. One is a polling wait that drives the main looper.
 * Others read spinners, expandable list headers, text views and the first chart series into plain
 * values for assertEquals. It also resets the shared DatabaseAccess and builds the AEZ screen's
 * Intent with its JSON extras.
 */
package org.zalvomex.kenyacropsfertilizer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import dbUtils.DatabaseAccess;

import org.robolectric.RuntimeEnvironment;

/** Helpers for tests whose work runs on AsyncTask threads. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; background tasks run on their own threads. */
    public static void waitUntil(BooleanSupplier condition) {
        // Polls for up to 20 seconds, every 10 ms. Each pass idles the main looper so results
        // posted from background threads run, then tests the condition.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Reached only when 20 seconds pass without the condition holding.
        fail("condition not met in time");
    }

    public static List<String> entries(Spinner spinner) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            // Uses toString of each item, so it fits any adapter whose items print as their label.
            entries.add(spinner.getItemAtPosition(i).toString());
        }
        return entries;
    }

    /** Each test has its own app folder, so the app-wide DatabaseAccess is dropped between tests. */
    public static void forgetDatabase() throws ReflectiveOperationException {
        // The field is private and static, so reflection opens it, and setting it with a null
        // target clears it for the whole process.
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The AEZ screen's Intent as the README gives it; seasons left null are empty lists. */
    public static Intent aezIntent(String secondCrop, String fertilizerRecommendation) {
        // Every extra is a JSON string. lt and ln are JSON strings holding quoted numbers, and
        // trmmRain maps month numbers 1 to 12 to rainfall values.
        return new Intent(RuntimeEnvironment.getApplication(), AEZAndCropListActivity.class)
                .putExtra("aez", "{\"an\":\"Upper Midland 2\",\"cd\":\"UM2\",\"al\":\"1500 - 1800\","
                        + "\"fsp\":\"a long\",\"sub1\":\"to very long\",\"ssp\":\"a medium\",\"sub2\":\"\","
                        + "\"fsmn\":\"180\",\"fsmx\":\"210\",\"ssmn\":\"105\",\"ssmx\":\"130\",\"fr\":\"600 - 800\","
                        + "\"sr\":\"400 - 600\",\"ar\":\"1200 - 1600\",\"s\":\"NITISOLS\",\"sc\":\"humic Nitisols\","
                        + "\"d\":\"well drained\",\"dp\":\"very deep\",\"c\":\"dark reddish brown\",\"cn\":\"friable\","
                        + "\"lf\":\"volcanic footridge\",\"scr\":\"Add manure every season.\"}")
                .putExtra("worldSoil", "{\"soildata__ph_ke\":\"pH 5.6\",\"soildata__n_ke\":\"Nitrogen 0.2 %\"}")
                .putExtra("firstCrop", "[{\"g\":\"Grain crops\",\"gp\":\"Long rains\",\"c\":\"MAIZE\",\"v\":\"H614D\","
                        + "\"mnm\":\"180\",\"mxm\":\"210\",\"mnh\":\"210\",\"mxh\":\"240\",\"amn\":\"1500\","
                        + "\"amx\":\"2100\",\"rmn\":\"750\",\"rmx\":\"1200\",\"y\":\"6-8 t/ha\",\"a\":\"Seed stockists\","
                        + "\"r\":\"Late maturing\"},"
                        + "{\"g\":\"Leguminous crops\",\"gp\":\"Long rains\",\"c\":\"BEANS\",\"v\":\"KAT B1\"},"
                        + "{\"g\":\"Horticulture crops\",\"gp\":\"Long rains\",\"c\":\"KALES\",\"v\":\"Thousand headed\"}]")
                .putExtra("secondCrop", secondCrop)
                .putExtra("perennialCrop", "[{\"g\":\"Other cash crops and fruits\",\"gp\":\"Perennial\",\"c\":\"TEA\",\"v\":\"TRFK 6/8\"}]")
                .putExtra("fertilizerRecommendation", fertilizerRecommendation)
                .putExtra("trmmRain", "{\"1\":40,\"2\":35,\"3\":110,\"4\":230,\"5\":150,\"6\":30,"
                        + "\"7\":20,\"8\":25,\"9\":30,\"10\":80,\"11\":120,\"12\":60}")
                .putExtra("lt", "\"-0.4\"")
                .putExtra("ln", "\"36.95\"");
    }

    public static List<String> headers(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> headers = new ArrayList<>();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            // Each header view is built with no recycled view, and its text, such as "Grain crops
            // (1)", is read from crops_group_list_view_header.
            headers.add(text(adapter.getGroupView(group, false, null, list), R.id.crops_group_list_view_header));
        }
        return headers;
    }

    public static String text(View view, int id) {
        // Throws if the id is absent from the view or names a view that is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static List<Double> chart(GraphView graph) {
        List<Double> values = new ArrayList<>();
        // Reads only the first series, x from 1 to 12, one point per month, so the Y values come
        // back in month order.
        Iterator<? extends DataPointInterface> points = graph.getSeries().get(0).getValues(1, 12);
        while (points.hasNext()) {
            values.add(points.next().getY());
        }
        return values;
    }
}
