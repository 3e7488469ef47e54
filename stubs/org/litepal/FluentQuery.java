// Stand-in for LitePal's FluentQuery: a query built by LitePal.where(...), run by find or findAsync.
package org.litepal;

import org.litepal.crud.async.FindMultiExecutor;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return Mapper.find(modelClass, conditions, isEager);
    }

    public <T> FindMultiExecutor<T> findAsync(Class<T> modelClass) {
        return LitePal.findAsync(modelClass, conditions, false);
    }
}
