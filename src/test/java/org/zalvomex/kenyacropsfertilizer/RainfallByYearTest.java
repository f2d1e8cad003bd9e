package org.zalvomex.kenyacropsfertilizer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;

import com.jjoe64.graphview.GraphView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** Job 7 against the WCS stand-in in stubs/wcs, on the port that R.string.wcs_domain names. */
@RunWith(RobolectricTestRunner.class)
public class RainfallByYearTest {
    private Process standIn;

    private void startStandIn() throws Exception {
        standIn = new ProcessBuilder("python3", "stubs/wcs/wcs_server.py", "8089").inheritIO().start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 8089)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        throw new AssertionError("the WCS stand-in did not start");
    }

    @After
    public void stopStandIn() throws InterruptedException {
        if (standIn != null) {
            standIn.destroy();
            standIn.waitFor();
        }
    }

    /** Picks the year on the AEZ screen and lets the delayed fetch run. */
    GraphView chooseYear(String year) {
        Activity aez = Robolectric.buildActivity(AEZAndCropListActivity.class, TestSupport.aezIntent("[]", "[]"))
                .setup().get();
        Spinner years = aez.findViewById(R.id.year_spinner);
        years.setSelection(TestSupport.entries(years).indexOf(year));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return aez.findViewById(R.id.graph);
    }

    @Test
    public void aYearWithDataRedrawsTheChartWithTheServedValues() throws Exception {
        startStandIn();
        GraphView graph = chooseYear("2005");
        assertEquals("Rainfall for year 2005 from Tropical Rainfall Measuring Mission", graph.getTitle());
        assertEquals(Arrays.asList(38.0, 23.0, 105.0, 241.0, 134.0, 28.0, 18.0, 24.0, 32.0, 75.0, 119.0, 66.0),
                TestSupport.chart(graph));
        assertEquals(251.0, graph.getViewport().getMaxY(false), 0.0);
    }

    @Test
    public void aYearThatTheServerLacksGivesTwelveZeros() throws Exception {
        startStandIn();
        GraphView graph = chooseYear("2010");
        assertEquals("Rainfall for year 2010 from ASCAT soil moisture", graph.getTitle());
        assertEquals(Collections.nCopies(12, 0.0), TestSupport.chart(graph));
    }

    @Test
    public void withNoServerTheInternetToastShows() {
        chooseYear("2015");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Service requires Internet connection, please check your Connection!", ShadowToast.getTextOfLatestToast());
    }
}
