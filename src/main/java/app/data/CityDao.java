/*
 * Reads city and province rows from a bundled SQLite city database kept under the app's files
 * directory. getInstance creates one shared instance and calls open. open first asks
 * CityDatabaseHelper to reload the file and then opens it; a failure in either step is only
 * printed, which can leave database null. Every query method checks database first and returns an
 * empty list or a blank entity when it is null. The query methods map rows into CityEntity
 * objects, and the history and hot-city lists look up their ids one at a time through getCityById.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.utils.CityDatabaseHelper;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

public class CityDao {
    /**
     * Default city ids that getHotCities looks up through getCityById when no saved hot-city list
     * exists.
     */
    public static final int[] hotCityCodes = {110100, 120100, 230100, 310100, 320100, 330100, 410100, 420100, 430100, 440100, 440300, 500100, 510100, 610100};

    /**
     * Computed once when the class loads, so MyApplication's instance must already exist the first
     * time CityDao is touched.
     */
    private static final String DB_PATH = MyApplication.getInstance().getFilesDir().getPath()
            + "/databases/";
    private static CityDao instance = null;

    private SQLiteDatabase database;
    private Context context;

    private static String NAME_COLUMN = "city";
    private static String PINYIN_FIRST_COLUMN = "pyFirst";
    private static String PINYIN_INDEX_COLUMN = "pyIndex";
    private static String ID_COLUMN = "id";

    private CityDao(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create and open only one instance; the context
     * passed on any later call is ignored.
     */
    public static synchronized CityDao getInstance(Context context) {
        if (instance == null) {
            instance = new CityDao(context);
            instance.open();
        }
        return instance;
    }

    /**
     * getCityById never returns null, so an unknown id gives whatever name a blank CityEntity
     * holds rather than an exception here.
     */
    public String getCityName(int id) {
        return getCityById(id).getName();
    }

    public void open() {
        try {
            CityDatabaseHelper dbHelper = new CityDatabaseHelper(context);
            try {
                // A reload failure is printed and skipped, so an existing database file is still
                // opened afterwards.
                dbHelper.reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // NO_LOCALIZED_COLLATORS opens the file without Android's localized collator setup, so
            // the file needs no locale metadata table.
            database = SQLiteDatabase.openDatabase(DB_PATH + "cities.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 获得所有城市
    public ArrayList<CityEntity> getAllCities() {
        ArrayList<CityEntity> datas = new ArrayList<CityEntity>();
        if (database == null) {
            return datas;
        }
        String[] columns = {NAME_COLUMN, PINYIN_FIRST_COLUMN, PINYIN_INDEX_COLUMN, ID_COLUMN};

        // No orderBy is passed, so rows arrive in the table's own order.
        Cursor cursor = database.query("city", columns, null, null, null,
                null, null);
        CityEntity entity;
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                entity = new CityEntity();
                entity.setId(cursor.getInt(cursor.getColumnIndex(ID_COLUMN)));
                entity.setPinyinFirst(cursor.getString(cursor
                        .getColumnIndex(PINYIN_FIRST_COLUMN)));
                entity.setName(cursor.getString(cursor
                        .getColumnIndex(NAME_COLUMN)));
                datas.add(entity);
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        return datas;
    }

    // 获得排序城市
    public ArrayList<CityEntity> getCitiesSortedByPinyin(int type) {
        ArrayList<CityEntity> datas = new ArrayList<CityEntity>();
        if (database == null) {
            return datas;
        }
        // Passed as the orderBy argument, so rows come back ascending by first pinyin letter, and
        // that same letter becomes each entity's index letter.
        String sql = "pyFirst asc";
        String[] columns = {NAME_COLUMN, PINYIN_FIRST_COLUMN, PINYIN_INDEX_COLUMN, ID_COLUMN, PINYIN_FIRST_COLUMN};
        Cursor cursor = database.query("city", columns, null, null,
                null, null, sql);
        CityEntity entity;
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                entity = new CityEntity();
                entity.setId(cursor.getInt(cursor
                        .getColumnIndex(ID_COLUMN)));
                entity.setPinyinFirst(cursor.getString(cursor
                        .getColumnIndex(PINYIN_FIRST_COLUMN)));
                entity.setName(cursor.getString(cursor
                        .getColumnIndex(NAME_COLUMN)));
                entity.setIndexLetter(cursor.getString(cursor
                        .getColumnIndex(PINYIN_FIRST_COLUMN)));
                datas.add(entity);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return datas;
    }

    // 获得所有省份
    public ArrayList<String> getProvinces() {
        ArrayList<String> list = new ArrayList<String>();
        if (database == null) {
            return list;
        }
        // Grouping by province yields one row per province, ordered by priority ascending; the
        // leading space in the group-by text is harmless to SQL.
        Cursor cursor = database.query("city", new String[]{"province"}, null, null,
                " province", null, "priority ASC");
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    // 获得所有省份城市
    public ArrayList<CityEntity> getCitiesByProvince(String province) {
        ArrayList<CityEntity> datas = new ArrayList<CityEntity>();
        if (database == null) {
            return datas;
        }
        String sql = " province = ?";
        String[] columns = {NAME_COLUMN, PINYIN_FIRST_COLUMN, PINYIN_INDEX_COLUMN, ID_COLUMN};

        // The province is bound as a selection argument and must match exactly; String.valueOf
        // turns a null province into the text "null".
        Cursor cursor = database.query("city", columns, sql, new String[]{String.valueOf(province)}, null, null, null);
        CityEntity entity;
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                entity = new CityEntity();
                entity.setId(cursor.getInt(cursor
                        .getColumnIndex(ID_COLUMN)));
                entity.setPinyinFirst(cursor.getString(cursor
                        .getColumnIndex(PINYIN_FIRST_COLUMN)));
                entity.setName(cursor.getString(cursor
                        .getColumnIndex(NAME_COLUMN)));
                datas.add(entity);
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        return datas;
    }

    public CityEntity getCityById(int id) {
        // Always returned non-null. It stays blank when the database is null or no row matches,
        // and if several rows matched, the last row's values remain.
        CityEntity city = new CityEntity();
        if (database == null) {
            return city;
        }
        String sql = " id = '" + id + "'";
        String[] columns = {NAME_COLUMN, PINYIN_FIRST_COLUMN, PINYIN_INDEX_COLUMN, ID_COLUMN};

        Cursor cursor = database.query("city", columns, sql, null, null, null, null);

        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                city.setId(cursor.getInt(cursor
                        .getColumnIndex(ID_COLUMN)));
                city.setPinyinFirst(cursor.getString(cursor
                        .getColumnIndex(PINYIN_FIRST_COLUMN)));
                city.setName(cursor.getString(cursor
                        .getColumnIndex(NAME_COLUMN)));
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        return city;
    }

    public ArrayList<CityEntity> getCitiesForSavedIds() {
        // Returns null, not an empty list, when no history is stored. Entries that are not all
        // digits are skipped, so ["110100","abc"] gives one entity, and that entity is added even
        // if no row has that id.
        ArrayList<String> ids = AppUtils2.getHistoryCities();
        if (ids == null) return null;
        ArrayList<CityEntity> result = new ArrayList<CityEntity>();
        for (String id : ids) {
            if (StringUtils.isAllDigits(id)) {
                CityEntity city = this.getCityById(Integer.valueOf(id));
                result.add(city);
            }
        }
        return result;
    }

    public ArrayList<CityEntity> getHotCities() {
        ArrayList<CityEntity> cities = new ArrayList<CityEntity>();
        ArrayList<Integer> savedCodes = AppUtils2.getHotCities(context);
        // A non-empty saved list fully replaces the built-in defaults; every entity from either
        // path gets "#" as its index letter.
        if (savedCodes != null && savedCodes.size() != 0) {
            CityEntity city;
            for (int code : savedCodes) {
                city = this.getCityById(code);
                if (city != null) {
                    city.setIndexLetter("#");
                    cities.add(city);
                }
            }
        } else {
            // Only this default path checks database first; on the saved path getCityById itself
            // returns blank entities when database is null.
            if (database == null) {
                return cities;
            }
            CityEntity city;
            for (int code : hotCityCodes) {
                city = this.getCityById(code);
                if (city != null) {
                    city.setIndexLetter("#");
                    cities.add(city);
                }
            }
        }
        return cities;
    }

}
