package androidx.lifecycle;

/**
 * The base of a progress mapping: b turns an input fraction and an offset fraction into the
 * output value; kind tells the subclasses apart.
 */
public abstract class i0_2 {
    public final int kind;

    public i0_2(int kind) {
        this.kind = kind;
    }

    public abstract float b(float inputFraction, float offsetFraction);
}
