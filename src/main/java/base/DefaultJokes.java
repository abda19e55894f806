package base;

/**
 * The common base of the app's thread helpers, AppExecutor and AppThreads.
 */
public abstract class DefaultJokes {
}
