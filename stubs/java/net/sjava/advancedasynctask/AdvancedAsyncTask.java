// Stand-in for the AdvancedAsyncTask library (net.sjava.advancedasynctask), which no registry serves.
// execute() calls onPreExecute() on the calling thread, then doInBackground() on a background
// thread, then onPostExecute() with its result on the main thread.
// onProgressUpdate() is the progress callback that subclasses may override.
package net.sjava.advancedasynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AdvancedAsyncTask<Params, Progress, Result> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdvancedAsyncTask() {
    }

    public AdvancedAsyncTask(QueuePriority queuePriority, ThreadPriority threadPriority) {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    @SafeVarargs
    public final AdvancedAsyncTask<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}
