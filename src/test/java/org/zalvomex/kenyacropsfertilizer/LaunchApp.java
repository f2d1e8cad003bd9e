package org.zalvomex.kenyacropsfertilizer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;

import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. It starts the app under Robolectric, its host here, by
 * the launcher Intent and prints what the screen shows. With -Dyear=YYYY it opens the AEZ screen
 * with the README's example extras instead, picks that year and prints the chart.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        String year = System.getProperty("year");
        if (year == null) {
            showLauncher();
        } else {
            showRainfall(year);
        }
    }

    private void showLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        Spinner periods = activity.findViewById(R.id.growing_period_spinner);
        TestSupport.waitUntil(() -> periods.getCount() > 1);

        System.out.println("== " + activity.getTitle() + " (" + screen.getSimpleName() + ")");
        System.out.println("Crop group:     " + TestSupport.entries(activity.findViewById(R.id.crop_group_spinner)));
        System.out.println("Crop:           " + TestSupport.entries(activity.findViewById(R.id.crop_spinner)));
        System.out.println("Growing period: " + TestSupport.entries(periods));
    }

    private void showRainfall(String year) {
        RainfallByYearTest screen = new RainfallByYearTest();
        GraphView graph = screen.chooseYear(year);
        System.out.println("== " + graph.getTitle());
        System.out.println("Jan..Dec (mm): " + TestSupport.chart(graph));
    }
}
