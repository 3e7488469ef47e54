// Stand-in for LitePal's UpdateOrDeleteCallback: receives how many rows an async update or delete touched.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
