/*
 * Deletes a fixed list of sixteen named SQLite databases that belong to the app's Context, so the
 * data in each of those files is discarded in one call.
 */
package ads.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseCleaner {

    public static void onDatabaseUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Context.deleteDatabase returns whether the named database existed and was removed. The
     * results are ignored, so names that were never created are skipped without error, and the
     * order of the calls does not matter.
     */
    public static void deleteAllDatabases(Context context, SQLiteDatabase db) {
        context.deleteDatabase("zdatabase");
        context.deleteDatabase("zdatabase2");
        context.deleteDatabase("zdatabase3");
        context.deleteDatabase("zdatabase4");
        context.deleteDatabase("zdatabase5");
        context.deleteDatabase("zdatabase6");
        context.deleteDatabase("channel.db");
        context.deleteDatabase("epg7");
        context.deleteDatabase("recordings5");
        context.deleteDatabase("zdatabase7");
        context.deleteDatabase("zdatabase8");
        context.deleteDatabase("zdatabase9");
        context.deleteDatabase("zdatabase10");
        context.deleteDatabase("zdatabase11");
        context.deleteDatabase("zdatabase12");
        context.deleteDatabase("zdatabase13");
    }
}
