package app.common;

/**
 * Content committed by the keyboard: provider is the InputContentInfoProvider that reads it.
 */
public final class ContentInfoHolder {
    public final int type;
    public final Object provider;

    public ContentInfoHolder(int type, Object provider) {
        this.type = type;
        this.provider = provider;
    }
}
