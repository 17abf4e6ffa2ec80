/*
 * Keeps the promoted-app list in a local SQLite table, promo_apps, so the list survives restarts
 * and can be shown offline. The start screen empties the table, inserts one row per entry parsed
 * from the server, then reads all rows back as AppItem objects to fill its grid. When offline, it
 * only reads the rows stored on an earlier run. The schema is at version 1, and any version bump
 * drops and recreates the table, which loses the stored rows.
 */
package max.artisticsart.splash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AppDatabaseHelper extends SQLiteOpenHelper {


    public AppDatabaseHelper(Context context) {
        super(context, "AppData", null, 1);
    }

    public List<AppItem> getAllApps() {
        List<AppItem> appList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + "promo_apps";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty table, so the result is then an empty list, never
        // null.
        if (cursor.moveToFirst()) {
            do {
                AppItem item = new AppItem();
                // Column 0 is s_id, which insertApp never sets. SQLite therefore fills this
                // INTEGER PRIMARY KEY as the row id: 1, 2, 3 and so on, starting again from 1
                // after clearApps empties the table.
                item.setServerId(Integer.parseInt(cursor.getString(0)));
                item.setAppName(cursor.getString(1));
                item.setAppLink(cursor.getString(2));
                item.setAppAccount(cursor.getString(3));
                item.setAppLogo(cursor.getString(4));
                item.setAppBanner(cursor.getString(5));
                appList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return appList;
    }

    public void insertApp(AppItem item) {
        // Each call opens the helper and closes it again, so a loop of n inserts does n separate
        // open and close cycles.
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("app_name", item.getAppName());
        values.put("app_link", item.getAppLink());
        values.put("app_account", item.getAppAccount());
        values.put("app_logo",item.getAppLogo());
        values.put("app_banner", item.getAppBanner());
        db.insert("promo_apps", null, values);
        db.close();
    }

    public void clearApps() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ "promo_apps");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL("CREATE TABLE promo_apps(s_id INTEGER PRIMARY KEY,app_name TEXT,app_link TEXT,app_account TEXT,app_logo TEXT,app_banner TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS promo_apps");
        onCreate(sqLiteDatabase);

    }
}
