package app.search.listener;

/**
 * Set on SearchView as callback. Every listener checks it for null first.
 */
public interface SearchListener {

    /** Get the string input from the client */
    void onQueryChanged(String text);

    /** Search function is clear */
    void onSearchCleared();

    /** Handle logic for searching button from client */
    void onQuerySubmitted(String query);

}
