/*
 * Shows the details of one agro-ecological zone. The activity gets JSON strings as intent extras,
 * turns them back into maps and lists with Gson, and gives them to a list fragment as serializable
 * arguments. The fragment builds a header with zone and soil text and a monthly rainfall bar
 * chart. Below the header it lists four rows that open crop or fertilizer screens. Picking a year
 * in the spinner waits one second, then runs an AsyncTask that fetches twelve monthly values and
 * redraws the chart. The shared series field holds the bars on screen, so each redraw can remove
 * them first.
 */
package org.zalvomex.kenyacropsfertilizer;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import utilities.AEZCropsCustomArrayAdapter;

/**
 * Host activity that decodes the zone data and adds the fragment that displays it. It has no
 * layout of its own.
 */
public class AEZAndCropListActivity extends AppCompatActivity {
    /**
     * One Gson instance, used by onCreate to parse every extra.
     */
    Gson gson = new Gson();
    private String vegTitle;
    private final String TAG = getClass().getSimpleName();

    /**
     * Map key for each row label in the fragment's listItems, which are handed to
     * AEZCropsCustomArrayAdapter.
     */
    public static final String KEY_MAJOR_DISPLAY         = "keyDisplay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every extra is a JSON string. Latitude and longitude come in under "lt" and "ln" and are
        // passed on to the fragment as "lat" and "lon".
        Intent intent = super.getIntent();
        String  aez = intent.getStringExtra("aez");
        String worldSoil = intent.getStringExtra("worldSoil");
        String firstCrop = intent.getStringExtra("firstCrop");
        String secondCrop = intent.getStringExtra("secondCrop");
        String perennialCrop = intent.getStringExtra("perennialCrop");
        String fertilizerRecommendation = intent.getStringExtra("fertilizerRecommendation");
        String trmmRain = intent.getStringExtra("trmmRain");
        String lat = intent.getStringExtra("lt");
        String lon = intent.getStringExtra("ln");


        // TypeTokens keep the generic types through erasure, so Gson builds LinkedHashMap and
        // ArrayList with the right element types instead of its default map and list.
        Type type = new TypeToken<LinkedHashMap<String, String>>(){}.getType();
        Type typeWorldSoil = new TypeToken<LinkedHashMap<String, String>>(){}.getType();
        Type arrayType = new TypeToken<ArrayList<LinkedHashMap<String, String>>>(){}.getType();
        // The rainfall JSON has month numbers as object keys. This type makes Gson turn keys such
        // as "1" into Integer and the values into Integer.
        Type trmmType = new TypeToken<LinkedHashMap<Integer, Integer>>(){}.getType();
        // Latitude and longitude are themselves JSON-encoded, so parsing them as String turns a
        // quoted literal back into plain text.
        Type stringType = new TypeToken<String>(){}.getType();


        LinkedHashMap<String, String> aezMap = gson.fromJson(aez, type);
        LinkedHashMap<String, String> worldSoilsMap = gson.fromJson(worldSoil, typeWorldSoil);
        ArrayList<LinkedHashMap<String, String>> firstSeasonCrops = gson.fromJson(firstCrop, arrayType);
        ArrayList<LinkedHashMap<String, String>> secondSeasonCrops = gson.fromJson(secondCrop, arrayType);
        ArrayList<LinkedHashMap<String, String>> perennialCrops = gson.fromJson(perennialCrop, arrayType);
        ArrayList<LinkedHashMap<String, String>> fertilizerRecommendations = gson.fromJson(fertilizerRecommendation, arrayType);
        LinkedHashMap<Integer, Integer> trmmRainfall = gson.fromJson(trmmRain, trmmType);
        String latitude = gson.fromJson(lat, stringType);
        String longitude = gson.fromJson(lon, stringType);

        setTitle("AEZ and Seasonal Crop List");

