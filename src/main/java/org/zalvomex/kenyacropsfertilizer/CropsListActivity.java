/*
 * Builds a seasonal crop list screen from a JSON array of crop records that arrives with a season
 * name in the launching Intent. The activity parses the JSON with Gson and passes the records and
 * the season to a fragment through its arguments bundle. The fragment sorts each record into one
 * of seven groups by the prefix of its "g" value, copying its fields under descriptive key names.
 * It then builds a header label with a count for each group and feeds the ordered headers and a
 * header-to-records map to an expandable list adapter. The action bar menu can open the about
 * page.
 */
package org.zalvomex.kenyacropsfertilizer;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import utilities.ExpandableCropsListAdapter;

public class CropsListActivity extends AppCompatActivity {
    private final String TAG = getClass().getSimpleName();
    private String vegTitle;
    
    /**
     * Used only in onCreate, to parse the "crops" extra.
     */
    Gson gson = new Gson();
    public static final String KEY_MAJOR_DISPLAY = "keyDisplay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        // The extra must be a JSON array of objects with string values, and its field names must
        // match the short keys read in prepareExpandableCropListData ("g", "gp", "c" and so on).
        String seasonalCropsListExtra = i.getStringExtra("crops");
        // Used for the title and passed on to the fragment; if the extra is absent, String.format
        // prints the word "null" in its place.
        String season = i.getStringExtra("season");

        // The anonymous TypeToken subclass keeps the generic type that erasure would otherwise
        // drop. Gson can then build an ArrayList of LinkedHashMap, which keeps each object's field
        // order.
        Type recType = new TypeToken<ArrayList<LinkedHashMap<String, String>>>() {}.getType();
        ArrayList<LinkedHashMap<String, String>> seasonalCrops = gson.fromJson(seasonalCropsListExtra, recType);

        // For example, a season of "Long Rains" gives the title "Long Rains Seasonal Crop List".
        setTitle(String.format("%s Seasonal Crop List", season));
        FragmentManager fm = getFragmentManager();
        // After a recreation such as rotation, the framework restores the fragment into
        // android.R.id.content. The null check then skips adding a second copy, and the restored
        // fragment keeps the arguments it was first given.
        Fragment fragment = fm.findFragmentById(android.R.id.content);

        if (fragment == null) {
            fragment = new SelectCropListFragment();
            Bundle bundle = new Bundle();

            // ArrayList and LinkedHashMap are Serializable, so the parsed list can go into the
            // bundle. The keys "crops" and "season" must match the ones read in onCreateView.
            bundle.putSerializable("crops", seasonalCrops);
            bundle.putString("season", season);
            fragment.setArguments(bundle);
            // Adding to android.R.id.content makes the fragment fill the activity's content area,
            // since no layout is set with setContentView. The commit runs later on the main
            // thread, not at once.
            fm.beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crop_list, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_about) {
            aboutPage();

            // Returning true marks the click as handled, so the superclass is not asked.
            return true;
        }

