package app.program.list;

import app.base.BaseViewModel;

/**
 * Holds the program view that the program callbacks read, null-checking it each time.
 */
public final class ProgramPresenterHolder extends BaseViewModel<ProgramView>  {
    
}
