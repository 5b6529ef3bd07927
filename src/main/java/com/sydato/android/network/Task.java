package com.sydato.android.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A background task: onPreExecute on the caller's thread, execute() on a background executor, then
 * onPostExecute() on the main thread with the result in getResult().
 */
public abstract class Task<T> {

    /**
     * Thrown by execute() to stop a task; onPostExecute is then not called.
     */
    public static class Cancelled extends Exception {
    }

    private static final ExecutorService PARALLEL = Executors.newCachedThreadPool();
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();

    private volatile T mResult;
    private volatile boolean mCancelled;

    protected void onPreExecute() {
    }

    protected abstract T execute() throws Cancelled;

    protected void onPostExecute() {
    }

    public T getResult() {
        return mResult;
    }

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Runs the task beside others.
     */
    public void queue() {
        start(PARALLEL);
    }

    /**
     * Runs the task after the tasks queued serially before it.
     */
    public void queueSerial() {
        start(SERIAL);
    }

    private void start(Executor executor) {
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mResult = execute();
                } catch (Cancelled e) {
                    mCancelled = true;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mCancelled) {
                            onPostExecute();
                        }
                    }
                });
            }
        });
    }
}