        // This uses the framework FragmentManager, to match the android.app.ListFragment below.
        FragmentManager fm = getFragmentManager();
        // On recreation, for example after rotation, the framework restores the fragment and its
        // arguments itself. This check stops a second copy being added on top.
        if (fm.findFragmentById(android.R.id.content) == null) {
            AEZAndCropsListFragment list = new AEZAndCropsListFragment();

            Bundle bundle = new Bundle();
            // LinkedHashMap and ArrayList are Serializable, so they fit in the Bundle as they are.
            // The fragment casts them back to exactly these types under the same keys.
            bundle.putSerializable("aez", aezMap);
            bundle.putSerializable("worldSoil", worldSoilsMap);
            bundle.putSerializable("firstCrop", firstSeasonCrops);
            bundle.putSerializable("secondCrop", secondSeasonCrops);
            bundle.putSerializable("perennialCrop", perennialCrops);
            bundle.putSerializable("fertilizerRecommendation", fertilizerRecommendations);
            bundle.putSerializable("trmmRain", trmmRainfall);
            bundle.putString("lat", latitude);
            bundle.putString("lon", longitude);

            list.setArguments(bundle);
            // The fragment is added to android.R.id.content, so it fills the whole content area.
            fm.beginTransaction().add(android.R.id.content, list).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_aez_crop_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the about item is handled here. Any other item goes to the superclass.
        switch (item.getItemId()){
            case R.id.menu_about:
                aboutPage();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void aboutPage() {
        Intent intent = new Intent(AEZAndCropListActivity.this, AboutPage.class);
        startActivity(intent);
    }

    /**
     * Public and static so the framework can recreate it with its no-argument constructor. All its
     * input comes from the arguments Bundle.
     */
    static public class AEZAndCropsListFragment extends ListFragment{

        private final String TAG = this.getClass().getSimpleName();
        private GraphView graph;
        LinkedHashMap<String, String> aezDescription;
        Bundle bundle;
        ArrayList<LinkedHashMap<String, String>> firstSeasonCrops;
        ArrayList<LinkedHashMap<String, String>> secondSeasonCrops;
        ArrayList<LinkedHashMap<String, String>> perennialCrops;
        ArrayList<LinkedHashMap<String, String>> fertilizerRecommendations;
        LinkedHashMap<Integer, Integer> trmmRainFall;
        LinkedHashMap<String, String> worldSoil;
        String lat;
        String lon;
        /**
         * Format string from resources. It is filled with latitude, longitude and coverage name in
         * that order to build each request URL.
         */
        private String wcsDomain;
        /**
         * Set only when the attached Context is an Activity. The download task uses it to show its
         * toast on the main thread.
         */
        protected Activity activity;
        /**
         * The bar series currently drawn. Each year load replaces it, and it is removed from the
         * graph before a new one is added.
         */
        BarGraphSeries<DataPoint> series;


        @Override
        public void onAttach(Context activity) {
            super.onAttach(activity);
            // The cast is guarded, so a non-Activity context leaves the field unchanged.
            if (activity instanceof Activity) this.activity = (Activity) activity;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Arguments are read here, not in onCreate, because building the header needs
            // getListView, which exists only once the fragment's view has been created.
            bundle = getArguments();
            // Unchecked casts. The keys and types must match what the activity put into the
            // Bundle.
            aezDescription = (LinkedHashMap<String, String>) bundle.getSerializable("aez");
            worldSoil = (LinkedHashMap<String, String>) bundle.getSerializable("worldSoil");
            firstSeasonCrops = (ArrayList<LinkedHashMap<String, String>>) bundle.getSerializable("firstCrop");
            secondSeasonCrops = (ArrayList<LinkedHashMap<String, String>>) bundle.getSerializable("secondCrop");
            perennialCrops = (ArrayList<LinkedHashMap<String, String>>) bundle.getSerializable("perennialCrop");
            fertilizerRecommendations = (ArrayList<LinkedHashMap<String, String>>) bundle.getSerializable("fertilizerRecommendation");
            trmmRainFall = (LinkedHashMap<Integer, Integer>) bundle.getSerializable("trmmRain");
            wcsDomain = getString(R.string.wcs_domain);
            lat = bundle.getString("lat");
            lon = bundle.getString("lon");

            // Season lengths and rainfall
            String altitude =  aezDescription.get("al");
            // These short keys select fields from the zone map. A missing key gives null, which
            // String.format prints as the text "null".
            String firstSeasonLengths =  aezDescription.get("fsp");
            String secondSeasonLengths =  aezDescription.get("ssp");
            String firstSeasonRains =  aezDescription.get("fr");
            String secondSeasonRains =  aezDescription.get("sr");
            String averageRains =  aezDescription.get("ar");
            String soilCareDes =  aezDescription.get("scr");
            String landForm =  aezDescription.get("lf");

            // Soil details
            String description =  aezDescription.get("s");
            String soilScientificName =  aezDescription.get("sc");
            String drainage =  aezDescription.get("d");
            String depth =  aezDescription.get("dp");
            String colour =  aezDescription.get("c");
            String agroEcologyName =  aezDescription.get("an");
            String agroEcologyCode =  aezDescription.get("cd");
            String subFirstNumber = aezDescription.get("sub1");
            String subSecondNumber = aezDescription.get("sub2");
            // consistency
            String consistency =  aezDescription.get("cn");
            String firstSeasonLows = aezDescription.get("fsmn");
            String firstSeasonHighs = aezDescription.get("fsmx");
            String secondSeasonLows = aezDescription.get("ssmn");
            String secondSeasonHighs = aezDescription.get("ssmx");

            // The order of these labels sets the list positions. The header takes position 0, so
            // the rows become positions 1 to 4, and onListItemClick switches on those numbers.
            List<String> items = new ArrayList<>(Arrays.asList("First Season Crops","Second Season Crops", "Perennial Crops","Fertilizer Recommendation for Selected Crops"));

            ArrayList<HashMap<String, String>> listItems = new ArrayList<>();

            HashMap<String, String> item;

            // Each label becomes a one-entry map under KEY_MAJOR_DISPLAY, the shape the adapter is
            // given.
            for(String itemList : items) {
                item = new HashMap<String, String>();
                item.put(KEY_MAJOR_DISPLAY, itemList);
                listItems.add(item);
            }



            // Inflated without a parent because it is attached later with addHeaderView.
            View header = getActivity().getLayoutInflater().inflate(R.layout.header, null);
            TextView aezDetailsTextIntro = header.findViewById(R.id.aezDetailsTextIntro);
            TextView aezDetailsTextBody = header.findViewById(R.id.aezDetailsTextBody);


            final ImageView progress = header.findViewById(R.id.progress);
            final TextView pleaseWaitText = header.findViewById(R.id.pleaseWaitText);
            // The loading indicator and text stay hidden until a year is chosen.
            progress.setVisibility(View.INVISIBLE);
            pleaseWaitText.setVisibility(View.INVISIBLE);

            graph = header.findViewById(R.id.graph);


            // The first chart is drawn only when the rainfall map passed in has entries.
            if (trmmRainFall.size() != 0) {
                // Ten units of headroom above the highest month. For example, a peak of 142 puts
                // the top of the Y axis at 152.
                int yAxisMax = getMaxSet(trmmRainFall).getValue() + 10;

                // Keys 1 through 12 must all be present, since each Integer is unboxed into a
                // DataPoint. x is the month number and y is the rainfall value.
                series = new BarGraphSeries<>(new DataPoint[]{
                        new DataPoint(1, trmmRainFall.get(1)),
                        new DataPoint(2, trmmRainFall.get(2)),
                        new DataPoint(3, trmmRainFall.get(3)),
                        new DataPoint(4, trmmRainFall.get(4)),
                        new DataPoint(5, trmmRainFall.get(5)),
                        new DataPoint(6, trmmRainFall.get(6)),
                        new DataPoint(7, trmmRainFall.get(7)),
                        new DataPoint(8, trmmRainFall.get(8)),
                        new DataPoint(9, trmmRainFall.get(9)),
                        new DataPoint(10, trmmRainFall.get(10)),
                        new DataPoint(11, trmmRainFall.get(11)),
                        new DataPoint(12, trmmRainFall.get(12))
                });

                // Replaces the numeric x labels with month names, one for each whole-number
                // position.
                StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
                staticLabelsFormatter.setHorizontalLabels(new String[] {
                        "Jan","Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"
                });

                // X bounds from 0 to 13 leave one unit of space beyond months 1 and 12, so the end
                // bars are not clipped at the edges.
                graph.getViewport().setXAxisBoundsManual(true);
                graph.getViewport().setMinX(0);
                graph.getViewport().setMaxX(13);
                graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

                // The Y axis is fixed from zero to the headroom value, so bars do not rescale as
                // the viewport changes.
                graph.getViewport().setYAxisBoundsManual(true);
                graph.getViewport().setMinY(0);
                graph.getViewport().setMaxY(yAxisMax);

                graph.addSeries(series);
                graph.setTitle(String.format("Rainfall for year %s from %s", "1999", "Tropical Rainfall Measuring Mission"));
            }

            // Spinner for year selection
            final Spinner yearSpinner = header.findViewById(R.id.year_spinner);
            // Position 0 is a prompt, not a year.
            List<String> yearList = Arrays.asList("Select Year","1999","2000","2001","2002","2003","2004",
                    "2005","2006","2007","2008","2009","2010","2011","2012","2013","2014","2015",
                    "2016","2017","2018","2019","2020");

            ArrayAdapter<String> yearSpinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, yearList);
            yearSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            yearSpinner.setAdapter(yearSpinnerArrayAdapter);
            yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    final String selectedYear = yearSpinner.getSelectedItem().toString();
                    // A Spinner reports its first selection when it is laid out. Ignoring the
                    // prompt means that automatic call downloads nothing.
                    if (selectedYear.equals("Select Year")) {
                    } else {

                        // These lists only choose the source shown in the title. For example, 2003
                        // gives "Tropical Rainfall Measuring Mission" and 2010 gives "ASCAT soil
                        // moisture".
                        List<String> trmmYears = Arrays.asList("1999","2000","2001","2002","2003","2004","2005","2006");
                        List<String> ascatYears = Arrays.asList("2007","2008","2009","2010","2011","2012","2013","2014","2015",
                                "2016","2017","2018","2019","2020");

                        String dataSource = "TRMM";
                        if (trmmYears.contains(selectedYear)) {
                            dataSource = "Tropical Rainfall Measuring Mission";
                        } else if (ascatYears.contains(selectedYear)) {
                            dataSource = "ASCAT soil moisture";
                        }

                        // The old bars are cleared at once, so the chart is empty while the new
                        // year loads.
                        graph.removeSeries(series);
                        graph.setTitle(String.format("Rainfall for year %s from %s", selectedYear, dataSource));
                        progress.setVisibility(View.VISIBLE);
                        pleaseWaitText.setVisibility(View.VISIBLE);

                        // The listener runs on the main thread, so this Handler posts there too.
                        // After 1000 ms the Runnable starts the task from the main thread, where
                        // AsyncTask.execute must be called.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An anonymous subclass adds the chart redraw to the base
                                // onPostExecute. Each selection builds a new task, because an
                                // AsyncTask instance can run only once.
                                GetRainfallFromServer task = new GetRainfallFromServer(activity, progress, pleaseWaitText, lat, lon) {
                                    // onPostExecute runs on the main thread once all twelve monthly
                                    // requests have returned, so the screen is not held while they
                                    // run and the graph below is rebuilt only from the finished map.
                                    @Override
                                    protected void onPostExecute(LinkedHashMap<Integer, Integer> rainfall) {
                                        // The base class hides the progress image and the wait
                                        // text.
                                        super.onPostExecute(rainfall);

                                        if (rainfall.size() != 0) {
                                            // The same ten-unit headroom as the first chart, now
                                            // computed from the downloaded values.
                                            int yAxisMax = getMaxSet(rainfall).getValue() + 10;

                                            // The bars drawn before go first, also those of a year
                                            // that finished loading after another was picked.
                                            graph.removeSeries(series);
                                            // doInBackground stores a value for each of months 1
                                            // to 12, so every get here finds an entry.
                                            series = new BarGraphSeries<>(new DataPoint[]{
                                                    new DataPoint(1, rainfall.get(1)),
                                                    new DataPoint(2, rainfall.get(2)),
                                                    new DataPoint(3, rainfall.get(3)),
                                                    new DataPoint(4, rainfall.get(4)),
                                                    new DataPoint(5, rainfall.get(5)),
                                                    new DataPoint(6, rainfall.get(6)),
                                                    new DataPoint(7, rainfall.get(7)),
                                                    new DataPoint(8, rainfall.get(8)),
                                                    new DataPoint(9, rainfall.get(9)),
                                                    new DataPoint(10, rainfall.get(10)),
                                                    new DataPoint(11, rainfall.get(11)),
                                                    new DataPoint(12, rainfall.get(12))
                                            });

                                            // The labels and axis setup repeat the first chart's,
                                            // because this formatter is built for the new series.
                                            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
                                            staticLabelsFormatter.setHorizontalLabels(new String[] {
                                                    "Jan","Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
                                            });

                                            graph.getViewport().setXAxisBoundsManual(true);
                                            graph.getViewport().setMinX(0);
                                            graph.getViewport().setMaxX(13);
                                            graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

                                            graph.getViewport().setYAxisBoundsManual(true);
                                            graph.getViewport().setMinY(0);
                                            graph.getViewport().setMaxY(yAxisMax);

                                            graph.addSeries(series);

                                        }
                                    }
                                };
                                // The year becomes strings[0] in doInBackground.
                                task.execute(selectedYear);
                            }
                        }, 1000);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Placeholders are filled by position: name and code, then the first season's length
            // and sub number, the second season's pair, the first season's low and high days, the
            // second season's low and high, then the two seasonal rainfalls and the annual
            // average. Reordering the arguments moves values into the wrong sentences.
            aezDetailsTextIntro.setText (Html.fromHtml (String.format("<h2>%s (%s)</h2>(Scroll down for seasonal crops)<p>This Agro-ecological zone has %s %s first growing period and %s %s second growing period. Duration of growing period in the first season lasts between %s - %s days while second season last is between %s - %s days.</p><h3>Rainfall</h3><p>First rainy season rainfall is %s ml, second rainy season rainfall is %s ml and average Annual rainfall is %s ml.</p><h4>Historical Rainfall Patterns </h4>",
                    agroEcologyName, agroEcologyCode, firstSeasonLengths,subFirstNumber,secondSeasonLengths,subSecondNumber,firstSeasonLows,firstSeasonHighs,
                    secondSeasonLows,secondSeasonHighs,firstSeasonRains,secondSeasonRains,averageRains
            )));

            // Soils
            aezDetailsTextBody.setText(Html.fromHtml (String.format("<h3>Soil Information</h3><h3>Soil code (%s)</h3><p>The soil can be classified as %s. The soil is %s, and %s depth with a %s colour. The soil has a consistency of %s. The is mostly found in %s landforms.</p><h3>Soil pH and Nutrients at depth of 0-30 cm</h3>%s<br/>%s<br/>%s<br/>%s<br/>%s<br/>%s<br/>%s<br/>%s<br/>%s<br/>%s<br/>%s<br/>%s<br/>%s<br/>%s<br/>%s<h3>Soil Care</h3><p>%s</p><h3>Altitude (meters)</h3>%s",
                    description, soilScientificName,drainage,depth,colour,consistency,landForm,
                    worldSoil.get("soildata__ph_ke"),
                    worldSoil.get("soildata__c_ke"),
                    worldSoil.get("soildata__n_ke"),
                    worldSoil.get("soildata__p.t_ke"),
                    worldSoil.get("soildata__p_ke"),
                    worldSoil.get("soildata__k_ke"),
                    worldSoil.get("soildata__ca_ke"),
                    worldSoil.get("soildata__mg_ke"),
                    worldSoil.get("soildata__na_ke"),
                    worldSoil.get("soildata__fe_ke"),
                    worldSoil.get("soildata__mn_ke"),
                    worldSoil.get("soildata__zn_ke"),
                    worldSoil.get("soildata__cu_ke"),
                    worldSoil.get("soildata__al_ke"),
                    worldSoil.get("soildata__b_ke"),
                    soilCareDes,
                    altitude)));

            // Add list header and items
            getListView().addHeaderView(header);
            // The header is added before the adapter is set, which Android versions before 4.4
            // require. The header sits at position 0, ahead of the four rows.
            AEZCropsCustomArrayAdapter adapter = new AEZCropsCustomArrayAdapter(getActivity(), listItems);
            setListAdapter(adapter);
        }


