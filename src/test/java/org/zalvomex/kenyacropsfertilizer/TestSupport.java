package org.zalvomex.kenyacropsfertilizer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dbUtils.DatabaseAccess;

/** Helpers for tests whose work runs on AsyncTask threads. */
final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; background tasks run on their own threads. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    static List<String> entries(Spinner spinner) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            entries.add(spinner.getItemAtPosition(i).toString());
        }
        return entries;
    }

    /** Each test has its own app folder, so the app-wide DatabaseAccess is dropped between tests. */
    static void forgetDatabase() throws ReflectiveOperationException {
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
