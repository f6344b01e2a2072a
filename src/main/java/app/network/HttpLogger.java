package app.network;

/**
 * This is the message sink given to the logger in ApiClient, so its body-level output goes
 * nowhere.
 */
public final class HttpLogger implements a0.p0.a.b {

    @Override
    public void a(String message) {
        // Log lines are discarded.
    }
}
