/*
 * Gives access to a prebuilt SQLite file of stations and trains that ships in the app's assets.
 * openStationsDatabase copies the asset into the app's databases folder on first use and opens the
 * file directly instead of through SQLiteOpenHelper's getters, which is why onCreate and onUpgrade
 * are empty. The returned database is then passed to queryStations or queryTrains, which run
 * substring LIKE searches and return cursors that the caller must close.
 */
package com.briritec.railwayticketenquiry;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Database helper for the bundled stations database
 */

public class StationsDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static, so the context of the most recently built helper is used by databasePath and the
     * copy; a helper must be constructed before either runs.
     */
    static Context appContext;

    public StationsDatabaseHelper(Context context) {
        super(context, "stationsdb", null, 1);
        this.appContext = context;
    }

    private static String databasePath() {
        return appContext.getApplicationInfo().dataDir + "/databases/stationsdb";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Querying in stations table
     */
    public Cursor queryStations(String station, SQLiteDatabase db) {

        String query = "select * from stations where name_with_code LIKE ?";

        // The input is wrapped in % on both sides for contains-matching and bound as an argument,
        // but any % or _ the user types still acts as a wildcard.
        Cursor cursor = db.rawQuery(query, new String[]{"%" + station + "%"});
        Log.d(getClass().getName(), "query==========>>> " + query);
        return cursor;
    }

    /**
     * Copies the bundled database from the assets into the app's databases folder
     *
     * @throws IOException
     */
    public void copyDatabaseFromAssets() throws IOException {

        InputStream mInput = appContext.getAssets().open("stationsdb");

        String outFileName = databasePath();

        File f = new File(appContext.getApplicationInfo().dataDir + "/databases/");

        // mkdir creates only one level, which is enough here because dataDir already exists.
        if (!f.exists()) {
            f.mkdir();
        }

        OutputStream mOutput = null;
        try {
            mOutput = new FileOutputStream(outFileName);

            byte[] mBuffer = new byte[1024];
            int mLength;
            // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
            while ((mLength = mInput.read(mBuffer)) > 0) {
                mOutput.write(mBuffer, 0, mLength);
            }
            mOutput.flush();
        } catch (IOException e) {
            // A partial copy is removed, so the next open copies the asset again.
            new File(outFileName).delete();
            throw e;
        } finally {
            if (mOutput != null) {
                mOutput.close();
            }
            mInput.close();
        }
    }

    /**
     * Querying in trains table
     */
    public Cursor queryTrains(String train, SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("select name_with_number from trains_list where name_with_number LIKE ?", new String[]{"%" + train + "%"});
        return cursor;
    }

    public SQLiteDatabase openStationsDatabase() throws SQLException {
        File database = appContext.getDatabasePath("stationsdb");
        // The copy happens only when the file is absent, so an installed app keeps its existing
        // file even if the asset changes.
        if (!database.exists()) {
            // Database does not exist so copy it from assets here
            try {
                copyDatabaseFromAssets();
                System.out.println("Copying sucess from Assets folder");
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);

            }
        }
        // The flags are distinct bits, so adding them equals OR-ing them; NO_LOCALIZED_COLLATORS
        // opens the file without setting up a locale collator, so no android_metadata table is
        // needed.
        return SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS + SQLiteDatabase.CREATE_IF_NECESSARY);
    }
}
