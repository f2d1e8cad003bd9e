/*
 * Checks the AEZ screen's rainfall chart when a year is picked and monthly values are fetched over
 * HTTP from local port 8089. Some tests start the Python script under stubs/wcs, others an
 * in-process HttpServer whose handler scripts each reply, and one starts neither. stopStandIn
 * tears down whichever ran, so the port is free for the next test. pickYear selects the year and
 * moves the main looper past the fetch delay, and chooseYear then waits until the wait text hides.
 */
package org.zalvomex.kenyacropsfertilizer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.jjoe64.graphview.GraphView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

/** Rainfall by year against the WCS stand-in in stubs/wcs, on the port that R.string.wcs_domain names. */
@RunWith(RobolectricTestRunner.class)
public class RainfallByYearTest {
    private Process standIn;
    private HttpServer server;
    /**
     * A handler blocks on release until the test or stopStandIn counts it down, holding its reply
     * back.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    private void startStandIn() throws Exception {
        standIn = new ProcessBuilder("python3", "stubs/wcs/wcs_server.py", "8089").inheritIO().start();
        // Up to 100 connect attempts 50 ms apart, about five seconds, until the script accepts on
        // the port; each probe socket is closed at once.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", 8089)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        throw new AssertionError("the WCS stand-in did not start");
    }

    /** A WCS server of the test's own, on the same port. */
    private void serve(HttpHandler handler) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/wcs", handler);
        server.start();
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    @After
    public void stopStandIn() throws InterruptedException {
        if (standIn != null) {
            standIn.destroy();
            // Waiting for the process to exit frees port 8089 before the next test binds it.
            standIn.waitFor();
        }
        if (server != null) {
            // Releasing the latch first lets a handler still waiting on it return before the
            // server stops.
            release.countDown();
            server.stop(0);
        }
    }

    /** Picks the year on the AEZ screen and lets the delay pass, so that the fetch starts. */
    private Activity pickYear(String year) {
        Activity aez = Robolectric.buildActivity(AEZAndCropListActivity.class, TestSupport.aezIntent("[]", "[]"))
                .setup().get();
        Spinner years = aez.findViewById(R.id.year_spinner);
        // false selects without animation, and the index is looked up among the spinner's own
        // entries.
        years.setSelection(TestSupport.entries(years).indexOf(year), false);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's main looper clock is paused, so this advances it by one second to run
        // messages delayed up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return aez;
    }

    /** Picks the year and waits until the fetch has ended and the chart is redrawn. */
    GraphView chooseYear(String year) {
        Activity aez = pickYear(year);
        View pleaseWait = aez.findViewById(R.id.pleaseWaitText);
        TestSupport.waitUntil(() -> pleaseWait.getVisibility() == View.INVISIBLE);
        return aez.findViewById(R.id.graph);
    }

    @Test
    public void aYearWithDataRedrawsTheChartWithTheServedValues() throws Exception {
        startStandIn();
        GraphView graph = chooseYear("2005");
        assertEquals("Rainfall for year 2005 from Tropical Rainfall Measuring Mission", graph.getTitle());
        assertEquals(Arrays.asList(38.0, 23.0, 105.0, 241.0, 134.0, 28.0, 18.0, 24.0, 32.0, 75.0, 119.0, 66.0),
                TestSupport.chart(graph));
        // The maximum Y is 251, 10 above the largest served month, 241 in April.
        assertEquals(251.0, graph.getViewport().getMaxY(false), 0.0);
    }

    @Test
    public void aYearThatTheServerLacksGivesTwelveZeros() throws Exception {
        startStandIn();
        GraphView graph = chooseYear("2010");
        assertEquals("Rainfall for year 2010 from ASCAT soil moisture", graph.getTitle());
        // With the server holding nothing for 2010, every month comes out as 0.
        assertEquals(Collections.nCopies(12, 0.0), TestSupport.chart(graph));
    }

    @Test
    public void withNoServerTheInternetToastShows() {
        chooseYear("2015");
        // One more idle runs messages posted after the wait text was hidden, so the toast is in
        // place to read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Service requires Internet connection, please check your Connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScreenIsNotHeldWhileTheServerIsSlow() throws Exception {
        serve(exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            answer(exchange, 404, "");
        });
        View pleaseWait = pickYear("2005").findViewById(R.id.pleaseWaitText);
        // pickYear has returned while the handler still holds the reply and the wait text is still
        // visible, so the fetch is not blocking the main thread.
        assertEquals(View.VISIBLE, pleaseWait.getVisibility());
        release.countDown();
        TestSupport.waitUntil(() -> pleaseWait.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void monthsThatGetNoValueAreDrawnAsZero() throws Exception {
        // January answers 500 and February a 200 with no 7th line; the other months give 30.
        serve(exchange -> {
            // Months are matched on the request's query string, so each month's request gets its
            // own answer.
            String coverage = exchange.getRequestURI().getQuery();
            answer(exchange, coverage.contains(".20050101.") ? 500 : 200,
                    coverage.contains(".20050201.") ? "ncols 1\n" : "1\n2\n3\n4\n5\n6\n30\n");
        });
        GraphView graph = chooseYear("2005");
        assertEquals(Arrays.asList(0.0, 0.0, 30.0, 30.0, 30.0, 30.0, 30.0, 30.0, 30.0, 30.0, 30.0, 30.0),
                TestSupport.chart(graph));
    }
}
