/*
 * Lets the user narrow crop varieties with three cascading spinner filters (crop group, crop and
 * growing period), then opens a result screen with the matching rows. Choosing a group runs
 * GetCrops, which refills the crop spinner. Choosing a crop runs GetGrowingPeriod, which refills
 * the period spinner. cropVarietyOnclick runs GetCropVariety with the three current choices. The
 * selection fields and the database handle opened in onCreate are shared state read by these
 * tasks, and the value "All" means no filter on that column. Each task shows a progress dialog
 * before its query runs off the UI thread and dismisses it after updating the UI.
 */
package org.zalvomex.kenyacropsfertilizer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import dbUtils.DatabaseAccess;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.spatialite.database.SQLiteDatabase;

public class CropQueryListActivity extends AppCompatActivity {
    /**
     * Log tag shared by the inner tasks, which log an error when a query returns no rows and then
     * carry on with what they have.
     */
    private static final String TAG = "CropQueryListActivity";

    /**
     * Opened once in onCreate and then read by each task's doInBackground on a background thread,
     * so it must be open before any spinner listener can start a task.
     */
    private SQLiteDatabase database;
    private DatabaseAccess databaseAccess;

    /**
     * Current filter values, where the string "All" means that column is not filtered. They start
     * as "All", so running the variety query before touching any spinner matches every row.
     */
    private String cropGroup = "All";
    private String crop = "All";
    private String growingPeriod = "All";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_query_list);

        // The open handle is kept in the database field. The listeners registered below start
        // tasks that query it, so this has to happen before them.
        databaseAccess = DatabaseAccess.getInstance(this);
        database = databaseAccess.open();

        //crop group spinner
        Spinner cropGroupSpinner = findViewById(R.id.crop_group_spinner);
        // The group choices come from a static string resource. The crop and period spinners get
        // their adapters at run time from query results.
        ArrayAdapter<CharSequence> cropGroupAdapter = ArrayAdapter.createFromResource(this,
                R.array.crop_group_array, android.R.layout.simple_spinner_item);
        cropGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cropGroupSpinner.setAdapter(cropGroupAdapter);

        // Each group choice records the group and reloads the crop list for it. The crop spinner
        // then gets a fresh adapter, which drives the next step of the cascade.
        cropGroupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selection = cropGroupSpinner.getSelectedItem().toString();
                // Stored before the task starts so the crop listener, which passes this field to
                // GetGrowingPeriod, sees the group that is now selected.
                cropGroup = selection;
                //call the crop fetch
                new GetCrops().execute(selection);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                //intentionally left blank
            }
        });

        //crop spinner
        final Spinner cropSpinner = findViewById(R.id.crop_spinner);
        // The crop spinner has no adapter, and so no items, until GetCrops finishes. This listener
        // therefore only has entries to report once the query results are in place.
        cropSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selection = cropSpinner.getSelectedItem().toString();
                // The group is passed from the field as it stands now, while the crop travels as
                // the execute argument. GetGrowingPeriod keeps its own copy of the group, so a
                // later group change does not alter a query already running.
                crop = selection;
                //call the growing period fetch
                new GetGrowingPeriod(cropGroup).execute(selection);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                //intentionally left blank
            }
        });

        //growing period spinner
        Spinner growingPeriodSpinner = findViewById(R.id.growing_period_spinner);
        // Only records the period and starts no query. The period is the last filter and is read
        // only when cropVarietyOnclick builds GetCropVariety.
        growingPeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selection = growingPeriodSpinner.getSelectedItem().toString();
                growingPeriod = selection;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                //intentionally left blank
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating into the passed menu adds the items whose ids onOptionsItemSelected checks
        // for.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_crop_list,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the about item is handled here, and returning true marks the event consumed. Any
        // other id falls through to the default handling.
        if (id == R.id.menu_about){
            aboutPage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs.
     * Snapshots the three filter fields into a new task, so changes made while it runs do not
     * affect its query.
     */
    public void cropVarietyOnclick(View view) {

        new GetCropVariety(cropGroup, crop, growingPeriod).execute();

    }

    /**
     * Opens AboutPage on top of this screen without finishing this activity, so going back returns
     * here.
     */
    private void aboutPage() {
        Intent i  = new Intent(this,AboutPage.class);
        startActivity(i);
    }

    /**
     * Loads the distinct growing periods allowed by a group and a crop and installs them as the
     * choices of the growing period spinner. The group comes through the constructor and the crop
     * as the single execute argument.
     */
    public class GetGrowingPeriod extends AsyncTask<String, String, List<String>>{
        /**
         * Built when the task object is created, which in this class happens inside a UI listener,
         * so the dialog belongs to this activity's window.
         */
        final ProgressDialog pd = new ProgressDialog(CropQueryListActivity.this);
        String cropGroup;
        GetGrowingPeriod(String cropGroup){
            this.cropGroup = cropGroup;
        }

        @Override
        protected void onPreExecute() {
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setTitle("Querying growing periods.");
            pd.setMessage("Loading.........");
            // The window background is set before show(), so the dialog appears with it from the
            // start.
            pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
            pd.setIndeterminate(false);
            pd.show();
        }

        @Override
        protected List<String> doInBackground(String... strings) {
            // Only the first argument is read, and the only call in this class passes exactly one
            // string.
            String crop = strings[0];
            List<String> growingPeriodList = new ArrayList<>();
            // "All" goes first, so it is index 0 of the period spinner and the entry selected by
            // default. It stays there even when the query finds nothing.
            growingPeriodList.add("All");
            // The branch picks which columns to filter on, and an "All" value drops that column
            // from the where clause. For example, group "All" with a chosen crop takes the second
            // branch and filters by crop alone, with the crop as the only bound parameter.
            if (cropGroup.equals("All") && crop.equals("All")){
                Cursor cursor = database.rawQuery(
                        "select distinct(growing_period) as g from crops", null
                );
                // With no rows, the list stays as just "All" and an error is logged. moveToNext
                // starts before the first row, so the loop reads each row once.
                if (cursor.getCount() >0) {
                    while (cursor.moveToNext()) {
                        growingPeriodList.add(cursor.getString(0));
                    }
                }else{
                    Log.e(TAG,"No growing period list");
                }
                // Each branch closes its own cursor before the list is returned.
                cursor.close();
            }else if (cropGroup.equals("All") && !crop.equals("All")){
                // Values are bound through ? parameters rather than concatenated into the SQL, so
                // the spinner text is matched literally.
                Cursor cursor = database.rawQuery(
                        "select distinct(growing_period) as g from crops where crop = ? order by g asc",
                        new String[]{crop});
                if (cursor.getCount() >0) {
                    while (cursor.moveToNext()) {
                        growingPeriodList.add(cursor.getString(0));
                    }
                }else{
                    Log.e(TAG,"No growing period list");
                }
                cursor.close();

            }else if (!cropGroup.equals("All") && crop.equals("All")){
                // A chosen group with crop "All" lists every period used by any crop in that
                // group.
                Cursor cursor = database.rawQuery(
                        "select distinct(growing_period) as g from crops where groups = ? order by g asc",
                        new String[]{cropGroup});
                if (cursor.getCount() >0) {
                    while (cursor.moveToNext()) {
                        growingPeriodList.add(cursor.getString(0));
                    }
                }else{
                    Log.e(TAG,"No growing period list");
                }
                cursor.close();
            }else if (!cropGroup.equals("All") && !crop.equals("All")){
                // Both filters set: only the periods of that crop within that group. The group is
                // bound first to match the order of the placeholders.
                Cursor cursor = database.rawQuery(
                        "select distinct(growing_period) as g from crops where groups = ?  and crop = ? order by g asc",
                        new String[]{cropGroup,crop});
                if (cursor.getCount() >0) {
                    while (cursor.moveToNext()) {
                        growingPeriodList.add(cursor.getString(0));
                    }
                }else{
                    Log.e(TAG,"No growing period list");
                }
                cursor.close();
            }else {
                Cursor cursor = database.rawQuery(
                        "select distinct(growing_period) as g from crops where groups = ?  and crop = ? order by g asc",
                        new String[]{cropGroup,crop});
                if (cursor.getCount() >0) {
                    while (cursor.moveToNext()) {
                        growingPeriodList.add(cursor.getString(0));
                    }
                }else{
                    Log.e(TAG,"No growing period list");
                }
                cursor.close();
            }

            // Handed to onPostExecute on the UI thread.
            return growingPeriodList;
        }

        @Override
        protected void onPostExecute(List<String> growingPeriodList) {
            // A new adapter replaces the old list entirely, so periods from an earlier crop choice
            // do not linger. The listener registered in onCreate stays attached to the spinner
            // across the adapter change.
            Spinner growingPeriodSpinner = findViewById(R.id.growing_period_spinner);
            ArrayAdapter<String> growingPeriodAdapter = new ArrayAdapter<>(CropQueryListActivity.this, android.R.layout.simple_spinner_item, growingPeriodList);
            growingPeriodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            growingPeriodSpinner.setAdapter(growingPeriodAdapter);

            // Dismissed after the adapter is set, so the dialog covers both the query and the
            // spinner refresh.
            pd.dismiss();
        }
    }

    /**
     * Loads the distinct crop names for the group passed as the execute argument and makes them
     * the crop spinner's choices. Unlike the other two tasks, it takes no constructor arguments.
     */
    public class GetCrops extends AsyncTask<String, String, List<String>>{
        final ProgressDialog pd = new ProgressDialog(CropQueryListActivity.this);
        @Override
        protected void onPreExecute() {
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setTitle("Querying crops.");
            pd.setMessage("Loading.........");
            pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
            pd.setIndeterminate(false);
            pd.show();
        }

        @Override
        protected List<String> doInBackground(String... strings) {

            // This argument is the crop group selection passed from the group spinner listener.
            String cropGroup = strings[0];
            List<String> cropList = new ArrayList<>();
            // "All" is inserted first, so the crop spinner starts on it, and the period lookup for
            // that default covers the whole group.
            cropList.add("All");
            // Group "All" lists every crop in the table. Any other group is bound as a parameter
            // to the where clause. Both queries sort by the aliased name c.
            if (cropGroup.equals("All")) {
                Cursor cursor = database.rawQuery(
                        "select distinct(crop) as c from crops order by c asc",
                        null);
                // An empty result leaves only "All" in the list and logs an error.
                if (cursor.getCount() >0) {
                    while (cursor.moveToNext()) {
                        cropList.add(cursor.getString(0));
                    }
                }else{
                    Log.e(TAG,"No cropList");
                }
                cursor.close();

            }else{
                Cursor cursor = database.rawQuery(
                        "select distinct(crop) as c from crops where groups = ? order by c asc",
                        new String[]{cropGroup});
                if (cursor.getCount() >0) {
                    while (cursor.moveToNext()) {
                        cropList.add(cursor.getString(0));
                    }
                }else{
                    Log.e(TAG,"No cropList");
                }
                cursor.close();

            }

            // Returned to onPostExecute, which runs on the UI thread where the spinner may be
            // touched.
            return cropList;

        }

        @Override
        protected void onPostExecute(List<String> cropList) {

            Spinner cropSpinner = findViewById(R.id.crop_spinner);
            // Replacing the adapter resets the crop choice, so a crop from a previously selected
            // group cannot stay selected.
            ArrayAdapter<String> cropSpinnerAdapter = new ArrayAdapter<>(CropQueryListActivity.this, android.R.layout.simple_spinner_item, cropList);
            cropSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cropSpinner.setAdapter(cropSpinnerAdapter);

            // Closed after the spinner refresh, matching the show in onPreExecute.
            pd.dismiss();

        }
    }

    /**
     * Fetches the full variety rows matching the three filters and turns each into a key-value
     * map. It then opens the result screen with the whole list encoded as JSON. The filter values
     * are fixed in the constructor, so the execute call needs no arguments.
     */
    public class GetCropVariety extends AsyncTask<String, String, List<LinkedHashMap<String,String>>>{
        final ProgressDialog pd = new ProgressDialog(CropQueryListActivity.this);
        String cropGroup;
        String crop;
        String growingPeriod;
        //constructor
        GetCropVariety(String cropGroup, String crop, String growingPeriod){
            // Copies of the activity's filter fields taken when the task was built.
            this.cropGroup = cropGroup;
            this.crop = crop;
            this.growingPeriod = growingPeriod;
        }
        @Override
        protected void onPreExecute() {
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setTitle("Querying crop.");
            pd.setMessage("Loading.........");
            pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
            pd.setIndeterminate(false);
            pd.show();
        }

        @Override
        protected List<LinkedHashMap<String, String>> doInBackground(String... strings) {

            // No "All" entry here: this list holds real rows only and may come back empty.
            List<LinkedHashMap<String, String >> cropList = new ArrayList<>();
            // Each of the three filters is either "All" or a value, giving eight combinations, and
            // each has its own query listing fifteen columns in the same order. For example, group
            // "All", a chosen crop and period "All" takes the third branch, whose only bound
            // parameter is the crop.
            if (cropGroup.equals("All") && crop.equals("All") && growingPeriod.equals("All")){
                Cursor cursor = database.rawQuery(
                        "select (variety) as v, groups, growing_period, crop, min_maturity, max_maturity, min_harvest, max_harvest, altitude_min, altitude_max, rainfall_min, rainfall_max, yields, availability, remarks from crops order by v asc",
                        null);
                // With no matching rows an error is logged and the empty list is still returned,
                // so the result screen opens with an empty array.
                if (cursor.getCount() >0) {
                    while (cursor.moveToNext()) {
                        // A LinkedHashMap keeps keys in insertion order, so each JSON object lists
                        // its fields in the same order as the select list.
                        LinkedHashMap<String, String > hashMap = new LinkedHashMap<>();
                        // Each key receives the column at a fixed index of the select list: index
                        // 0, variety, goes under v, and index 14, remarks, goes under r. Changing
                        // the select list means changing these indexes too.
                        hashMap.put("v", cursor.getString(0));
                        hashMap.put("g", cursor.getString(1));
                        hashMap.put("gp", cursor.getString(2));
                        hashMap.put("c", cursor.getString(3));
                        hashMap.put("minm", cursor.getString(4));
                        hashMap.put("maxm", cursor.getString(5));
                        hashMap.put("minh", cursor.getString(6));
                        hashMap.put("maxh", cursor.getString(7));
                        hashMap.put("altmin", cursor.getString(8));
                        hashMap.put("altmax", cursor.getString(9));
                        hashMap.put("rmin", cursor.getString(10));
                        hashMap.put("rmax", cursor.getString(11));
                        hashMap.put("y", cursor.getString(12));
                        hashMap.put("a", cursor.getString(13));
                        hashMap.put("r", cursor.getString(14));
                        // One map per row, in the order set by sorting on the alias v.
                        cropList.add(hashMap);
                    }
                }else {
                    Log.e(TAG, "No crop variety");
                }
                cursor.close();

            }else if (cropGroup.equals("All") && crop.equals("All") && !growingPeriod.equals("All")) {
                // Growing period alone, with the chosen period as the only bound parameter.
                Cursor cursor = database.rawQuery(
                        "select (variety) as v, groups, growing_period, crop, min_maturity, max_maturity, min_harvest, max_harvest, altitude_min, altitude_max, rainfall_min, rainfall_max, yields, availability, remarks from crops where growing_period = ? order by v asc",
                        new String[]{growingPeriod});
                if (cursor.getCount() >0) {
                    while (cursor.moveToNext()) {
                        LinkedHashMap<String, String > hashMap = new LinkedHashMap<>();
                        hashMap.put("v", cursor.getString(0));
                        hashMap.put("g", cursor.getString(1));
                        hashMap.put("gp", cursor.getString(2));
                        hashMap.put("c", cursor.getString(3));
                        hashMap.put("minm", cursor.getString(4));
                        hashMap.put("maxm", cursor.getString(5));
                        hashMap.put("minh", cursor.getString(6));
                        hashMap.put("maxh", cursor.getString(7));
                        hashMap.put("altmin", cursor.getString(8));
                        hashMap.put("altmax", cursor.getString(9));
                        hashMap.put("rmin", cursor.getString(10));
                        hashMap.put("rmax", cursor.getString(11));
                        hashMap.put("y", cursor.getString(12));
                        hashMap.put("a", cursor.getString(13));
                        hashMap.put("r", cursor.getString(14));
                        cropList.add(hashMap);
                    }
                }else {
                    // The same message text is logged for most of the empty results in this
                    // method.
                    Log.e(TAG, "No growing period list");
                }
                cursor.close();

            }else if (cropGroup.equals("All") && !crop.equals("All") && growingPeriod.equals("All")) {
                Cursor cursor = database.rawQuery(
                        "select (variety) as v, groups, growing_period, crop, min_maturity, max_maturity, min_harvest, max_harvest, altitude_min, altitude_max, rainfall_min, rainfall_max, yields, availability, remarks from crops where crop = ? order by v asc",
                        new String[]{crop});
                if (cursor.getCount() >0) {
                    while (cursor.moveToNext()) {
                        LinkedHashMap<String, String > hashMap = new LinkedHashMap<>();
                        hashMap.put("v", cursor.getString(0));
                        hashMap.put("g", cursor.getString(1));
                        hashMap.put("gp", cursor.getString(2));
                        hashMap.put("c", cursor.getString(3));
                        hashMap.put("minm", cursor.getString(4));
                        hashMap.put("maxm", cursor.getString(5));
                        hashMap.put("minh", cursor.getString(6));
                        hashMap.put("maxh", cursor.getString(7));
                        hashMap.put("altmin", cursor.getString(8));
                        hashMap.put("altmax", cursor.getString(9));
                        hashMap.put("rmin", cursor.getString(10));
                        hashMap.put("rmax", cursor.getString(11));
                        hashMap.put("y", cursor.getString(12));
                        hashMap.put("a", cursor.getString(13));
                        hashMap.put("r", cursor.getString(14));
                        cropList.add(hashMap);
                    }
                }else {
                    Log.e(TAG, "No growing period list");
                }
                cursor.close();

            }else if (!cropGroup.equals("All") && crop.equals("All") && growingPeriod.equals("All")) {
                // Group alone, filtering on the groups column.
                Cursor cursor = database.rawQuery(
                        "select (variety) as v, groups, growing_period, crop, min_maturity, max_maturity, min_harvest, max_harvest, altitude_min, altitude_max, rainfall_min, rainfall_max, yields, availability, remarks from crops where groups = ? order by v asc",
                        new String[]{cropGroup});
                if (cursor.getCount() >0) {
                    while (cursor.moveToNext()) {
                        LinkedHashMap<String, String > hashMap = new LinkedHashMap<>();
                        hashMap.put("v", cursor.getString(0));
                        hashMap.put("g", cursor.getString(1));
                        hashMap.put("gp", cursor.getString(2));
                        hashMap.put("c", cursor.getString(3));
                        hashMap.put("minm", cursor.getString(4));
                        hashMap.put("maxm", cursor.getString(5));
                        hashMap.put("minh", cursor.getString(6));
                        hashMap.put("maxh", cursor.getString(7));
                        hashMap.put("altmin", cursor.getString(8));
                        hashMap.put("altmax", cursor.getString(9));
                        hashMap.put("rmin", cursor.getString(10));
                        hashMap.put("rmax", cursor.getString(11));
                        hashMap.put("y", cursor.getString(12));
                        hashMap.put("a", cursor.getString(13));
                        hashMap.put("r", cursor.getString(14));
                        cropList.add(hashMap);
                    }
                }else {
                    Log.e(TAG, "No growing period list");
                }
                cursor.close();

            }else if (!cropGroup.equals("All") && crop.equals("All") && !growingPeriod.equals("All")) {
                // Group and period, with parameters bound in placeholder order: group, then
                // period.
                Cursor cursor = database.rawQuery(
                        "select (variety) as v, groups, growing_period, crop, min_maturity, max_maturity, min_harvest, max_harvest, altitude_min, altitude_max, rainfall_min, rainfall_max, yields, availability, remarks from crops where groups = ? and  growing_period = ? order by v asc",
                        new String[]{cropGroup, growingPeriod});
                if (cursor.getCount() >0) {
                    while (cursor.moveToNext()) {
                        LinkedHashMap<String, String > hashMap = new LinkedHashMap<>();
                        hashMap.put("v", cursor.getString(0));
                        hashMap.put("g", cursor.getString(1));
                        hashMap.put("gp", cursor.getString(2));
                        hashMap.put("c", cursor.getString(3));
                        hashMap.put("minm", cursor.getString(4));
                        hashMap.put("maxm", cursor.getString(5));
                        hashMap.put("minh", cursor.getString(6));
                        hashMap.put("maxh", cursor.getString(7));
                        hashMap.put("altmin", cursor.getString(8));
                        hashMap.put("altmax", cursor.getString(9));
                        hashMap.put("rmin", cursor.getString(10));
                        hashMap.put("rmax", cursor.getString(11));
                        hashMap.put("y", cursor.getString(12));
                        hashMap.put("a", cursor.getString(13));
                        hashMap.put("r", cursor.getString(14));
                        cropList.add(hashMap);
                    }
                }else {
                    Log.e(TAG, "No growing period list");
                }
                cursor.close();

            }else if (!cropGroup.equals("All") && !crop.equals("All") && growingPeriod.equals("All")) {
                // Group and crop, with any growing period.
                Cursor cursor = database.rawQuery(
                        "select (variety) as v, groups, growing_period, crop, min_maturity, max_maturity, min_harvest, max_harvest,  altitude_min, altitude_max, rainfall_min, rainfall_max, yields, availability, remarks from crops where groups = ? and  crop = ? order by v asc",
                        new String[]{cropGroup, crop});
                if (cursor.getCount() >0) {
                    while (cursor.moveToNext()) {
                        LinkedHashMap<String, String > hashMap = new LinkedHashMap<>();
                        hashMap.put("v", cursor.getString(0));
                        hashMap.put("g", cursor.getString(1));
                        hashMap.put("gp", cursor.getString(2));
                        hashMap.put("c", cursor.getString(3));
                        hashMap.put("minm", cursor.getString(4));
                        hashMap.put("maxm", cursor.getString(5));
                        hashMap.put("minh", cursor.getString(6));
                        hashMap.put("maxh", cursor.getString(7));
                        hashMap.put("altmin", cursor.getString(8));
                        hashMap.put("altmax", cursor.getString(9));
                        hashMap.put("rmin", cursor.getString(10));
                        hashMap.put("rmax", cursor.getString(11));
                        hashMap.put("y", cursor.getString(12));
                        hashMap.put("a", cursor.getString(13));
                        hashMap.put("r", cursor.getString(14));
                        cropList.add(hashMap);
                    }
                }else {
                    Log.e(TAG, "No growing period list");
                }
                cursor.close();

            }else if (cropGroup.equals("All") && !crop.equals("All") && !growingPeriod.equals("All")) {
                // Crop and period, with any group; parameters are crop, then period.
                Cursor cursor = database.rawQuery(
                        "select (variety) as v, groups, growing_period, crop, min_maturity, max_maturity, min_harvest, max_harvest, altitude_min, altitude_max, rainfall_min, rainfall_max, yields, availability, remarks from crops where crop = ? and growing_period = ? order by v asc",
                        new String[]{crop, growingPeriod});
                if (cursor.getCount() >0) {
                    while (cursor.moveToNext()) {
                        LinkedHashMap<String, String > hashMap = new LinkedHashMap<>();
                        hashMap.put("v", cursor.getString(0));
                        hashMap.put("g", cursor.getString(1));
                        hashMap.put("gp", cursor.getString(2));
                        hashMap.put("c", cursor.getString(3));
                        hashMap.put("minm", cursor.getString(4));
                        hashMap.put("maxm", cursor.getString(5));
                        hashMap.put("minh", cursor.getString(6));
                        hashMap.put("maxh", cursor.getString(7));
                        hashMap.put("altmin", cursor.getString(8));
                        hashMap.put("altmax", cursor.getString(9));
                        hashMap.put("rmin", cursor.getString(10));
                        hashMap.put("rmax", cursor.getString(11));
                        hashMap.put("y", cursor.getString(12));
                        hashMap.put("a", cursor.getString(13));
                        hashMap.put("r", cursor.getString(14));
                        cropList.add(hashMap);
                    }
                }else {
                    Log.e(TAG, "No growing period list");
                }
                cursor.close();

            }else if (!cropGroup.equals("All") && !crop.equals("All") && !growingPeriod.equals("All")) {
                // All three filters set, with three parameters in placeholder order: group, crop,
                // period.
                Cursor cursor = database.rawQuery(
                        "select (variety) as v, groups, growing_period, crop, min_maturity, max_maturity, min_harvest, max_harvest, altitude_min, altitude_max, rainfall_min, rainfall_max, yields, availability, remarks from crops where groups = ? and crop = ? and growing_period = ? order by v asc",
                        new String[]{cropGroup, crop, growingPeriod});
                if (cursor.getCount() >0) {
                    while (cursor.moveToNext()) {
                        LinkedHashMap<String, String > hashMap = new LinkedHashMap<>();
                        hashMap.put("v", cursor.getString(0));
                        hashMap.put("g", cursor.getString(1));
                        hashMap.put("gp", cursor.getString(2));
                        hashMap.put("c", cursor.getString(3));
                        hashMap.put("minm", cursor.getString(4));
                        hashMap.put("maxm", cursor.getString(5));
                        hashMap.put("minh", cursor.getString(6));
                        hashMap.put("maxh", cursor.getString(7));
                        hashMap.put("altmin", cursor.getString(8));
                        hashMap.put("altmax", cursor.getString(9));
                        hashMap.put("rmin", cursor.getString(10));
                        hashMap.put("rmax", cursor.getString(11));
                        hashMap.put("y", cursor.getString(12));
                        hashMap.put("a", cursor.getString(13));
                        hashMap.put("r", cursor.getString(14));
                        cropList.add(hashMap);
                    }
                }else {
                    Log.e(TAG, "No growing period list");
                }
                cursor.close();

            }else {
                Cursor cursor = database.rawQuery(
                        "select (variety) as v, groups, growing_period, crop, min_maturity, max_maturity, min_harvest, max_harvest, altitude_min, altitude_max, rainfall_min, rainfall_max, yields, availability, remarks from crops order by v asc",
                        null);
                if (cursor.getCount() >0) {
                    while (cursor.moveToNext()) {
                        LinkedHashMap<String, String > hashMap = new LinkedHashMap<>();
                        hashMap.put("v", cursor.getString(0));
                        hashMap.put("g", cursor.getString(1));
                        hashMap.put("gp", cursor.getString(2));
                        hashMap.put("c", cursor.getString(3));
                        hashMap.put("minm", cursor.getString(4));
                        hashMap.put("maxm", cursor.getString(5));
                        hashMap.put("minh", cursor.getString(6));
                        hashMap.put("maxh", cursor.getString(7));
                        hashMap.put("altmin", cursor.getString(8));
                        hashMap.put("altmax", cursor.getString(9));
                        hashMap.put("rmin", cursor.getString(10));
                        hashMap.put("rmax", cursor.getString(11));
                        hashMap.put("y", cursor.getString(12));
                        hashMap.put("a", cursor.getString(13));
                        hashMap.put("r", cursor.getString(14));
                        cropList.add(hashMap);
                    }
                }else {
                    Log.e(TAG, "No growing period list");
                }
                cursor.close();

            }

            // Returned to onPostExecute on the UI thread.
            return cropList;
        }

        @Override
        protected void onPostExecute(List<LinkedHashMap<String, String>> cropList) {

            Gson gson = new Gson();
            // Gson turns each map into a JSON object named by the short keys, and the list into an
            // array. An empty list becomes an empty array.
            String cropListJson = gson.toJson(cropList);

            Intent i = new Intent(CropQueryListActivity.this, CropQueryListResultActivity.class);
            // The whole list goes as one string extra under the key cropListJson, which the result
            // activity must read back under the same name.
            i.putExtra("cropListJson",cropListJson);
            // The result screen is started even when no rows matched.
            startActivity(i);

            // startActivity returns without waiting for the new screen, so the dialog closes as
            // the result screen opens.
            pd.dismiss();
        }
    }

}
