// Stand-in for LitePal (org.litepal.guolindev:core): the static entry points the app calls, backed by a small
// SQLite mapping of its own (Mapper): one table per model class, one column per plain field.
package org.litepal;

import android.content.Context;

import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.List;
import java.util.concurrent.Callable;

public class LitePal {
    private LitePal() {
    }

    public static void initialize(Context context) {
        Mapper.init(context);
    }

    public static <T> List<T> findAll(Class<T> modelClass, boolean isEager, long... ids) {
        return Mapper.find(modelClass, null, isEager, ids);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        return findAll(modelClass, false, ids);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Mapper.delete(modelClass, conditions);
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        return new UpdateOrDeleteExecutor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return deleteAll(modelClass, conditions);
            }
        });
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    static <T> FindMultiExecutor<T> findAsync(final Class<T> modelClass, final String[] conditions, final boolean isEager) {
        return new FindMultiExecutor<T>(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                return Mapper.find(modelClass, conditions, isEager);
            }
        });
    }
}
