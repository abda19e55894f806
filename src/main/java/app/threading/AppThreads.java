/*
 * Lazily creates one shared AppThreads, with its AppExecutor, through double-checked locking, and
 * forwards isMainThread to that executor.
 */
package app.threading;

import base.DefaultJokes;

public final class AppThreads extends DefaultJokes {

    /**
     * volatile makes sure a thread that reads a non-null instance without the lock sees it fully
     * constructed.
     */
    public static volatile AppThreads instance;
    public final AppExecutor executor;

    public AppThreads() {
        executor = new AppExecutor();
    }

    public static AppThreads getInstance() {
        // Return immediately if already initialized
        if (instance != null) {
            return instance;
        }

        // Synchronized block with double-check to ensure thread safety
        synchronized (AppThreads.class) {
            if (instance == null) {
                // Only the first thread to enter the lock while instance is null builds it; later
                // threads find it set and reuse it.
                instance = new AppThreads();
            }
        }
        return instance;
    }

    public final boolean isMainThread() {
        return executor.isMainThread();
    }
}
