/*
 * Exposes the ViewModelStore held by whatever object implements this.
 */
package app.base;

public interface ViewModelStoreOwner {
    ViewModelStore getModelStore();
}
