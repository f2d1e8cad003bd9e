/*
 * Shows a crop query result as an expandable list grouped by crop type, and offers a web search
 * for any tapped variety. The activity reads a JSON array of string maps from its launching
 * intent, parses it with Gson and passes the parsed list to a nested fragment as a serializable
 * argument. The fragment sorts each record into one of seven buckets by the prefix of its "g"
 * value and renames the short keys to long ones. It then builds the header list and the
 * header-to-children map that the adapter reads. Tapping a child finds the record through those
 * same two structures, builds a search URL from its crop and variety, and opens it from a one-item
 * dialog; the options menu opens the about screen.
 */
package org.zalvomex.kenyacropsfertilizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import utilities.ExpandableCropsListAdapter;

/**
 * Hosts the crop list fragment as its whole content and owns the options menu.
 */
public class CropQueryListResultActivity extends AppCompatActivity {
    private static Activity activity;

    /*
    Store a reference to the calling activity

     */
    public static void setActivity(Activity activity) {
        CropQueryListResultActivity.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crop list JSON string passed in the intent
        String cropListJson = getIntent().getStringExtra("cropListJson");
        // The anonymous TypeToken subclass keeps the full generic type, which erasure would
        // otherwise lose, so Gson builds LinkedHashMap records that keep each object's key order
        // instead of plain maps.
        Type cropListType = new TypeToken<ArrayList<LinkedHashMap<String, String>>>() {
        }.getType();
        // The gson field is declared further down, but instance field initializers run at
        // construction, so it is ready before onCreate. The "cropListJson" extra must be a JSON
        // array of objects whose values are strings, because that is the shape this type asks Gson
        // to produce.
        ArrayList<LinkedHashMap<String, String>> cropListResult = gson.fromJson(cropListJson, cropListType);
        setTitle("Crop List"); // Change the title for this activity.

        // Create the list fragment and add it as our sole content.
        FragmentManager fragmentManager = getFragmentManager();

        // After a rotation or other recreation the framework restores the fragment it already
        // added, so adding another unconditionally would stack a second list on top of the first.
        if (fragmentManager.findFragmentById(android.R.id.content) == null) {
            CropQueryListFragment listFragment = new CropQueryListFragment();  // fragment
            Bundle bundle = new Bundle();
            // ArrayList and LinkedHashMap both implement Serializable, which is what lets the
            // parsed list travel in the argument bundle and be restored with the fragment.
            bundle.putSerializable("cropList", cropListResult);
            listFragment.setArguments(bundle); // Pass the crop list as argument to CropQueryListFragment
            // The fragment is attached to android.R.id.content, so it fills the activity without a
            // layout of its own.
            fragmentManager.beginTransaction().add(android.R.id.content, listFragment).commit();
        }
    }

    /**
     * The fragment has to be public and static with a no-argument constructor, because the
     * framework re-creates it by reflection, and all its data must come from its arguments, not
     * from the enclosing activity.
     */
    public static class CropQueryListFragment extends Fragment {
        private final String TAG = getClass().getSimpleName();
        /**
         * Maps each header string to its records, so a header's exact text, count included, is the
         * lookup key. A HashMap keeps no order, so listDataHeader alone fixes the display order.
         */
        HashMap<String, ArrayList<LinkedHashMap<String, String>>> listDataChild;
        /**
         * Headers in display order; a group's index here is the groupPosition the list view
         * reports on a click.
         */
        List<String> listDataHeader;
        Bundle bundle;
        /**
         * Holds the list taken from the arguments; prepareExpandableCropList reads it and never
         * changes it.
         */
        ArrayList<LinkedHashMap<String, String>> cropListResult; // crop query list received through the fragment arguments

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            super.onActivityCreated(savedInstanceState);

            View rootView = inflater.inflate(R.layout.expandable_list_view, null);
            ExpandableListView expandableListView = rootView.findViewById(R.id.lvExp);
            // Receive the serialized crop list from the arguments
            bundle = this.getArguments();
            // The cast is unchecked; it holds only because onCreate always stores an ArrayList of
            // LinkedHashMap under "cropList". Arguments survive recreation, so this also works
            // when the framework rebuilds the fragment.
            cropListResult = (ArrayList<LinkedHashMap<String, String>>) bundle.getSerializable("cropList");

