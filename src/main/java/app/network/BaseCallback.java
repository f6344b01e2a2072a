package app.network;

/**
 * Subclasses handle only responses. Override a to react to errors.
 */
public abstract class BaseCallback<T> implements e0.f<T> {
    @Override
    public void a(e0.d_2<T> call, Throwable t) {
        // Failures are ignored by default.
    }
}
