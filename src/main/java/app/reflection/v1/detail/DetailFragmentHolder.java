/*
 * Holds one final reference to the fragment, so the holder can be passed around and read but never
 * pointed elsewhere.
 */
package app.reflection.v1.detail;

/**
 * The detail fragment whose member list ReflectionAdapterUpdater fills.
 */
public final class DetailFragmentHolder {
    public final ReflectionDetailFragment fragment;

    public DetailFragmentHolder(ReflectionDetailFragment fragment) {
        this.fragment = fragment;
    }
}
