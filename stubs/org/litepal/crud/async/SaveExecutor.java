// Stand-in for LitePal's SaveExecutor: an async save whose success flag goes to the callback.
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;

public class SaveExecutor extends AsyncExecutor {
    private final Callable<Boolean> task;

    public SaveExecutor(Callable<Boolean> task) {
        this.task = task;
    }

    public void listen(final SaveCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                final boolean ok;
                try {
                    ok = task.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                if (callback != null) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinish(ok);
                        }
                    });
                }
            }
        });
    }
}
