package app.dalvelix.add;

import app.base.BaseViewModel;

/**
 * Consumers read its view field and null-check it before every call.
 */
public final class AddDiaryPresenter extends BaseViewModel<AddDiaryView> {
}
