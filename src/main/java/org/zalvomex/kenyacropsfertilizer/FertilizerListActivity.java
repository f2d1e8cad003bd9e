/*
 * Builds a fertilizer and manure recommendation screen from a JSON array of records passed as the
 * "fertilizerManure" Intent extra. The activity parses the JSON with Gson and passes the list to a
 * fragment through its arguments bundle. The fragment sorts each record into one of six season
 * groups by the first character of its "s" value, "1" through "6". For each record it builds a new
 * map with a fixed season label and eight descriptive keys. Header labels with counts and a
 * header-to-records map then feed an expandable list adapter. The action bar menu can open the
 * about page.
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

import utilities.ExpandableFertilizerManureListAdapter;

public class FertilizerListActivity extends AppCompatActivity {
    private final String TAG = getClass().getSimpleName();
    private String vegTitle;

    Gson gson = new Gson();
    public static final String KEY_MAJOR_DISPLAY = "keyDisplay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        // Records must be JSON objects with string values under the short keys read in
        // prepareExpandableFertilizerManureList: "s", "c", "ay", "rf", "ayf", "aym", "on" and "n".
        String fertilizerManureExtra =  i.getStringExtra("fertilizerManure");

        // The TypeToken keeps the generic element type, so Gson returns LinkedHashMap records in
        // their JSON field order.
        Type recType = new TypeToken<ArrayList<LinkedHashMap<String, String>>>() {}.getType();
        ArrayList<LinkedHashMap<String, String>> fertilizerManureRecommendations = gson.fromJson(fertilizerManureExtra, recType);

        setTitle("Fertilizer and Manure Recommendation");

        FragmentManager fm = getFragmentManager();
        Fragment fragment = fm.findFragmentById(android.R.id.content);

        // A fragment restored after recreation is found above, and this check keeps a second copy
        // from being added over it.
        if (fragment == null) {
            fragment = new FertilizerManureListFragment();
            Bundle bundle = new Bundle();

            // The bundle key must match the one read in the fragment's onCreateView, and the list
            // must stay Serializable.
            bundle.putSerializable("fertilizerManure", fertilizerManureRecommendations);
            fragment.setArguments(bundle);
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

        // Any other item gets the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void aboutPage() {
        Intent intent = new Intent(this, AboutPage.class);
        startActivity(intent);
    }

    /**
     * Being static, the fragment can be re-created through its no-argument constructor, so its
     * data comes only from getArguments.
     */
    public static class FertilizerManureListFragment extends Fragment {
        ArrayList<LinkedHashMap<String, String>> fertilizerManureRecommendations;
        Bundle b;
        /**
         * Maps each exact header string, including its count suffix, to that season's records.
         * Display order comes from listDataHeader, not from this map.
         */
        HashMap<String, ArrayList<LinkedHashMap<String, String>>> listDataChild;
        List<String> listDataHeader;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            View rootView = inflater.inflate(R.layout.expandable_list_view, null);
            ExpandableListView expListView = rootView.findViewById(R.id.lvExp);

            b = getArguments();
            // The unchecked cast relies on the activity having stored an ArrayList of
            // LinkedHashMap under "fertilizerManure".
            fertilizerManureRecommendations =  (ArrayList<LinkedHashMap<String, String>>) b.getSerializable("fertilizerManure");

            // preparing list data
            prepareExpandableFertilizerManureList();

            // The adapter is built only after prepareExpandableFertilizerManureList has filled
            // both containers; before that they are null.
            ExpandableFertilizerManureListAdapter listAdapter = new ExpandableFertilizerManureListAdapter(getActivity(), listDataHeader, listDataChild);

            // setting list adapter
            expListView.setAdapter(listAdapter);


            return rootView;
        }

        /*
         * Preparing the list data
         */
        private void prepareExpandableFertilizerManureList() {
            // New containers on every call keep a re-created view from holding stale or duplicate
            // entries.
            listDataHeader = new ArrayList<>();
            listDataChild = new HashMap<>();

            // Adding child data
            ArrayList<LinkedHashMap<String, String>> firstRainySeasonCrops = new ArrayList<>();
            ArrayList<LinkedHashMap<String, String>> secondRainySeasonCrops = new ArrayList<>();
            ArrayList<LinkedHashMap<String, String>> biSeasonCrops = new ArrayList<>();
            ArrayList<LinkedHashMap<String, String>> semipermanentCrops = new ArrayList<>();
            ArrayList<LinkedHashMap<String, String>> permanentCrops = new ArrayList<>();
            ArrayList<LinkedHashMap<String, String>> perennialCrops = new ArrayList<>();

            // The list must not be null. Records keep their received order within each season
            // group.
            for (LinkedHashMap<String, String> crp : fertilizerManureRecommendations) {
                // Each record must carry "s", because calling startsWith on null throws
                // NullPointerException. Only the leading character decides the branch. For
                // example, "3" goes to biSeasonCrops, "10" goes to the first rainy season because
                // it begins with "1", and "7" matches no branch and is dropped.
                String season_type = crp.get("s");

                if (season_type.startsWith("1")) {
                    LinkedHashMap<String, String> m = new LinkedHashMap<>();
                    // The season value is this fixed label, not the record's "s" code, so the
                    // numeric code is not kept in the copied map.
                    m.put("season", "First Rainy Season");
                    m.put("crop", crp.get("c"));
                    m.put("average_yield", crp.get("ay"));
                    m.put("recommended_fert", crp.get("rf"));
                    m.put("avg_yield_with_fertilizer", crp.get("ayf"));
                    m.put("avg_yield_with_manure", crp.get("aym"));
                    m.put("other_nutrients", crp.get("on"));
                    m.put("notes", crp.get("n"));

                    firstRainySeasonCrops.add(m);
                } else if (season_type.startsWith("2")) {
                    // Each branch repeats the same seven copied fields and differs only in the
                    // label and target list. A field changed in one branch must be changed in all
                    // six.
                    LinkedHashMap<String, String> m = new LinkedHashMap<>();
                    m.put("season", "Second Rainy Season");
                    m.put("crop", crp.get("c"));
                    m.put("average_yield", crp.get("ay"));
                    m.put("recommended_fert", crp.get("rf"));
                    m.put("avg_yield_with_fertilizer", crp.get("ayf"));
                    m.put("avg_yield_with_manure", crp.get("aym"));
                    m.put("other_nutrients", crp.get("on"));
                    m.put("notes", crp.get("n"));

                    secondRainySeasonCrops.add(m);
                } else if (season_type.startsWith("3")) {
                    LinkedHashMap<String, String> m = new LinkedHashMap<>();
                    m.put("season", "Bi-seasonal (or more)");
                    m.put("crop", crp.get("c"));
                    m.put("average_yield", crp.get("ay"));
                    m.put("recommended_fert", crp.get("rf"));
                    m.put("avg_yield_with_fertilizer", crp.get("ayf"));
                    m.put("avg_yield_with_manure", crp.get("aym"));
                    m.put("other_nutrients", crp.get("on"));
                    m.put("notes", crp.get("n"));

                    biSeasonCrops.add(m);
                } else if (season_type.startsWith("4")) {
                    LinkedHashMap<String, String> m = new LinkedHashMap<>();
                    m.put("season", "Semi-permanent");
                    m.put("crop", crp.get("c"));
                    m.put("average_yield", crp.get("ay"));
                    m.put("recommended_fert", crp.get("rf"));
                    m.put("avg_yield_with_fertilizer", crp.get("ayf"));
                    m.put("avg_yield_with_manure", crp.get("aym"));
                    m.put("other_nutrients", crp.get("on"));
                    m.put("notes", crp.get("n"));

                    semipermanentCrops.add(m);
                } else if (season_type.startsWith("5")) {
                    LinkedHashMap<String, String> m = new LinkedHashMap<>();
                    m.put("season", "Permanent crops");
                    m.put("crop", crp.get("c"));
                    m.put("average_yield", crp.get("ay"));
                    m.put("recommended_fert", crp.get("rf"));
                    m.put("avg_yield_with_fertilizer", crp.get("ayf"));
                    m.put("avg_yield_with_manure", crp.get("aym"));
                    m.put("other_nutrients", crp.get("on"));
                    m.put("notes", crp.get("n"));

                    permanentCrops.add(m);
                } else if (season_type.startsWith("6")) {
                    LinkedHashMap<String, String> m = new LinkedHashMap<>();
                    m.put("season", "Perennial crops");
                    m.put("crop", crp.get("c"));
                    m.put("average_yield", crp.get("ay"));
                    m.put("recommended_fert", crp.get("rf"));
                    m.put("avg_yield_with_fertilizer", crp.get("ayf"));
                    m.put("avg_yield_with_manure", crp.get("aym"));
                    m.put("other_nutrients", crp.get("on"));
                    m.put("notes", crp.get("n"));

                    perennialCrops.add(m);
                }
            }

            // Adding headers with their child counts
            String firstRainySeasonHeader = "First Rainy Season" + " (" + String.valueOf(firstRainySeasonCrops.size()) + ")";
            // Each header ends with its group's final size, so these lines must come after the
            // loop. For example, four records with "2" give "Second Rainy Season (4)", and an
            // empty group still shows "(0)".
            String secondRainySeasonHeader = "Second Rainy Season" + " (" + String.valueOf(secondRainySeasonCrops.size()) + ")";
            String biSeasonHeader = "Bi-seasonal (or more)" + " (" + String.valueOf(biSeasonCrops.size()) + ")";
            String semipermanentHeader = "Semi-permanent" + " (" + String.valueOf(semipermanentCrops.size()) + ")";
            String permanentHeader = "Permanent crops" + " (" + String.valueOf(permanentCrops.size()) + ")";
            String perennialHeader = "Perennial crops" + " (" + String.valueOf(perennialCrops.size()) + ")";

            // The order of these adds is the order the season groups appear on screen.
            listDataHeader.add(firstRainySeasonHeader);
            listDataHeader.add(secondRainySeasonHeader);
            listDataHeader.add(biSeasonHeader);
            listDataHeader.add(semipermanentHeader);
            listDataHeader.add(permanentHeader);
            listDataHeader.add(perennialHeader);

            // The six labels differ, so each header gets its own entry. Any lookup must use these
            // exact strings, including the count.
            listDataChild.put(firstRainySeasonHeader, firstRainySeasonCrops);
            listDataChild.put(secondRainySeasonHeader, secondRainySeasonCrops);
            listDataChild.put(biSeasonHeader, biSeasonCrops);
            listDataChild.put(semipermanentHeader, semipermanentCrops);
            listDataChild.put(permanentHeader, permanentCrops);
            listDataChild.put(perennialHeader, perennialCrops);
        }
    }
}