        /**
         * The position counts the header, so the four rows are 1 to 4, and a tap on the header
         * does nothing.
         */
        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            // Only one of the two intents is started, depending on the row.
            Gson gson = new Gson();
            Intent intent = new Intent(getActivity(), CropsListActivity.class);
            Intent intent2 = new Intent(getActivity(), FertilizerListActivity.class);

            switch (position) {
                case 1:
                    // An empty list shows a toast instead of opening an empty screen.
                    if (firstSeasonCrops.size() == 0) {
                        Toast.makeText(getActivity(),
                                "There are no suitable crops in the First Rainy Season", Toast.LENGTH_LONG).show();
                    } else {
                        // The list is sent back as JSON under "crops". "season" tells the crop
                        // screen which list it holds.
                        intent.putExtra("crops", gson.toJson(firstSeasonCrops));
                        intent.putExtra("season", "First");
                        startActivity(intent);
                    }
                    break;
                case 2:
                    if (secondSeasonCrops.size() == 0) {
                        Toast.makeText(getActivity(),
                                "There are no suitable crops in the Second Rainy Season", Toast.LENGTH_LONG).show();
                    } else {
                        intent.putExtra("crops", gson.toJson(secondSeasonCrops));
                        intent.putExtra("season", "Second");
                        startActivity(intent);
                    }
                    break;
                case 3:
                    if (perennialCrops.size() == 0) {
                        Toast.makeText(getActivity(),
                                "There are no suitable Perennial Crops in this AEZ", Toast.LENGTH_LONG).show();
                    } else {
                        intent.putExtra("crops", gson.toJson(perennialCrops));
                        intent.putExtra("season", "Perennial");
                        startActivity(intent);
                    }
                    break;
                case 4:
                    if (fertilizerRecommendations.size() == 0) {
                        Toast.makeText(getActivity(),
                                "There is no fertilizer recommendation for this AEZ, will be added soon", Toast.LENGTH_LONG).show();
                    } else {
                        // Fertilizer data goes to a different activity under the
                        // "fertilizerManure" key.
                        intent2.putExtra("fertilizerManure", gson.toJson(fertilizerRecommendations));
                        startActivity(intent2);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Carries the percentage and message that doInBackground publishes once for each month.
         */
        private static class TaskProgress {
            final int percentage;
            final String message;

            TaskProgress(int percentage, String message) {
                this.percentage = percentage;
                this.message = message;
            }
        }

        /**
         * This is an inner class, so it reads the fragment's wcsDomain and activity. It
         * builds one map with an entry per month for the chosen year.
         */
        public class GetRainfallFromServer extends AsyncTask<String, TaskProgress, LinkedHashMap<Integer, Integer>> {
            String lat;
            String lon;
            Context context;
            View progress;
            View pleaseWaitText;
            /**
             * Maps month 1 to 12 to a rounded rainfall value. A new map comes with each task
             * instance, so each run starts empty.
             */
            LinkedHashMap<Integer, Integer> rainTrmm = new LinkedHashMap<>();


            /**
             * lat and lon shadow the fragment fields of the same name, and this constructor fills
             * them. The views are kept so onPostExecute can hide them.
             */
            GetRainfallFromServer(Context context, View progress, View pleaseWaitText, String lat, String lon) {
                super();
                this.lat = lat;
                this.lon = lon;
                this.context = context;
                this.progress = progress;
                this.pleaseWaitText = pleaseWaitText;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected LinkedHashMap<Integer, Integer> doInBackground(String... strings) {
                // The year string passed to execute.
                String year = strings[0];
                // The value stored for a month that gets no reading.
                int value = 0;
                // Starts at 88 and rises by one per month, so the twelve published values run from
                // 88 to 99.
                int percentage = 88;
                // The month key for rainTrmm. It moves in step with the months array.
                int x = 1;
                // turns false once any request has failed
                boolean internetConnection = true;


                String[] months = { "01","02","03","04","05","06","07","08","09","10","11","12" };
                List<String> trmmYears = Arrays.asList("1999","2000","2001","2002","2003","2004","2005","2006");
                List<String> ascatYears = Arrays.asList("2007","2008","2009","2010","2011","2012","2013","2014","2015",
                        "2016","2017","2018","2019","2020");

                // Used only when the year is in neither list, since each loop pass otherwise
                // overwrites it.
                String coverageName = "trmm__3B31.19990101.7.surface_precipitation";

                for(String month : months) {


                    publishProgress(new TaskProgress(percentage, "Retrieving Rainfall Data..."));


                    // Example: year 2003 and month "04" give
                    // "trmm__3B31.20030401.7.surface_precipitation". Year 2012 and month "11" give
                    // "ke-sm2rain-2012-11".
                    if (trmmYears.contains(year)) {
                        coverageName = String.format("trmm__3B31.%s%s01.7.surface_precipitation", year, month);
                    } else if (ascatYears.contains(year)) {
                        coverageName = String.format("ke-sm2rain-%s-%s", year, month);
                    }
                    String wcsUrl = String.format(wcsDomain, lat, lon, coverageName);

                    HttpURLConnection connection = null;
                    try {
                        URL url = new URL(wcsUrl);
                        connection = (HttpURLConnection) url.openConnection();
                        // Two-second connect and read limits. A slow server then raises
                        // SocketTimeoutException, an IOException, which stores 0 for that month
                        // instead of stalling the loop.
                        connection.setConnectTimeout( 2000);
                        connection.setReadTimeout(2000);
                        // getResponseCode sends the request and waits for the status.
                        int statusCode = connection.getResponseCode();

                        // Status 200 stores the parsed value, and 404 stores 0 for the month. Any
                        // other status stores nothing here; the month is given 0 below.
                        if(statusCode == 200){
                            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            LineNumberReader input = new LineNumberReader(in);

                            while (true) {
                                String line = input.readLine();
                                if (line == null) break;
                                // After readLine, getLineNumber counts the lines read so far, so
                                // the first line reads as 1.
                                int lineNumber = input.getLineNumber();
                                // the rainfall value is on the seventh line of the response
                                if (lineNumber == 7) {
                                    // Math.round returns a long, which is cast to int. For
                                    // example, "123.6" becomes 124.
                                    int roundOff = (int) Math.round(Double.parseDouble(line));
                                    rainTrmm.put(x, roundOff);
                                }
                            }

                            in.close();
                        }else if(statusCode == 404){
                            // A 404 means no data for that month, so it gets the default 0.
                            rainTrmm.put(x, value);
                        }

                    } catch (MalformedURLException e) {
                        rainTrmm.put(x, value);
                        e.printStackTrace();
                        internetConnection = false;
                    } catch (IOException e) {
                        rainTrmm.put(x, value);
                        e.printStackTrace();
                        internetConnection = false;
                    } finally {
                        // Disconnecting also closes the answer's stream when reading it failed.
                        if (connection != null) connection.disconnect();
                    }
                    // A month with no value (another status, or an answer without a 7th line)
                    // is stored as 0, so the chart finds all twelve months.
                    if (!rainTrmm.containsKey(x)) rainTrmm.put(x, value);

                    // Both counters advance even when the month failed, so keys stay aligned with
                    // the months array.
                    x++;
                    percentage++;
                }
               // A failure in any month raises the toast, even if a later request succeeds.
               if(!internetConnection){
                   // doInBackground runs off the main thread, so the toast is posted to the
                   // fragment's activity to run there.
                   activity.runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           Toast.makeText(activity,
                                   "Service requires Internet connection, please check your Connection!", Toast.LENGTH_LONG).show();
                       }
                   });

               }

                // The map reaches onPostExecute on the main thread.
                return rainTrmm;
            }

            @Override
            protected void onPostExecute(LinkedHashMap<Integer, Integer> map) {
                super.onPostExecute(map);

                progress.setVisibility(View.INVISIBLE);
                pleaseWaitText.setVisibility(View.INVISIBLE);

            }
        }

        /**
         * A linear scan that keeps the first entry with the highest value, so ties go to the
         * earlier month. For example, {1=40, 2=95, 3=95} returns 2=95. An empty map returns null,
         * which is why both callers check size first.
         */
        private Map.Entry<Integer, Integer> getMaxSet(LinkedHashMap<Integer, Integer> rainfall) {
            Map.Entry<Integer, Integer> maxSet = null;
            for (Map.Entry<Integer, Integer> current : rainfall.entrySet()) {
                if (maxSet == null || current.getValue().compareTo(maxSet.getValue()) > 0) {
                    maxSet = current;
                }
            }
            return maxSet;
        }
    }
}
