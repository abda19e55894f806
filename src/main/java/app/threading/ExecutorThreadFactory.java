package app.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the AppExecutor pool's threads, numbered in the order they are made.
 */
public final class ExecutorThreadFactory implements ThreadFactory {
    public final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AppExecutor-" + count.incrementAndGet());
    }
}
