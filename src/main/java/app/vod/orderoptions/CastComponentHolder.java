package app.vod.orderoptions;

/**
 * Implemented by the application, which builds and holds the {@link CastComponent}.
 */
public interface CastComponentHolder {
    CastComponent getCastComponent();
}
