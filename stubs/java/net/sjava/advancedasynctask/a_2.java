// Stand-in for the AdvancedAsyncTask library (net.sjava.advancedasynctask), which no registry serves.
// A task runs w() on the calling thread, g() on a background thread, then v() with g's result on the
// main thread;
// x() is the progress callback that subclasses may override.
package net.sjava.advancedasynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class a_2<Params, Progress, Result> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public a_2() {
    }

    public a_2(k_2 priority, m_2 queuePriority) {
    }

    protected abstract Result g(Params... params);

    protected void w() {
    }

    protected void v(Result result) {
    }

    protected void x(Progress... values) {
    }

    @SafeVarargs
    public final a_2<Params, Progress, Result> execute(final Params... params) {
        w();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = g(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        v(result);
                    }
                });
            }
        });
        return this;
    }
}
