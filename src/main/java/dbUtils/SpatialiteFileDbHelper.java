package dbUtils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.spatialite.database.SQLiteDatabase;

/**
 * Keeps a database file that ships as a resource: createDataBase copies it into the app's
 * databases folder, and getReadableDatabase opens that copy read-only.
 */
public class SpatialiteFileDbHelper {

    private final Context context;
    private final Uri source;
    private final File databaseFile;

    public SpatialiteFileDbHelper(Context context, Uri source, String fileName) {
        this.context = context;
        this.source = source;
        this.databaseFile = context.getDatabasePath(fileName);
    }

    /**
     * Copies the resource when the file isn't there yet, or always when overwrite is true.
     */
    public void createDataBase(boolean overwrite) throws IOException {
        if (databaseFile.exists() && !overwrite) {
            return;
        }
        File folder = databaseFile.getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            if (in == null) {
                throw new IOException("Cannot read " + source);
            }
            Files.copy(in, databaseFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public SQLiteDatabase getReadableDatabase() {
        return SQLiteDatabase.openDatabase(databaseFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }
}
