/*
 * Callback that receives a boolean outcome and an integer code.
 */
package app.cache.callback;

public interface ResultListener {
    void onResult(boolean result, int code);
}
