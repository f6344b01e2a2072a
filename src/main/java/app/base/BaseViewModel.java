/*
 * Holds a view model's bound view and an initialized flag.
 */
package app.base;

public abstract class BaseViewModel<T extends BaseView> {

    public T view;

    public boolean initialized;
}
