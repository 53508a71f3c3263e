/*
 * Holds the region lookup in an SQLite file built on first use. onCreate creates region, city and
 * district tables and fills them from a bundled JSON resource, and each child row stores the
 * generated id of its parent. Callers take the shared helper from getInstance, get a database from
 * openDatabase, and pass it to the query methods. Those go level by level: regions, then the
 * cities of a region id, then the districts of a city id, each ordered by row id.
 */
package utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.maxwon.mobile.module.common.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import areas.AreaItem;
import areas.CategoryItem;
import areas.District;

/**
 * The region database: regions, their cities and their districts. It is built once from the
 * region list shipped with the app (res/raw/store_regions.json).
 */
public class StoreDbHelper extends SQLiteOpenHelper {

    /**
     * Created from the application context, so the helper keeps no reference to the Activity a
     * caller happened to pass.
     */
    private static StoreDbHelper instance;

    private final Context context;

    private StoreDbHelper(Context context) {
        // Version 1: onCreate runs only when this database file does not exist yet, so an existing
        // file keeps the rows it was first filled with.
        super(context, "store_regions.db", null, 1);
        this.context = context;
    }

    public static StoreDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StoreDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public SQLiteDatabase openDatabase() {
        // The first call creates the database, so it also reads and parses the whole region file
        // on the calling thread.
        return getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE region (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
        db.execSQL("CREATE TABLE city (id INTEGER PRIMARY KEY AUTOINCREMENT, region_id INTEGER NOT NULL, name TEXT NOT NULL)");
        db.execSQL("CREATE TABLE district (id INTEGER PRIMARY KEY AUTOINCREMENT, city_id INTEGER NOT NULL, name TEXT NOT NULL)");
        // Expected shape: an array of objects with "name" and "cities", each city with "name" and
        // a "districts" array of plain name strings; any missing key throws JSONException.
        try {
            JSONArray regions = new JSONArray(readRegionFile());
            for (int i = 0; i < regions.length(); i++) {
                JSONObject region = regions.getJSONObject(i);
                // The returned row id becomes the region_id of this region's cities, and each
                // city's id becomes the city_id of its districts.
                long regionId = insert(db, "region", null, null, region.getString("name"));
                JSONArray cities = region.getJSONArray("cities");
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    long cityId = insert(db, "city", "region_id", regionId, city.getString("name"));
                    JSONArray districts = city.getJSONArray("districts");
                    for (int k = 0; k < districts.length(); k++) {
                        insert(db, "district", "city_id", cityId, districts.getString(k));
                    }
                }
            }
        } catch (IOException | JSONException e) {
            // onCreate cannot throw checked exceptions, so read and parse errors are wrapped and
            // escape from the getReadableDatabase call that started the creation.
            throw new SQLiteException("region data could not be read: " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private long insert(SQLiteDatabase db, String table, String parentColumn, Long parentId, String name) {
        ContentValues values = new ContentValues();
        if (parentColumn != null) {
            // Regions pass a null column, so their rows get only a name.
            values.put(parentColumn, parentId);
        }
        values.put("name", name);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
        // value is passed on as the children's parent id.
        return db.insert(table, null, values);
    }

    private String readRegionFile() throws IOException {
        InputStream in = context.getResources().openRawResource(R.raw.store_regions);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8, so non-ASCII region names come through intact.
            return out.toString("UTF-8");
        } finally {
            // Closed in finally, so the raw resource stream is released even when reading throws.
            in.close();
        }
    }

    public List<CategoryItem> queryRegions(SQLiteDatabase db) {
        List<CategoryItem> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT id, name FROM region ORDER BY id", null);
        while (cursor.moveToNext()) {
            CategoryItem item = new CategoryItem();
            // Ids are read as text, the same form queryCities and queryDistricts take as their
            // parent id argument.
            item.id = cursor.getString(0);
            item.name = cursor.getString(1);
            list.add(item);
        }
        cursor.close();
        return list;
    }

    public List<AreaItem> queryCities(SQLiteDatabase db, String regionId) {
        List<AreaItem> list = new ArrayList<>();
        // An unknown or null-free but unmatched region id simply gives an empty list.
        Cursor cursor = db.rawQuery("SELECT id, name FROM city WHERE region_id = ? ORDER BY id", new String[]{regionId});
        while (cursor.moveToNext()) {
            AreaItem item = new AreaItem();
            item.id = cursor.getString(0);
            item.name = cursor.getString(1);
            list.add(item);
        }
        cursor.close();
        return list;
    }

    public List<District> queryDistricts(SQLiteDatabase db, String cityId) {
        List<District> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT id, name FROM district WHERE city_id = ? ORDER BY id", new String[]{cityId});
        while (cursor.moveToNext()) {
            District item = new District();
            item.id = cursor.getString(0);
            item.name = cursor.getString(1);
            list.add(item);
        }
        cursor.close();
        return list;
    }
}
