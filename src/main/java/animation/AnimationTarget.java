package animation;

/**
 * What a ValueUpdateListener drives: the caller's object that takes each animated value.
 */
public interface AnimationTarget {
    void update(float value, float offset);
}
