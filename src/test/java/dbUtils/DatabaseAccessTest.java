/*
 * Checks that getting the shared DatabaseAccess copies geodb.sqlite into the app's databases
 * folder, and that the copy answers a query: counting the crops in the Fibre crops group gives 2.
 */
package dbUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.zalvomex.kenyacropsfertilizer.TestSupport;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAccessTest {

    @Test
    public void copiesTheRawDatabaseOutAndAnswersAQuery() throws Exception {
        // Clearing the shared instance first means the copy checked below is made during this
        // test.
        TestSupport.forgetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        File copy = context.getDatabasePath("geodb.sqlite");
        assertTrue(!copy.exists());

        DatabaseAccess access = DatabaseAccess.getInstance(context);
        assertTrue(copy.exists());
        Cursor cursor = access.open().rawQuery("select count(*) from crops where groups = ?", new String[]{"Fibre crops"});
        cursor.moveToFirst();
        assertEquals(2, cursor.getInt(0));
        cursor.close();
        access.close();
    }
}
