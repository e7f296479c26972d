// Stand-in for the PictureSelector 2.x library (JitPack only): runs a task off the main thread and
// hands its result back on the main thread.
package com.luck.picture.lib.thread;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PictureThreadUtils {

    private static final ExecutorService IO = Executors.newCachedThreadPool();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PictureThreadUtils () {
    }

    public static <T> void executeByIo (SimpleTask<T> task) {
        IO.execute(task::run);
    }

    public abstract static class SimpleTask<T> {

        public abstract T doInBackground () throws Throwable;

        public abstract void onSuccess (T result);

        public void onFail (Throwable t) {
            Log.e("PictureThreadUtils", "task failed", t);
        }

        void run () {
            try {
                T result = doInBackground();
                MAIN.post(() -> onSuccess(result));
            } catch (Throwable t) {
                MAIN.post(() -> onFail(t));
            }
        }
    }
}
