package interpolation;

/**
 * The base of a progress mapping: map turns an input fraction and an offset fraction into the
 * output value; kind tells the subclasses apart.
 */
public abstract class ProgressMapping {
    public final int kind;

    public ProgressMapping(int kind) {
        this.kind = kind;
    }

    public abstract float map(float inputFraction, float offsetFraction);
}