            // preparing list data
            prepareExpandableCropList();

            // prepareExpandableCropList must run first: it creates listDataHeader and
            // listDataChild, and the adapter and the click handler both read those same instances.
            final ExpandableCropsListAdapter listAdapter = new ExpandableCropsListAdapter(getActivity(), listDataHeader, listDataChild);
            // setting list adapter
            expandableListView.setAdapter(listAdapter);

            // Listview on child click listener
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, int childPosition, long id) {
                    // Finds the tapped record in two steps: groupPosition picks the header string,
                    // which keys into listDataChild, and childPosition picks the record in that
                    // bucket. The indices match because the adapter was built from the same two
                    // structures. The "variety" and "crop" values must be present, since trim is
                    // called on them.
                    String cropVariety = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).get("variety").trim();
                    String crop = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).get("crop").trim();
                    String altitudeMin = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).get("altitude_min");
                    String altitudeMax = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).get("altitude_max");
                    String rainfallMin = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).get("rainfall_min");
                    String rainfallMax = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).get("rainfall_max");

                    // URL-encode crop variety and crop names
                    String cropVarietyEncoded = "";
                    try {
                        // URLEncoder does form encoding, which writes a space as "+" and a literal
                        // "+" as "%2B". Any "+" left in the output therefore stands for a space,
                        // so the replace that follows swaps each one for "%20" and leaves "+" free
                        // to separate search terms.
                        cropVarietyEncoded = URLEncoder.encode(cropVariety, "utf-8");
                        // replace spaces with %20
                        cropVarietyEncoded = cropVarietyEncoded.replace("+", "%20");
                    } catch (UnsupportedEncodingException e) {
                        // The Java platform must support UTF-8, so this branch is not expected to
                        // run. If it did, the encoded value would stay empty and the URL would
                        // simply leave that term out.
                        e.printStackTrace();
                    }

                    String cropEncoded = "";
                    try {
                        cropEncoded = URLEncoder.encode(crop, "utf-8");
                        // replace spaces with %20
                        cropEncoded = cropEncoded.replace("+", "%20");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // The literal "+" signs separate the query terms. For crop "Maize" and variety
                    // "H 614" this gives q=Maize+H%20614+Kenya, so the variety's internal space
                    // stays inside one term.
                    final String googleUrl = "http://www.google.com/search?q=" + cropEncoded + "+" + cropVarietyEncoded + "+Kenya";

                    // Declared final, like googleUrl, so that the dialog listener, an anonymous
                    // inner class, can capture it and set its data only once an item is chosen.
                    final Intent i = new Intent(Intent.ACTION_VIEW);

                    // The dialog's only choice, so index 0 in the listener below maps to this
                    // entry.
                    CharSequence[] googleSearchCharSequence = { " Google Search (Web)" };

                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(String.format("Search for %s (%s) on:", crop, cropVariety));

                    // Passing -1 leaves no item preselected. The listener then fires on the first
                    // tap and gets the tapped index; any index other than 0 does nothing.
                    alertDialogBuilder.setSingleChoiceItems(googleSearchCharSequence, -1, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int item) {
                            switch (item) {
                                case 0:
                                    // Open Google Search for crop + variety name
                                    i.setData(Uri.parse(googleUrl));
                                    // An ACTION_VIEW intent with an http URI is resolved by the
                                    // system to an app that can show web pages.
                                    startActivity(i);
                                    break;

                                default:
                                    break;
                            }
                        }

                    });

                    android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                    // Returning true marks the child click as handled.
                    return true;
                }
            });

            return rootView;
        }

        /**
         * Rebuilds both list structures from cropListResult on every call, dropping earlier
         * contents, so the view always matches the current arguments. Records go into seven
         * buckets, and only the non-empty buckets become headers, in a fixed order.
         */
        private void prepareExpandableCropList() {

            listDataHeader = new ArrayList<String>();
            listDataChild = new HashMap<String, ArrayList<LinkedHashMap<String, String>>>();

            ArrayList<LinkedHashMap<String, String>> grains = new ArrayList<LinkedHashMap<String, String>>();
            ArrayList<LinkedHashMap<String, String>> leguminous = new ArrayList<LinkedHashMap<String, String>>();
            ArrayList<LinkedHashMap<String, String>> oilSeeds = new ArrayList<LinkedHashMap<String, String>>();
            ArrayList<LinkedHashMap<String, String>> rootsTubers = new ArrayList<LinkedHashMap<String, String>>();
            ArrayList<LinkedHashMap<String, String>> fibres = new ArrayList<LinkedHashMap<String, String>>();
            ArrayList<LinkedHashMap<String, String>> horticulture = new ArrayList<LinkedHashMap<String, String>>();
            ArrayList<LinkedHashMap<String, String>> others = new ArrayList<LinkedHashMap<String, String>>();

            // cropListResult must be non-null here. Records keep their input order inside each
            // bucket, because every bucket is an ArrayList appended to in loop order.
            for (LinkedHashMap<String, String> descriptor : cropListResult) {

                // Every record needs a non-null "g" value, because startsWith is called on it. The
                // prefix tests are case-sensitive and the first match wins, so "Grain legumes"
                // would land in grains. A record that matches none of the seven prefixes is left
                // out of the list.
                String group = descriptor.get("g");

                //Grains
                if (group.startsWith("Grain")) {

                    // Each record becomes a new map under longer key names, and the adapter and
                    // the click handler read those names. Being a LinkedHashMap, it keeps the
                    // insertion order below.
                    LinkedHashMap<String, String> cropGroup = new LinkedHashMap<String, String>();

                    // Every group reads the range keys that CropQueryListActivity writes: "minm",
                    // "maxm", "minh", "maxh", "altmin", "altmax", "rmin" and "rmax". A key that is
                    // absent from a record is stored here as a null value.
                    cropGroup.put("groups", descriptor.get("g"));
                    cropGroup.put("growing_period", descriptor.get("gp"));
                    cropGroup.put("crop", descriptor.get("c"));
                    cropGroup.put("variety", descriptor.get("v"));
                    cropGroup.put("min_maturity", descriptor.get("minm"));
                    cropGroup.put("max_maturity", descriptor.get("maxm"));
                    cropGroup.put("min_harvest", descriptor.get("minh"));
                    cropGroup.put("max_harvest", descriptor.get("maxh"));
                    cropGroup.put("altitude_min", descriptor.get("altmin"));
                    cropGroup.put("altitude_max", descriptor.get("altmax"));
                    cropGroup.put("rainfall_min", descriptor.get("rmin"));
                    cropGroup.put("rainfall_max", descriptor.get("rmax"));
                    cropGroup.put("yields", descriptor.get("y"));
                    cropGroup.put("availability", descriptor.get("a"));
                    cropGroup.put("remarks", descriptor.get("r"));

                    // Adding cropGroup to grains
                    grains.add(cropGroup);

                }else if(group.startsWith("Leguminous")){
                    //for leguminous crops
                    LinkedHashMap<String, String> cropGroup = new LinkedHashMap<String, String>();

                    cropGroup.put("groups", descriptor.get("g"));
                    cropGroup.put("growing_period", descriptor.get("gp"));
                    cropGroup.put("crop", descriptor.get("c"));
                    cropGroup.put("variety", descriptor.get("v"));
                    cropGroup.put("min_maturity", descriptor.get("minm"));
                    cropGroup.put("max_maturity", descriptor.get("maxm"));
                    cropGroup.put("min_harvest", descriptor.get("minh"));
                    cropGroup.put("max_harvest", descriptor.get("maxh"));
                    cropGroup.put("altitude_min", descriptor.get("altmin"));
                    cropGroup.put("altitude_max", descriptor.get("altmax"));
                    cropGroup.put("rainfall_min", descriptor.get("rmin"));
                    cropGroup.put("rainfall_max", descriptor.get("rmax"));
                    cropGroup.put("yields", descriptor.get("y"));
                    cropGroup.put("availability", descriptor.get("a"));
                    cropGroup.put("remarks", descriptor.get("r"));

                    // Adding cropGroup to leguminous
                    leguminous.add(cropGroup);
                }else if(group.startsWith("Oil")){
                    //for oil seed crops
                    LinkedHashMap<String, String> cropGroup = new LinkedHashMap<String, String>();

                    cropGroup.put("groups", descriptor.get("g"));
                    cropGroup.put("growing_period", descriptor.get("gp"));
                    cropGroup.put("crop", descriptor.get("c"));
                    cropGroup.put("variety", descriptor.get("v"));
                    cropGroup.put("min_maturity", descriptor.get("minm"));
                    cropGroup.put("max_maturity", descriptor.get("maxm"));
                    cropGroup.put("min_harvest", descriptor.get("minh"));
                    cropGroup.put("max_harvest", descriptor.get("maxh"));
                    cropGroup.put("altitude_min", descriptor.get("altmin"));
                    cropGroup.put("altitude_max", descriptor.get("altmax"));
                    cropGroup.put("rainfall_min", descriptor.get("rmin"));
                    cropGroup.put("rainfall_max", descriptor.get("rmax"));
                    cropGroup.put("yields", descriptor.get("y"));
                    cropGroup.put("availability", descriptor.get("a"));
                    cropGroup.put("remarks", descriptor.get("r"));

                    // Adding cropGroup to oilSeeds
                    oilSeeds.add(cropGroup);
                }else if(group.startsWith("Roots")){
                    //for roots and tubers crops
                    LinkedHashMap<String, String> cropGroup = new LinkedHashMap<String, String>();

                    cropGroup.put("groups", descriptor.get("g"));
                    cropGroup.put("growing_period", descriptor.get("gp"));
                    cropGroup.put("crop", descriptor.get("c"));
                    cropGroup.put("variety", descriptor.get("v"));
                    cropGroup.put("min_maturity", descriptor.get("minm"));
                    cropGroup.put("max_maturity", descriptor.get("maxm"));
                    cropGroup.put("min_harvest", descriptor.get("minh"));
                    cropGroup.put("max_harvest", descriptor.get("maxh"));
                    cropGroup.put("altitude_min", descriptor.get("altmin"));
                    cropGroup.put("altitude_max", descriptor.get("altmax"));
                    cropGroup.put("rainfall_min", descriptor.get("rmin"));
                    cropGroup.put("rainfall_max", descriptor.get("rmax"));
                    cropGroup.put("yields", descriptor.get("y"));
                    cropGroup.put("availability", descriptor.get("a"));
                    cropGroup.put("remarks", descriptor.get("r"));

                    // Adding cropGroup to rootsTubers
                    rootsTubers.add(cropGroup);
                }else if(group.startsWith("Fibre")){
                    //for fibre crops
                    LinkedHashMap<String, String> cropGroup = new LinkedHashMap<String, String>();

                    cropGroup.put("groups", descriptor.get("g"));
                    cropGroup.put("growing_period", descriptor.get("gp"));
                    cropGroup.put("crop", descriptor.get("c"));
                    cropGroup.put("variety", descriptor.get("v"));
                    cropGroup.put("min_maturity", descriptor.get("minm"));
                    cropGroup.put("max_maturity", descriptor.get("maxm"));
                    cropGroup.put("min_harvest", descriptor.get("minh"));
                    cropGroup.put("max_harvest", descriptor.get("maxh"));
                    cropGroup.put("altitude_min", descriptor.get("altmin"));
                    cropGroup.put("altitude_max", descriptor.get("altmax"));
                    cropGroup.put("rainfall_min", descriptor.get("rmin"));
                    cropGroup.put("rainfall_max", descriptor.get("rmax"));
                    cropGroup.put("yields", descriptor.get("y"));
                    cropGroup.put("availability", descriptor.get("a"));
                    cropGroup.put("remarks", descriptor.get("r"));

                    // Adding cropGroup to fibres
                    fibres.add(cropGroup);
                }else if(group.startsWith("Horticulture")){
                    //for horticultural crops
                    LinkedHashMap<String, String> cropGroup = new LinkedHashMap<String, String>();

                    cropGroup.put("groups", descriptor.get("g"));
                    cropGroup.put("growing_period", descriptor.get("gp"));
                    cropGroup.put("crop", descriptor.get("c"));
                    cropGroup.put("variety", descriptor.get("v"));
                    cropGroup.put("min_maturity", descriptor.get("minm"));
                    cropGroup.put("max_maturity", descriptor.get("maxm"));
                    cropGroup.put("min_harvest", descriptor.get("minh"));
                    cropGroup.put("max_harvest", descriptor.get("maxh"));
                    cropGroup.put("altitude_min", descriptor.get("altmin"));
                    cropGroup.put("altitude_max", descriptor.get("altmax"));
                    cropGroup.put("rainfall_min", descriptor.get("rmin"));
                    cropGroup.put("rainfall_max", descriptor.get("rmax"));
                    cropGroup.put("yields", descriptor.get("y"));
                    cropGroup.put("availability", descriptor.get("a"));
                    cropGroup.put("remarks", descriptor.get("r"));

                    // Adding cropGroup to horticulture
                    horticulture.add(cropGroup);
                }else if(group.startsWith("Other")){
                    //for Other Cash Crops and Fruits
                    LinkedHashMap<String, String> cropGroup = new LinkedHashMap<String, String>();

                    cropGroup.put("groups", descriptor.get("g"));
                    cropGroup.put("growing_period", descriptor.get("gp"));
                    cropGroup.put("crop", descriptor.get("c"));
                    cropGroup.put("variety", descriptor.get("v"));
                    cropGroup.put("min_maturity", descriptor.get("minm"));
                    cropGroup.put("max_maturity", descriptor.get("maxm"));
                    cropGroup.put("min_harvest", descriptor.get("minh"));
                    cropGroup.put("max_harvest", descriptor.get("maxh"));
                    cropGroup.put("altitude_min", descriptor.get("altmin"));
                    cropGroup.put("altitude_max", descriptor.get("altmax"));
                    cropGroup.put("rainfall_min", descriptor.get("rmin"));
                    cropGroup.put("rainfall_max", descriptor.get("rmax"));
                    cropGroup.put("yields", descriptor.get("y"));
                    cropGroup.put("availability", descriptor.get("a"));
                    cropGroup.put("remarks", descriptor.get("r"));

                    // Adding cropGroup to others
                    others.add(cropGroup);
                }

            }

            // Header, Child data
            if(grains.size() > 0){
                // The header shows the bucket's size: three grain records give "Grain crops (3)".
                // Each group's label differs, so the seven possible keys are distinct and none
                // replaces another in listDataChild.
                String grainsHeader = "Grain crops (" + String.valueOf(grains.size()) + ")";
                listDataHeader.add(grainsHeader);
                listDataChild.put(grainsHeader, grains);
            }
            // Each bucket is checked in turn, so a missing bucket shifts the later headers up one
            // position; group positions come from this list, not from fixed slots.
            if(leguminous.size() > 0){
                String leguminousHeader = "Leguminous crops (" + String.valueOf(leguminous.size()) + ")";
                listDataHeader.add(leguminousHeader);
                listDataChild.put(leguminousHeader, leguminous);
            }
            if(oilSeeds.size() > 0){
                String oilSeedsHeader = "Oil seed crops (" + String.valueOf(oilSeeds.size()) + ")";
                listDataHeader.add(oilSeedsHeader);
                listDataChild.put(oilSeedsHeader, oilSeeds);
            }
            if(rootsTubers.size() > 0){
                String rootsTubersHeader = "Roots/Tuber crops (" + String.valueOf(rootsTubers.size()) + ")";
                listDataHeader.add(rootsTubersHeader);
                listDataChild.put(rootsTubersHeader, rootsTubers);
            }
            if(fibres.size() > 0){
                String fibresHeader = "Fibre crops (" + String.valueOf(fibres.size()) + ")";
                listDataHeader.add(fibresHeader);
                listDataChild.put(fibresHeader, fibres);
            }
            if(horticulture.size() > 0){
                String horticultureHeader = "Horticulture crops (" + String.valueOf(horticulture.size()) + ")";
                listDataHeader.add(horticultureHeader);
                listDataChild.put(horticultureHeader, horticulture);
            }
            if(others.size() > 0){
                String othersHeader = "Other cash crops and fruits (" + String.valueOf(others.size()) + ")";
                listDataHeader.add(othersHeader);
                listDataChild.put(othersHeader, others);
            }

        }
    }

    /**
     * Shared by onCreate to turn the intent's JSON string into the record list.
     */
    Gson gson = new Gson();   //Gson Parser

    private final String TAG = this.getClass().getSimpleName(); // Log Identifier



    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crop_list, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Only the about item is handled here; every other item, the action bar's home button
        // included, goes to the superclass.
        switch (id) {
            case R.id.menu_about:
                aboutPage();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void aboutPage(){
        // Starts AboutPage with an explicit intent on top of this activity, so Back returns to the
        // crop list.
        startActivity(new Intent(this, AboutPage.class));
    }
}
