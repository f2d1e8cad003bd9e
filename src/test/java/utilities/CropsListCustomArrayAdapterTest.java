/*
 * Robolectric tests for CropsListCustomArrayAdapter. Each test builds a real Activity, wraps the
 * one-row list from rows() in an adapter, and inflates row 0 to check what the view shows.
 */
package utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zalvomex.kenyacropsfertilizer.R;
import org.zalvomex.kenyacropsfertilizer.TestSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class CropsListCustomArrayAdapterTest {

    /**
     * Builds a list holding one row whose only key, "keyDisplay", maps to the crop fields. There
     * is no "altitude_max" entry, so the altitude range text is expected to end in the word null.
     */
    private static ArrayList<HashMap<String, LinkedHashMap<String, String>>> rows() {
        LinkedHashMap<String, String> crop = new LinkedHashMap<>();
        crop.put("crop", "SWEET POTATOES");
        crop.put("groups", "Roots and Tuber crops");
        crop.put("variety", "Kabode");
        crop.put("min_maturity", "120");
        crop.put("max_maturity", "150");
        crop.put("altitude_min", "0");
        crop.put("yields", "20 t/ha");
        HashMap<String, LinkedHashMap<String, String>> row = new HashMap<>();
        row.put("keyDisplay", crop);
        ArrayList<HashMap<String, LinkedHashMap<String, String>>> rows = new ArrayList<>();
        rows.add(row);
        return rows;
    }

    @Test
    public void fillsEachRowFromTheMapUnderKeyDisplay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CropsListCustomArrayAdapter adapter = new CropsListCustomArrayAdapter(activity, rows());
        assertEquals(1, adapter.getCount());
        // A null convertView and parent make the adapter inflate a fresh row view rather than
        // reuse one.
        View view = adapter.getView(0, null, null);
        assertEquals("SWEET POTATOES", TestSupport.text(view, R.id.crop_name));
        assertEquals("Kabode", TestSupport.text(view, R.id.crop_variety_text));
        assertEquals("120 - 150", TestSupport.text(view, R.id.maturity_text));
        // Reads "0 - null" because rows() supplies altitude_min but no altitude_max.
        assertEquals("0 - null", TestSupport.text(view, R.id.altitude_text));
        assertEquals("20 t/ha", TestSupport.text(view, R.id.yields_text));
        ImageView picture = view.findViewById(R.id.list_image);
        // The image is checked by the drawable resource Robolectric records as its source, here
        // the sweet potato picture matching the crop name.
        assertEquals(R.drawable.sweet_potato, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachAdapterInflatesWithItsOwnActivity() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        CropsListCustomArrayAdapter adapter = new CropsListCustomArrayAdapter(first, rows());
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // Building a second adapter with another Activity must not change the context the first
        // adapter inflates with, which the assertSame below checks.
        new CropsListCustomArrayAdapter(second, rows());
        assertSame(first, adapter.getView(0, null, null).getContext());
    }
}
