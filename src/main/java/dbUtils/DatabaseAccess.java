/*
 * Gives access to a Spatialite database bundled as a raw resource. The constructor points a helper
 * at that resource and calls createDataBase(false); open() then fetches a readable database and
 * close() closes the one last opened, while getInstance shares one instance.
 */
package dbUtils;

import android.content.Context;
import android.database.SQLException;
import android.net.Uri;

import java.io.IOException;

import org.spatialite.database.SQLiteDatabase;
import org.zalvomex.kenyacropsfertilizer.R;

public class DatabaseAccess {

    private SpatialiteFileDbHelper openHelper;
    private static DatabaseAccess instance;
    private SQLiteDatabase database;

    private static final String DB_FILENAME = "geodb.sqlite";

    public DatabaseAccess(Context mainContext) {
        Uri uri = Uri.parse("android.resource://" + mainContext.getPackageName() + "/" + R.raw.geodb);
        this.openHelper = new SpatialiteFileDbHelper(mainContext, uri, DB_FILENAME);
        try {
            openHelper.createDataBase(false);
        } catch (IOException e) {
            // IOException is rethrown as an unchecked Error, so callers need not catch it.
            throw new Error("Unable to open database", e);
        } catch (SQLException e) {
            throw e;
        }
    }

    public static DatabaseAccess getInstance(Context dbContext) {
        if (instance == null) {
            // Only the first call's context is used; later calls return this instance.
            instance = new DatabaseAccess(dbContext);
        }
        return instance;
    }

    public SQLiteDatabase open() {
        // Each call overwrites the stored handle, so close() acts only on the latest one.
        this.database = openHelper.getReadableDatabase();
        return this.database;
    }

    public void close() {
        if (this.database != null) {
            this.database.close();
        }
    }
}
