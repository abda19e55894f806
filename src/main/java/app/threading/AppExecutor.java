/*
 * Holds a lock object and answers whether the caller runs on Android's main thread. The check
 * compares the current thread with the main looper's thread by identity. The constructor also
 * builds a four-thread pool.
 */
package app.threading;

import android.os.Looper;

import java.util.concurrent.Executors;

import base.DefaultJokes;

public final class AppExecutor extends DefaultJokes {

    // Attributes
    public final Object lock;

    // Constructors
    public AppExecutor() {
        super();
        lock = new Object();
        // The pool is created but not kept
        Executors.newFixedThreadPool(4, new ExecutorThreadFactory());
    }

    public final boolean isMainThread() {
        // Identity comparison is enough because the main looper's thread is one fixed Thread
        // object for the process.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
