/*
 * Adds nothing to BaseViewModel; the callbacks read its inherited view field.
 */
package app.checklist;

import app.base.BaseViewModel;

public final class ChecklistPresenter extends BaseViewModel<ChecklistView> {
    public ChecklistPresenter() {
    }
}
