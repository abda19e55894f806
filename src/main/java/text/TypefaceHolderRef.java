package text;

/**
 * Holds the TypefaceHolder a font callback applies its result to.
 */
public final class TypefaceHolderRef {
    private final TypefaceHolder holder;

    public TypefaceHolderRef(TypefaceHolder holder) {
        this.holder = holder;
    }

    public TypefaceHolder get() {
        return holder;
    }
}