        // Any other item, such as Home, gets the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void aboutPage() {
        Intent intent = new Intent(this, AboutPage.class);
        startActivity(intent);
    }

    /**
     * Being static, the fragment can be re-created by the framework through its no-argument
     * constructor. Its data therefore has to come from getArguments rather than from the outer
     * activity.
     */
    public static class SelectCropListFragment extends Fragment {
        ArrayList<LinkedHashMap<String, String>> seasonalCrops;
        Bundle b;
        String season;
        /**
         * Maps each exact header string, including its count suffix, to that group's records. It
         * has no order of its own; display order comes from listDataHeader.
         */
        HashMap<String, ArrayList<LinkedHashMap<String, String>>> listDataChild;
        List<String> listDataHeader;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // With a null root the view is not attached here, and the layout's root layout
            // parameters are not applied. The fragment manager attaches the returned view.
            View rootView = inflater.inflate(R.layout.expandable_list_view, null);
            ExpandableListView expListView = rootView.findViewById(R.id.lvExp);

            b = getArguments();
            // The unchecked cast relies on the activity having stored an ArrayList of
            // LinkedHashMap under "crops".
            seasonalCrops = (ArrayList<LinkedHashMap<String, String>>) b.getSerializable("crops");
            season = b.getString("season");

            // preparing list data
            prepareExpandableCropListData();

            // The adapter is created only after prepareExpandableCropListData has filled
            // listDataHeader and listDataChild; before that call both fields are null.
            ExpandableCropsListAdapter listAdapter = new ExpandableCropsListAdapter(getActivity(), listDataHeader, listDataChild);

            // setting list adapter
            expListView.setAdapter(listAdapter);


            return rootView;
        }

        /*
         * Preparing the list data
         */
        private void prepareExpandableCropListData() {
            // New containers on every call keep a re-created view from adding duplicate headers or
            // records.
            listDataHeader = new ArrayList<>();
            listDataChild = new HashMap<>();

            // Adding child data
            ArrayList<LinkedHashMap<String, String>> grainCrops = new ArrayList<>();
            ArrayList<LinkedHashMap<String, String>> leguminousCrops = new ArrayList<>();
            ArrayList<LinkedHashMap<String, String>> oilCrops = new ArrayList<>();
            ArrayList<LinkedHashMap<String, String>> rootCrops = new ArrayList<>();
            ArrayList<LinkedHashMap<String, String>> fibreCrops = new ArrayList<>();
            ArrayList<LinkedHashMap<String, String>> horticultureCrops = new ArrayList<>();
            ArrayList<LinkedHashMap<String, String>> otherCrops = new ArrayList<>();

            // Records keep their received order within each group. The list must not be null, or
            // the loop throws.
            for (LinkedHashMap<String, String> crp : seasonalCrops) {
                // Each record must carry "g", because calling startsWith on a null value throws
                // NullPointerException. The match is a case-sensitive prefix test tried in branch
                // order. For example, "Roots and tubers" lands in rootCrops, while "Root crops"
                // matches no branch and is dropped without a trace.
                String group_type = crp.get("g");

                if (group_type.startsWith("Grain")) {
                    // Copies fifteen fields from short keys to long keys in a fixed insertion
                    // order. A short key that is missing puts a null value in the new map, since
                    // LinkedHashMap allows nulls.
                    LinkedHashMap<String, String> m = new LinkedHashMap<>();
                    m.put("groups", crp.get("g"));
                    m.put("growing_period", crp.get("gp"));
                    m.put("crop", crp.get("c"));
                    m.put("variety", crp.get("v"));
                    m.put("min_maturity", crp.get("mnm"));
                    m.put("max_maturity", crp.get("mxm"));
                    m.put("min_harvest", crp.get("mnh"));
                    m.put("max_harvest", crp.get("mxh"));
                    m.put("altitude_min", crp.get("amn"));
                    m.put("altitude_max", crp.get("amx"));
                    m.put("rainfall_min", crp.get("rmn"));
                    m.put("rainfall_max", crp.get("rmx"));
                    m.put("yields", crp.get("y"));
                    m.put("availability", crp.get("a"));
                    m.put("remarks", crp.get("r"));

                    grainCrops.add(m);
                } else if (group_type.startsWith("Leguminous")) {
                    // Every branch copies the same fifteen fields and differs only in the target
                    // list. A field added or renamed in one branch must be changed in all seven.
                    LinkedHashMap<String, String> m = new LinkedHashMap<>();
                    m.put("groups", crp.get("g"));
                    m.put("growing_period", crp.get("gp"));
                    m.put("crop", crp.get("c"));
                    m.put("variety", crp.get("v"));
                    m.put("min_maturity", crp.get("mnm"));
                    m.put("max_maturity", crp.get("mxm"));
                    m.put("min_harvest", crp.get("mnh"));
                    m.put("max_harvest", crp.get("mxh"));
                    m.put("altitude_min", crp.get("amn"));
                    m.put("altitude_max", crp.get("amx"));
                    m.put("rainfall_min", crp.get("rmn"));
                    m.put("rainfall_max", crp.get("rmx"));
                    m.put("yields", crp.get("y"));
                    m.put("availability", crp.get("a"));
                    m.put("remarks", crp.get("r"));

                    leguminousCrops.add(m);
                } else if (group_type.startsWith("Oil")) {
                    LinkedHashMap<String, String> m = new LinkedHashMap<>();
                    m.put("groups", crp.get("g"));
                    m.put("growing_period", crp.get("gp"));
                    m.put("crop", crp.get("c"));
                    m.put("variety", crp.get("v"));
                    m.put("min_maturity", crp.get("mnm"));
                    m.put("max_maturity", crp.get("mxm"));
                    m.put("min_harvest", crp.get("mnh"));
                    m.put("max_harvest", crp.get("mxh"));
                    m.put("altitude_min", crp.get("amn"));
                    m.put("altitude_max", crp.get("amx"));
                    m.put("rainfall_min", crp.get("rmn"));
                    m.put("rainfall_max", crp.get("rmx"));
                    m.put("yields", crp.get("y"));
                    m.put("availability", crp.get("a"));
                    m.put("remarks", crp.get("r"));

                    oilCrops.add(m);
                } else if (group_type.startsWith("Roots")) {
                    LinkedHashMap<String, String> m = new LinkedHashMap<>();
                    m.put("groups", crp.get("g"));
                    m.put("growing_period", crp.get("gp"));
                    m.put("crop", crp.get("c"));
                    m.put("variety", crp.get("v"));
                    m.put("min_maturity", crp.get("mnm"));
                    m.put("max_maturity", crp.get("mxm"));
                    m.put("min_harvest", crp.get("mnh"));
                    m.put("max_harvest", crp.get("mxh"));
                    m.put("altitude_min", crp.get("amn"));
                    m.put("altitude_max", crp.get("amx"));
                    m.put("rainfall_min", crp.get("rmn"));
                    m.put("rainfall_max", crp.get("rmx"));
                    m.put("yields", crp.get("y"));
                    m.put("availability", crp.get("a"));
                    m.put("remarks", crp.get("r"));

                    rootCrops.add(m);
                } else if (group_type.startsWith("Fibre")) {
                    LinkedHashMap<String, String> m = new LinkedHashMap<>();
                    m.put("groups", crp.get("g"));
                    m.put("growing_period", crp.get("gp"));
                    m.put("crop", crp.get("c"));
                    m.put("variety", crp.get("v"));
                    m.put("min_maturity", crp.get("mnm"));
                    m.put("max_maturity", crp.get("mxm"));
                    m.put("min_harvest", crp.get("mnh"));
                    m.put("max_harvest", crp.get("mxh"));
                    m.put("altitude_min", crp.get("amn"));
                    m.put("altitude_max", crp.get("amx"));
                    m.put("rainfall_min", crp.get("rmn"));
                    m.put("rainfall_max", crp.get("rmx"));
                    m.put("yields", crp.get("y"));
                    m.put("availability", crp.get("a"));
                    m.put("remarks", crp.get("r"));

                    fibreCrops.add(m);
                } else if (group_type.startsWith("Horticulture")) {
                    LinkedHashMap<String, String> m = new LinkedHashMap<>();
                    m.put("groups", crp.get("g"));
                    m.put("growing_period", crp.get("gp"));
                    m.put("crop", crp.get("c"));
                    m.put("variety", crp.get("v"));
                    m.put("min_maturity", crp.get("mnm"));
                    m.put("max_maturity", crp.get("mxm"));
                    m.put("min_harvest", crp.get("mnh"));
                    m.put("max_harvest", crp.get("mxh"));
                    m.put("altitude_min", crp.get("amn"));
                    m.put("altitude_max", crp.get("amx"));
                    m.put("rainfall_min", crp.get("rmn"));
                    m.put("rainfall_max", crp.get("rmx"));
                    m.put("yields", crp.get("y"));
                    m.put("availability", crp.get("a"));
                    m.put("remarks", crp.get("r"));

                    horticultureCrops.add(m);
                } else if (group_type.startsWith("Other")) {
                    LinkedHashMap<String, String> m = new LinkedHashMap<>();
                    m.put("groups", crp.get("g"));
                    m.put("growing_period", crp.get("gp"));
                    m.put("crop", crp.get("c"));
                    m.put("variety", crp.get("v"));
                    m.put("min_maturity", crp.get("mnm"));
                    m.put("max_maturity", crp.get("mxm"));
                    m.put("min_harvest", crp.get("mnh"));
                    m.put("max_harvest", crp.get("mxh"));
                    m.put("altitude_min", crp.get("amn"));
                    m.put("altitude_max", crp.get("amx"));
                    m.put("rainfall_min", crp.get("rmn"));
                    m.put("rainfall_max", crp.get("rmx"));
                    m.put("yields", crp.get("y"));
                    m.put("availability", crp.get("a"));
                    m.put("remarks", crp.get("r"));

                    otherCrops.add(m);
                }
            }

            // Adding headers with their child counts
            String grainsHeader = "Grain crops" + " (" + String.valueOf(grainCrops.size()) + ")";
            // Each header ends with its group's final size, so these lines must come after the
            // loop. For example, two leguminous records give "Leguminous crops (2)". Empty groups
            // still get a header ending in "(0)".
            String leguminousHeader = "Leguminous crops" + " (" + String.valueOf(leguminousCrops.size()) + ")";
            String oilSeedsHeader = "Oil seed crops" + " (" + String.valueOf(oilCrops.size()) + ")";
            String rootsTubersHeader = "Roots/Tuber crops" + " (" + String.valueOf(rootCrops.size()) + ")";
            String fibresHeader = "Fibre crops" + " (" + String.valueOf(fibreCrops.size()) + ")";
            String horticultureHeader = "Horticulture crops" + " (" + String.valueOf(horticultureCrops.size()) + ")";
            String othersHeader = "Other cash crops and fruits" + " (" + String.valueOf(otherCrops.size()) + ")";

            // The order of these adds is the order the groups appear on screen.
            listDataHeader.add(grainsHeader);
            listDataHeader.add(leguminousHeader);
            listDataHeader.add(oilSeedsHeader);
            listDataHeader.add(rootsTubersHeader);
            listDataHeader.add(fibresHeader);
            listDataHeader.add(horticultureHeader);
            listDataHeader.add(othersHeader);


            // The keys are the full header strings with counts; the seven labels differ, so no
            // entry overwrites another. Any lookup must use exactly these strings.
            listDataChild.put(grainsHeader, grainCrops);
            listDataChild.put(leguminousHeader, leguminousCrops);
            listDataChild.put(oilSeedsHeader, oilCrops);
            listDataChild.put(rootsTubersHeader, rootCrops);
            listDataChild.put(fibresHeader, fibreCrops);
            listDataChild.put(horticultureHeader, horticultureCrops);
            listDataChild.put(othersHeader, otherCrops);
        }
    }
}
