// Part of the LitePal stand-in (no such class in LitePal): maps model classes to SQLite tables. A table is named
// after the class; each non-static, non-transient field of a plain type (numbers, boolean, char, String, Date,
// byte[]) is a column named after the field; "id" holds the row id (the model's baseObjId). A field holding
// another model keeps that model's row id in "<field>_id"; a List of models keeps their row ids in
// "<field>_ids". Those associated rows are read back only by eager finds.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Mapper {
    private static final String TAG = "LitePal";
    private static final String DB_NAME = "litepal.db";
    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final Set<String> created = new HashSet<>();
    private static Field idField;

    private Mapper() {
    }

    static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static synchronized SQLiteDatabase db() {
        if (appContext == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        if (helper == null) {
            helper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    // ---- model description ----

    private static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase();
    }

    private static boolean isModel(Class<?> c) {
        return LitePalSupport.class.isAssignableFrom(c);
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                Column col = f.getAnnotation(Column.class);
                if (col != null && col.ignore()) continue;
                if (sqlType(f.getType()) != null || isModel(f.getType()) || modelListType(f) != null) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }

    private static String column(Field f) {
        if (isModel(f.getType())) return f.getName() + "_id";
        if (modelListType(f) != null) return f.getName() + "_ids";
        return f.getName();
    }

    private static Class<?> modelListType(Field f) {
        if (!Collection.class.isAssignableFrom(f.getType())) return null;
        Type g = f.getGenericType();
        if (g instanceof ParameterizedType) {
            Type[] a = ((ParameterizedType) g).getActualTypeArguments();
            if (a.length == 1 && a[0] instanceof Class && isModel((Class<?>) a[0])) return (Class<?>) a[0];
        }
        return null;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || t == Date.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == byte[].class) return "BLOB";
        return null;
    }

    private static synchronized void ensureTable(SQLiteDatabase db, Class<?> c) {
        String t = table(c);
        if (created.contains(t)) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(t)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        List<Field> fs = fields(c);
        for (Field f : fs) {
            sql.append(", ").append(column(f)).append(' ').append(columnDef(f));
        }
        db.execSQL(sql.append(')').toString());
        // a table made by an older model version gets the columns it lacks
        Set<String> have = new HashSet<>();
        Cursor cur = db.rawQuery("PRAGMA table_info(" + t + ")", null);
        try {
            while (cur.moveToNext()) have.add(cur.getString(1).toLowerCase());
        } finally {
            cur.close();
        }
        for (Field f : fs) {
            if (!have.contains(column(f).toLowerCase())) {
                String type = sqlType(f.getType());
                db.execSQL("ALTER TABLE " + t + " ADD COLUMN " + column(f) + ' ' + (type == null ? "TEXT" : type));
            }
        }
        created.add(t);
    }

    private static String columnDef(Field f) {
        String type = isModel(f.getType()) ? "INTEGER" : modelListType(f) != null ? "TEXT" : sqlType(f.getType());
        Column col = f.getAnnotation(Column.class);
        StringBuilder d = new StringBuilder(type);
        if (col != null) {
            if (col.unique()) d.append(" UNIQUE");
            if (!col.nullable()) d.append(" NOT NULL");
            if (col.defaultValue().length() > 0) d.append(" DEFAULT ").append(android.database.DatabaseUtils.sqlEscapeString(col.defaultValue()));
        }
        return d.toString();
    }

    // ---- id of a model ----

    private static Field idField() throws NoSuchFieldException {
        if (idField == null) {
            Field f = LitePalSupport.class.getDeclaredField("baseObjId");
            f.setAccessible(true);
            idField = f;
        }
        return idField;
    }

    private static long idOf(LitePalSupport m) {
        return m.getBaseObjId();
    }

    private static void setId(LitePalSupport m, long id) {
        try {
            idField().setLong(m, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- writing ----

    private static ContentValues values(LitePalSupport model) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        for (Field f : fields(model.getClass())) {
            Object x = f.get(model);
            String col = column(f);
            if (isModel(f.getType())) {
                LitePalSupport other = (LitePalSupport) x;
                if (other != null && idOf(other) > 0) v.put(col, idOf(other));
                else v.putNull(col);
            } else if (modelListType(f) != null) {
                StringBuilder ids = new StringBuilder();
                if (x != null) {
                    for (Object o : (Collection<?>) x) {
                        if (o != null && idOf((LitePalSupport) o) > 0) {
                            if (ids.length() > 0) ids.append(',');
                            ids.append(idOf((LitePalSupport) o));
                        }
                    }
                }
                v.put(col, ids.toString());
            } else if (x == null) {
                v.putNull(col);
            } else if (x instanceof Boolean) {
                v.put(col, ((Boolean) x) ? 1 : 0);
            } else if (x instanceof Date) {
                v.put(col, ((Date) x).getTime());
            } else if (x instanceof Character) {
                v.put(col, String.valueOf(x));
            } else if (x instanceof byte[]) {
                v.put(col, (byte[]) x);
            } else if (x instanceof Float || x instanceof Double) {
                v.put(col, ((Number) x).doubleValue());
            } else if (x instanceof Number) {
                v.put(col, ((Number) x).longValue());
            } else {
                v.put(col, x.toString());
            }
        }
        return v;
    }

    public static boolean save(LitePalSupport model) {
        try {
            SQLiteDatabase db = db();
            ensureTable(db, model.getClass());
            ContentValues v = values(model);
            if (idOf(model) > 0) {
                db.update(table(model.getClass()), v, "id = ?", new String[]{String.valueOf(idOf(model))});
            } else {
                long id = db.insertOrThrow(table(model.getClass()), null, v);
                setId(model, id);
            }
            return true;
        } catch (SQLException | IllegalAccessException e) {
            Log.e(TAG, "save failed", e);
            return false;
        }
    }

    public static boolean saveOrUpdate(LitePalSupport model, String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save(model);
        }
        try {
            SQLiteDatabase db = db();
            ensureTable(db, model.getClass());
            List<Long> ids = new ArrayList<>();
            Cursor c = db.query(table(model.getClass()), new String[]{"id"}, conditions[0], args(conditions), null, null, null);
            try {
                while (c.moveToNext()) ids.add(c.getLong(0));
            } finally {
                c.close();
            }
            if (ids.isEmpty()) {
                setId(model, 0);
                return save(model);
            }
            ContentValues v = values(model);
            for (long id : ids) {
                db.update(table(model.getClass()), v, "id = ?", new String[]{String.valueOf(id)});
            }
            setId(model, ids.get(0));
            return true;
        } catch (SQLException | IllegalAccessException e) {
            Log.e(TAG, "saveOrUpdate failed", e);
            return false;
        }
    }

    /** Writes the model's values into every row matching the conditions (all rows without any); the row count. */
    public static int updateAll(LitePalSupport model, String... conditions) {
        try {
            SQLiteDatabase db = db();
            ensureTable(db, model.getClass());
            boolean all = conditions == null || conditions.length == 0;
            return db.update(table(model.getClass()), values(model), all ? null : conditions[0], all ? null : args(conditions));
        } catch (SQLException | IllegalAccessException e) {
            Log.e(TAG, "updateAll failed", e);
            return 0;
        }
    }

    static int delete(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = db();
        ensureTable(db, modelClass);
        if (conditions == null || conditions.length == 0) {
            return db.delete(table(modelClass), null, null);
        }
        return db.delete(table(modelClass), conditions[0], args(conditions));
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    // ---- reading ----

    static <T> List<T> find(Class<T> modelClass, String[] conditions, boolean eager, long... ids) {
        SQLiteDatabase db = db();
        ensureTable(db, modelClass);
        String where = null;
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            where = conditions[0];
            args = args(conditions);
        }
        if (ids != null && ids.length > 0) {
            StringBuilder in = new StringBuilder("id IN (");
            for (int i = 0; i < ids.length; i++) in.append(i == 0 ? "" : ",").append(ids[i]);
            in.append(')');
            where = where == null ? in.toString() : "(" + where + ") AND " + in;
        }
        List<T> out = new ArrayList<>();
        Cursor c = db.query(table(modelClass), null, where, args, null, null, "id");
        try {
            while (c.moveToNext()) out.add(read(modelClass, c, eager));
        } finally {
            c.close();
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(Class<T> modelClass, Cursor c, boolean eager) {
        try {
            Constructor<T> k = modelClass.getDeclaredConstructor();
            k.setAccessible(true);
            T model = k.newInstance();
            setId((LitePalSupport) model, c.getLong(c.getColumnIndexOrThrow("id")));
            for (Field f : fields(modelClass)) {
                int i = c.getColumnIndex(column(f));
                if (i < 0) continue;
                Class<?> t = f.getType();
                if (isModel(t)) {
                    if (eager && !c.isNull(i)) {
                        List<?> one = find(t, null, false, c.getLong(i));
                        f.set(model, one.isEmpty() ? null : one.get(0));
                    }
                } else if (modelListType(f) != null) {
                    if (eager) {
                        Collection<Object> list = (Collection<Object>) f.get(model);
                        if (list == null) {
                            list = new ArrayList<>();
                            f.set(model, list);
                        }
                        list.clear();
                        String s = c.getString(i);
                        if (s != null && s.length() > 0) {
                            String[] parts = s.split(",");
                            long[] want = new long[parts.length];
                            for (int j = 0; j < parts.length; j++) want[j] = Long.parseLong(parts[j]);
                            list.addAll(find(modelListType(f), null, false, want));
                        }
                    }
                } else if (c.isNull(i)) {
                    if (!t.isPrimitive()) f.set(model, null);
                } else if (t == int.class || t == Integer.class) {
                    f.set(model, c.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(model, c.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    f.set(model, c.getShort(i));
                } else if (t == byte.class || t == Byte.class) {
                    f.set(model, (byte) c.getInt(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(model, c.getInt(i) != 0);
                } else if (t == float.class || t == Float.class) {
                    f.set(model, c.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(model, c.getDouble(i));
                } else if (t == Date.class) {
                    f.set(model, new Date(c.getLong(i)));
                } else if (t == char.class || t == Character.class) {
                    String s = c.getString(i);
                    f.set(model, s.isEmpty() ? '\0' : s.charAt(0));
                } else if (t == byte[].class) {
                    f.set(model, c.getBlob(i));
                } else {
                    f.set(model, c.getString(i));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName() + " from its row", e);
        }
    }
}
