// Stand-in for LitePal's LitePalSupport: the base of stored models. save() inserts the row (or updates it once
// saved); saveOrUpdate updates the rows matching its conditions, or inserts when none match;
// updateAll writes the model's values into the matching rows.
package org.litepal.crud;

import org.litepal.Mapper;
import org.litepal.crud.async.SaveExecutor;

import java.util.concurrent.Callable;

public class LitePalSupport {
    protected long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public boolean save() {
        return Mapper.save(this);
    }

    public boolean saveOrUpdate(String... conditions) {
        return Mapper.saveOrUpdate(this, conditions);
    }

    public int updateAll(String... conditions) {
        return Mapper.updateAll(this, conditions);
    }

    public SaveExecutor saveOrUpdateAsync(final String... conditions) {
        return new SaveExecutor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saveOrUpdate(conditions);
            }
        });
    }
}
